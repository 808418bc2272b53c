/*
 * Handles an invitation link opened with ACTION_VIEW. It reads the tokens, the invitation and the
 * state from the link's query string and sends the answer to the server through
 * RestService.invited. When the link has no resetToken, the form is hidden and configure() sends
 * the answer at once. When it has one, the user first sets a password: changePassword() sends it
 * with the reset token, and sendInvited() runs only after a successful result. The loadingDialog
 * field is shared by both paths, and a successful answer restarts the task at LoginActivity.
 */
package com.torlanix.momitshd.ui.invitation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.user.LoginActivity;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class InivitationUriActivity extends HomeBaseActivity {

    @BindView(R.id.password_edit)
    TypefaceEditText passwordEdit;
    @BindView(R.id.password_check_edit)
    TypefaceEditText passwordCheckEdit;
    @BindView(R.id.content_invitation_uri)
    LinearLayout contentInvitationUri;

    /**
     * Value of the link's state parameter that selects the accepted message. After a successful
     * answer, any other state value gets the cancelled message.
     */
    private final int ACCEPTED_INVITATION = 1;
    private final int DECLINED_INVITATION = 2;
    /**
     * Error code in a server response meaning the invitation token was rejected. It gets its own
     * message instead of the generic error.
     */
    private final int INVALID_INVITATION_TOKEN_ERROR = -107;

    /**
     * Query values from the link. They all stay null when the activity was not opened with
     * ACTION_VIEW.
     */
    String resetToken;
    String invitationToken;
    String invitation;
    /**
     * Parsed state parameter. It stays 0 when parsing fails, but invitationToken is then cleared,
     * so the answer is never sent.
     */
    int state;

    /**
     * Created just before a server call and read by the callbacks. It is assigned only in
     * configure() and changePassword().
     */
    LoadingDialog loadingDialog;

    /**
     * Left empty: nothing is loaded up front, and every server call starts from the link or the
     * form.
     */
    @Override
    protected void getServerData() {

    }

    @OnClick(R.id.send_button)
    public void onClick() {
        changePassword();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitation_uri);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Only a VIEW intent carries the link. Any other launch leaves invitationToken null and
        // ends in the error dialog below.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            resetToken = data.getQueryParameter("resetToken");
            invitationToken = data.getQueryParameter("invitationToken");
            invitation = data.getQueryParameter("invitation");
            // A missing or non-numeric state makes the link as unanswerable as a missing token.
            try {
                // Integer.parseInt also throws NumberFormatException for a null string, so an
                // absent state parameter lands in the catch as well.
                state = Integer.parseInt(data.getQueryParameter("state"));
            } catch (NumberFormatException e) {
                invitationToken = null;
            }
        }

        // A link without an invitation token or a numeric state cannot be answered, so accepting
        // the dialog closes the activity.
        if (invitationToken == null) {
            Utils.showError(this, R.string.RESET_PASSWORD_INVALID_URI, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Returns here so configure() never runs without a token.
            return;
        }

        configure();
    }

    private void configure() {
        // Without a reset token there is nothing to enter, so the form is hidden and the answer
        // goes out immediately. With one, the activity waits for the send button.
        if (!Utils.hasValue(resetToken)) {
            contentInvitationUri.setVisibility(View.GONE);

            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            sendInvited();
        }

    }

    /**
     * Sends the new password with the reset token. The invitation answer follows only when the
     * server returns RESULT_OK, so a failed change leaves the invitation unanswered and the form
     * open for another try. The loading dialog stays up across both calls.
     */
    private void changePassword() {
        if (validForm()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            RestService.with(this).changePassword(resetToken, passwordEdit.getText().toString(), new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
                    if (results != null && results.getResult() == Constants.RESULT_OK) {
                        sendInvited();
                    } else {
                        Utils.showError(InivitationUriActivity.this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Context context, String message) {
                    // Lets the base callback handle the error, then removes the spinner so the
                    // form can be used again.
                    super.onError(context, message);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends invitation, invitationToken and state. The reply selects the accepted or cancelled
     * info dialog, the invalid-token error for code -107, or a generic error. When no response
     * object arrives, it shows the unknown-server-error dialog. Example: state 2 with RESULT_OK
     * shows INVITATION_CANCELLED, because only 1 selects the accepted text.
     */
    private void sendInvited() {

        RestService.with(this).invited(invitation, invitationToken, state, new ServiceCallback<ServerResponse>() {

            @Override
            public void onResults(ServerResponse results) {
                if (results != null) {
                    if (results.getResult() == Constants.RESULT_OK) {

                        Utils.showInfo(InivitationUriActivity.this, (state == ACCEPTED_INVITATION ? R.string.INVITATION_ACCEPTED : R.string.INVITATION_CANCELLED), R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                Intent goLogin = new Intent(InivitationUriActivity.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK drops every activity of the
                                // current task, so Back from the login screen does not return to
                                // this link.
                                goLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(goLogin);
                                finish();
                            }
                        });

                    } else if (results.getError() == INVALID_INVITATION_TOKEN_ERROR) {
                        Utils.showError(InivitationUriActivity.this, R.string.INVITATION_INVALID, R.string.UTIL_ACCEPT, null);
                    } else {
                        Utils.showError(InivitationUriActivity.this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
                    }
                    return;
                }

                Utils.showError(InivitationUriActivity.this, R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);

            }

            @Override
            public void onFinish() {
                // Guarded because the info dialog's button may already have dismissed it.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns true only when both password fields are non-empty and equal. Otherwise it shows the
     * matching error and the caller sends nothing. Example: "abc" and "abd" fail the equality
     * check and show the not-equal error.
     */
    private boolean validForm() {
        boolean valid = false;
        if (!Utils.hasValue(passwordEdit.getText().toString()) || !Utils.hasValue(passwordCheckEdit.getText().toString())) {
            Utils.showError(InivitationUriActivity.this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
        } else if (!passwordEdit.getText().toString().equals(passwordCheckEdit.getText().toString())) {
            Utils.showError(InivitationUriActivity.this, R.string.RESET_PASSWORD_PASSWORD_NOT_EQUALS_ERROR, R.string.UTIL_ACCEPT, null);

        } else {
            valid = true;
        }
        return valid;
    }

}
