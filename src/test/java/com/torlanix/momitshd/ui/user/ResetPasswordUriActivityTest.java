package com.torlanix.momitshd.ui.user;

import android.content.Intent;

import com.torlanix.momitshd.R;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J4: reset the password from the e-mail's link. */
public class ResetPasswordUriActivityTest extends AccountScreens {

    /** Asks for the reset e-mail as the recovery screen does; returns its link. */
    static String resetLink() {
        // The answer is ignored because the test needs only the mail the server sends, and it
        // polls for that instead.
        RestService.with(RuntimeEnvironment.getApplication()).recoverPassword(EMAIL, new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {
            }
        });
        waitFor(() -> StandInServer.lastMail(EMAIL).containsKey("user_resetToken"));
        return "momit://resetpassword?user_resetToken=" + StandInServer.lastMail(EMAIL).get("user_resetToken");
    }

    static void send(ResetPasswordUriActivity r, String password, String again) {
        type(r, R.id.password_edit, password);
        type(r, R.id.password_check_edit, again);
        click(r.findViewById(R.id.send_button));
    }

    @Test
    public void linkSetsTheNewPasswordAndLeadsToSignIn() {
        String link = resetLink();
        ResetPasswordUriActivity r = open(link, ResetPasswordUriActivity.class);
        send(r, "", "");
        accept(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);
        send(r, "secret2", "secret3");
        accept(R.string.RESET_PASSWORD_PASSWORD_NOT_EQUALS_ERROR);
        send(r, "secret2", "secret2");
        accept(R.string.RESET_PASSWORD_SUCCESS);
        assertTrue(r.isFinishing());
        LoginActivity login = next(r, LoginActivity.class);
        // Only the two task flags are masked and compared, so other flags on the intent do not
        // matter; together they make sign-in the only screen of a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getIntent().getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        signIn(login, EMAIL, PASSWORD);
        // The old PASSWORD stops working once the reset has succeeded.
        accept(R.string.LOGIN_IMPOSSIBLE_TO_LOGIN);
        signedIn(login, EMAIL, "secret2");

        // A used link is refused.
        send(open(link, ResetPasswordUriActivity.class), "secret4", "secret4");
        // A token cannot be used twice, and the server's refusal shows as the generic error.
        accept(R.string.generic_error);
    }

    @Test
    public void linkWithoutTokenIsInvalid() {
        ResetPasswordUriActivity r = open("momit://resetpassword", ResetPasswordUriActivity.class);
        accept(R.string.RESET_PASSWORD_INVALID_URI);
        assertTrue(r.isFinishing());
    }
}
