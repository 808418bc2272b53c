/*
 * Lets the user invite someone by email and name to the installation whose id came in the starting
 * intent. The send button hides the keyboard and checks the fields locally. Only then does it call
 * RestSessionService.sendInvitation, with a loading dialog shown during the call. The server's
 * reply selects either the success dialog, which closes the activity, or the already-sent error.
 */
package com.torlanix.momitshd.ui.invitation;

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

public class NewInvitationActivity extends HomeBaseActivity {

    /**
     * Error code in a server response meaning this invitation was already sent.
     */
    private final int INVITATION_ALREADY_SENT_ERROR = -400;

    @BindView(R.id.email_edit)
    TypefaceEditText emailEdit;
    @BindView(R.id.name_edit)
    TypefaceEditText nameEdit;

    /**
     * Null when the intent has no extras. Bundle.getLong gives 0 when extras exist but lack the
     * key.
     */
    Long installationId;

    @Override
    protected void getServerData() {

    }

    @OnClick(R.id.send_button)
    public void onClick() {
        Utils.hideKeyboard(this);
        sendInvitation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_invitation);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            installationId = extras.getLong("extra.installation.id");
        }
    }

    /**
     * Both fields must be non-empty, and then the email must pass Utils.isEmailValid. Each failure
     * shows its own error and returns before any dialog or request is created.
     */
    private void sendInvitation() {
        String email = emailEdit.getText().toString();
        String name = nameEdit.getText().toString();
        if (!Utils.hasValue(email) || !Utils.hasValue(name)) {
            Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
            return;
        } else if (!Utils.isEmailValid(email)) {
            Utils.showError(this, R.string.REGISTER_EMAIL_ERROR, R.string.UTIL_ACCEPT, null);
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        RestSessionService.with(this).sendInvitation(installationId, email, name, new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {
                // RESULT_OK and error -400 are tested separately, so a response matching neither
                // shows nothing here.
                if (results != null) {
                    if (results.getResult() == Constants.RESULT_OK) {
                        Utils.showInfo(NewInvitationActivity.this, R.string.INVITATION_SENT_SUCCESSFULLY, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                    }

                    if (results.getError() == INVITATION_ALREADY_SENT_ERROR) {
                        Utils.showError(NewInvitationActivity.this, R.string.INVITATION_ALREADY_SENT, R.string.UTIL_ACCEPT, null);
                    }
                    return;
                }
                // A missing response is reported through the callback's own onError with the
                // unknown-server-error text.
                onError(NewInvitationActivity.this, getString(R.string.UTIL_UNKNOWN_SERVER_ERROR));
            }

            @Override
            public void onFinish() {
                // The spinner is dismissed here rather than in each result branch.
                dialog.dismiss();
            }
        });
    }

}
