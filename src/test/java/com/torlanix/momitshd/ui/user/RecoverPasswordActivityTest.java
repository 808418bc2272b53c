package com.torlanix.momitshd.ui.user;

import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.momitshd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J3: recover the password. */
public class RecoverPasswordActivityTest extends AccountScreens {

    /**
     * Returns the screen right after the send tap, before any answer arrives, so callers must wait
     * for the outcome themselves.
     */
    static RecoverPasswordActivity ask(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forgot_pass_button));
        RecoverPasswordActivity r = next(login, RecoverPasswordActivity.class);
        type(r, R.id.email, email);
        click(r.findViewById(R.id.send_button));
        return r;
    }

    static void shows(RecoverPasswordActivity r, int icon, int text) {
        // The response panel appears only once the server answers, and the form panel must then be
        // hidden.
        waitFor(() -> r.findViewById(R.id.recover_password_response_container).isShown());
        assertFalse(r.findViewById(R.id.recover_password_container).isShown());
        assertEquals(icon, shadowOf(((ImageView) r.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(string(text), ((TextView) r.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void sendsTheResetMail() {
        shows(ask(EMAIL), R.drawable.ok_icon, R.string.REMEMBER_SUCCESS);
        assertNotNull(StandInServer.lastMail(EMAIL).get("user_resetToken"));
    }

    @Test
    public void warnsOfAnUnknownAddressAndRefusesAMalformedOne() {
        shows(ask("nobody@example.com"), R.drawable.warn_icon, R.string.ERROR_USER_NOT_EXISTS);
        // This address is refused with the e-mail error dialog, so the response panel never shows.
        RecoverPasswordActivity r = ask("user@example");
        accept(R.string.REGISTER_EMAIL_ERROR);
        assertFalse(r.findViewById(R.id.recover_password_response_container).isShown());
    }
}
