/*
 * Walks the sign-in form through each refusal: an empty password, a malformed email, an unknown
 * user and a wrong password, each with its dialog accepted. It then signs in and checks that a
 * session is stored. A later sign-in screen closed with back clears that session and finishes.
 */
package com.torlanix.momitshd.ui.user;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: sign in. */
public class LoginActivityTest extends AccountScreens {

    @Test
    public void signInChecksEachInputThenSignsInAndBackClearsTheSession() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, EMAIL, "");
        accept(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);
        signIn(login, "user@example", PASSWORD);
        accept(R.string.LOGIN_EMAIL_ERROR);
        signIn(login, "nobody@example.com", PASSWORD);
        accept(R.string.ERROR_USER_NOT_EXISTS);
        signIn(login, EMAIL, "secret2");
        accept(R.string.LOGIN_IMPOSSIBLE_TO_LOGIN);
        // signedIn also checks that signing in starts MainActivity.
        signedIn(login, EMAIL, PASSWORD);
        assertTrue(login.isFinishing());
        assertNotNull(PreferencesManager.getInstance().getUserSession());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.onBackPressed();
        assertNull(PreferencesManager.getInstance().getUserSession());
        assertTrue(again.isFinishing());
    }
}
