/*
 * Lets a user replace their password. A tap on the send button hides the keyboard, checks the
 * three text fields locally, and only then asks RestSessionService to change the password using
 * the old and new values. A LoadingDialog covers the request and is dismissed in onFinish. The
 * server's result code picks the message shown, and only a success closes the screen, after the
 * user accepts it.
 */
package com.torlanix.momitshd.ui.user;

import android.content.DialogInterface;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class ChangePasswordActivity extends HomeBaseActivity {

    @BindView(R.id.old_password_edit)
    TypefaceEditText oldPasswordEdit;
    @BindView(R.id.password_edit)
    TypefaceEditText passwordEdit;
    @BindView(R.id.password_check_edit)
    TypefaceEditText passwordCheckEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @OnClick(R.id.send_button)
    public void onClick() {
        Utils.hideKeyboard(this);
        sendPassword();
    }

    private void sendPassword() {
        // When validForm fails, nothing is sent and no loading dialog appears, because validForm
        // has already shown its own error.
        if (validForm()) {
            final LoadingDialog dialog = new LoadingDialog(ChangePasswordActivity.this);
            dialog.show();
            // passwordCheckEdit is only compared locally; the service receives just the old and
            // the new password.
            RestSessionService.with(this).changeUserPassword(oldPasswordEdit.getText().toString(), passwordEdit.getText().toString(), new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
                    // A null result shows the unknown-server-error message. A 200 result shows
                    // success and finishes the screen once accepted. A 401 result means the old
                    // password was wrong. Any other result shows the unknown-server-error message.
                    if (results != null) {
                        if (results.getResult() == Constants.RESULT_OK) {
                            Utils.showInfo(ChangePasswordActivity.this, R.string.RESET_PASSWORD_SUCCESS, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The isShowing check makes this dismiss harmless whether or
                                    // not onFinish has already closed the loading dialog; finish()
                                    // then closes the screen.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    finish();
                                }
                            });
                        } else if (results.getResult() == 401) {
                            Utils.showError(ChangePasswordActivity.this, R.string.CHANGE_PASSWORD_INCORRECT_PASSWORD, R.string.UTIL_ACCEPT, null);
                        } else {
                            Utils.showError(ChangePasswordActivity.this, R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
                        }

                    } else {
                        Utils.showError(ChangePasswordActivity.this, R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
                    }
                }
                @Override
                public void onFinish() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when all three fields pass Utils.hasValue and the new password exactly
     * equals its confirmation under String.equals. For example, "abc1" against "abc1 " fails and
     * shows the not-equal error. Emptiness is checked first, so an empty confirmation reports the
     * mandatory-fields message, not the mismatch. Exactly one error dialog is shown on any
     * failure.
     */
    private boolean validForm() {
        boolean valid = false;
        if (Utils.hasValue(oldPasswordEdit.getText().toString()) && Utils.hasValue(passwordEdit.getText().toString()) && Utils.hasValue(passwordCheckEdit.getText().toString())) {
            if (passwordEdit.getText().toString().equals(passwordCheckEdit.getText().toString())) {
                valid = true;
            } else {
                Utils.showError(ChangePasswordActivity.this, R.string.RESET_PASSWORD_PASSWORD_NOT_EQUALS_ERROR, R.string.UTIL_ACCEPT, null);
            }
        } else {
            Utils.showError(ChangePasswordActivity.this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
        }
        return valid;
    }

    /**
     * Empty override, so this screen fetches nothing through getServerData.
     */
    @Override
    protected void getServerData() {}
}
