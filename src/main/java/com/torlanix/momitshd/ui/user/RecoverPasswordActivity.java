/*
 * Shows an email form that asks the server for a password recovery, then swaps the form for a
 * result panel. A tap on the send button hides the keyboard and runs recoverPassword. That method
 * checks the address locally, calls the REST service, and on reply picks an icon and message from
 * the code that ErrorManager derives from the response. The view fields are only filled by
 * ButterKnife.bind in onCreate, so nothing may touch them before it runs.
 */
package com.torlanix.momitshd.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.ErrorManager;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;

public class RecoverPasswordActivity extends HomeBaseActivity {

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.recover_password_container)
    LinearLayout recoverPasswordContainer;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.recover_password_response_container)
    LinearLayout recoverPasswordResponseContainer;

    /**
     * Empty because this screen loads nothing on entry; its only request is sent from the button.
     */
    @Override
    protected void getServerData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        // Binding must follow setContentView, since the views are looked up in the layout that
        // call sets.
        ButterKnife.bind(this);

        // Guarded because getSupportActionBar can return null when the screen has no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @OnClick(R.id.send_button)
    public void onClick() {
        Utils.hideKeyboard(this);
        recoverPassword();
    }

    private void recoverPassword() {

        final String mail = email.getText().toString();

        // Both checks must pass; an empty or malformed address only shows an error dialog and
        // sends no request.
        if (Utils.hasValue(mail) && Utils.isEmailValid(mail)) {
            final LoadingDialog dialog = new LoadingDialog(this);
            RestService.with(this).recoverPassword(mail, new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {

                    recoverPasswordContainer.setVisibility(View.GONE);
                    recoverPasswordResponseContainer.setVisibility(View.VISIBLE);

                    // A value of -1 means no error; any other value is a string resource id, so
                    // text.setText below receives a resource id rather than literal text.
                    int resourceError = ErrorManager.hasResetPasswordError(results);
                    if (resourceError == -1) {
                        icon.setImageResource(R.drawable.ok_icon);
                        text.setText(R.string.REMEMBER_SUCCESS);
                    } else {
                        icon.setImageResource(R.drawable.warn_icon);
                        text.setText(resourceError);
                    }

                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            });
        } else {
            Utils.showError(this, R.string.REGISTER_EMAIL_ERROR, R.string.UTIL_ACCEPT, null);
        }

    }
}
