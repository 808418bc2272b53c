/*
 * Shows one invitation passed as a parcelable extra: the invited user's name and email, a dated
 * status line, and buttons to resend or delete it. fillData() sets up the screen once from the
 * invitation. Both buttons share onClick(), which dispatches by view id to a server call. A
 * successful call sets RESULT_OK for the starting activity and closes this one, while a failure
 * keeps the screen open with an error dialog.
 */
package com.torlanix.momitshd.ui.invitation;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Invitation;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.layouts.UserView;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceButton;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class RequestDetailActivity extends HomeBaseActivity {

    @BindView(R.id.userview)
    UserView userView;
    @BindView(R.id.user_mail)
    TypefaceTextView userMail;
    @BindView(R.id.request_text)
    TypefaceTextView requestText;
    @BindView(R.id.delete_user_button)
    TypefaceButton deleteUserButton;
    @BindView(R.id.resend_button)
    TypefaceButton resendButton;

    /**
     * Null when the intent has no extras. fillData() then leaves the views as the layout defines
     * them.
     */
    Invitation invitation;

    @Override
    protected void getServerData() {

    }

    @Override
    @OnClick({R.id.delete_user_button, R.id.resend_button})
    public void onClick(View view) {
        // Both buttons are bound to this method, so the view id decides which request is sent.
        switch (view.getId()) {
            case R.id.delete_user_button:
                deleteInvitation();
                break;
            case R.id.resend_button:
                forwardInvitation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_request_detail);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            invitation = extra.getParcelable("extra.invitation");
        }

        userView.setInitialLetterColor(getResources().getColor(R.color.primaryTextColor));
        userView.setNameTextColor(getResources().getColor(R.color.primaryTextColor));

        fillData();

    }

    /**
     * The invitation state decides the status text and whether resend is offered. Pending keeps
     * resend visible and shows the invitation date. Accepted hides it and shows the acceptance
     * date. Any other state hides it and shows the cancellation date after a fixed literal prefix
     * rather than a string resource.
     */
    private void fillData() {
        if (invitation != null) {
            User invitedUser = invitation.getUserInvited();
            getSupportActionBar().setTitle(invitedUser.getName());
            userView.setUser(invitedUser, UserView.VISUALIZATION.COMPLETE);
            userMail.setText(invitedUser.getEmail());

            if (invitation.getState() == Invitation.STATE_PENDING) {
                // The text is the resource label, a space, then the short form of the invitation
                // date.
                String requestString =  getString(R.string.DEVICE_USER_PENDING_DATE)+ " "+ DateUtils.getShortDateFormat(invitation.getInvitationDate());
                requestText.setText(requestString);
            } else if (invitation.getState() == Invitation.STATE_ACCEPTED) {
                resendButton.setVisibility(View.GONE);
                String requestString = getString(R.string.DEVICE_USER_ACCEPTED_DATE) + " "+ DateUtils.getShortDateFormat(invitation.getAceptationDate());
                requestText.setText(requestString);
            } else {
                resendButton.setVisibility(View.GONE);
                String requestString =  "Solicitud cancelada el " + DateUtils.getShortDateFormat(invitation.getCancelationDate());
                requestText.setText(requestString);
            }

        }
    }

    /**
     * Asks the server to resend this invitation by id. On RESULT_OK a toast confirms it and the
     * activity finishes with RESULT_OK. Otherwise an unknown-server-error dialog is shown and the
     * screen stays open.
     */
    private void forwardInvitation() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        RestSessionService.with(this).forwardInvitation(invitation.getId(), new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {
                if (results != null && results.getResult() == Constants.RESULT_OK) {
                    Toast.makeText(RequestDetailActivity.this, R.string.INVITATION_SENT_SUCCESSFULLY, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Utils.showError(RequestDetailActivity.this, R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
                }
            }

            @Override
            public void onFinish() {
                // The spinner is dismissed here rather than in each result branch.
                dialog.dismiss();
            }

        });
    }

    /**
     * Deletes the invitation by id with the same flow as forwardInvitation(). It differs only in
     * showing the changes-made toast on success and the generic error on failure.
     */
    private void deleteInvitation() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        RestSessionService.with(this).deleteInvitation(invitation.getId(), new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {
                if (results != null && results.getResult() == Constants.RESULT_OK) {
                    Toast.makeText(RequestDetailActivity.this, R.string.UTILS_CHANGES_MADE_SUCCESS, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Utils.showError(RequestDetailActivity.this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

        });
    }

}
