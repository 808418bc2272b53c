/*
 * Lets a user choose a new password after opening a reset link. onCreate reads the reset token
 * from the URI of the launching VIEW intent; if there is no token, an error dialog closes the
 * screen once the user accepts it. Tapping send hides the keyboard and checks that both password
 * fields are filled and equal. It then shows a loading dialog and sends the token and password
 * through RestService.changePassword. A result equal to Constants.RESULT_OK shows a confirmation
 * whose button opens LoginActivity in a fresh task; any other reply shows a generic error.
 */
package com.torlanix.momitshd.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class ResetPasswordUriActivity extends HomeBaseActivity {

    @BindView(R.id.password_edit)
    TypefaceEditText passwordEdit;
    @BindView(R.id.password_check_edit)
    TypefaceEditText passwordCheckEdit;
    /**
     * This is the token from the link's user_resetToken query parameter. It stays null when the
     * intent action is not ACTION_VIEW or the parameter is absent.
     */
    String userResetToken;

    @OnClick(R.id.send_button)
    public void onClick() {
        Utils.hideKeyboard(this);
        sendPassword();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_uri);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action)) {
            userResetToken = data.getQueryParameter("user_resetToken");
        }

        // Only a dialog is shown here; the layout is already set, and the activity ends only when
        // the user taps accept.
        if (userResetToken == null) {
            Utils.showError(this, R.string.RESET_PASSWORD_INVALID_URI, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void getServerData() {
        //nothing to do here
    }

    private void sendPassword() {
        if (validForm()) {
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();

            // The password is read from the first field only; validForm() has already required the
            // confirmation field to match it.
            RestService.with(this).changePassword(userResetToken, passwordEdit.getText().toString(), new ServiceCallback<ServerResponse>() {

                @Override
                public void onResults(ServerResponse results) {
                    // A null response counts as failure, as does any result code other than 200.
                    if (results != null && results.getResult() == Constants.RESULT_OK) {
                        Utils.showInfo(ResetPasswordUriActivity.this, R.string.RESET_PASSWORD_SUCCESS, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // This runs from the info dialog's button, so the loading dialog
                                // may still be showing; it is dismissed before the screen is left.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                Intent intent = new Intent(ResetPasswordUriActivity.this, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK removes this activity and everything
                                // under it from the task, so Back from the login screen cannot
                                // return to the reset form.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        Utils.showError(ResetPasswordUriActivity.this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
                    }
                }

                @Override
                public void onFinish() {
                    // isShowing() avoids a second dismiss, because the success dialog's button may
                    // already have dismissed the loading dialog.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

        }
    }

    private boolean validForm() {
        // valid starts false, so every path that shows an error returns false. Only two values
        // that pass Utils.hasValue and are equal reach valid = true, and each failure shows
        // exactly one error dialog.
        boolean valid = false;

        if (Utils.hasValue(passwordEdit.getText().toString()) && Utils.hasValue(passwordCheckEdit.getText().toString())) {
            if (!passwordEdit.getText().toString().equals(passwordCheckEdit.getText().toString())) {
                Utils.showError(this, R.string.RESET_PASSWORD_PASSWORD_NOT_EQUALS_ERROR, R.string.UTIL_ACCEPT, null);
            } else {
                valid = true;
            }
        } else {
            Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
        }

        return valid;
    }

}
