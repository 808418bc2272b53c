/*
 * Checks the two ways a signed-in user lands back on sign-in: the logout menu item, and a session
 * ended on the server before the home screen is recreated. signedOut waits for the started
 * activity, then checks that the preferences and database hold no session, user or houses.
 */
package com.torlanix.momitshd.ui.user;

import android.app.Activity;
import android.content.Intent;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;

import org.junit.Test;

import static com.torlanix.momitshd.ui.house.HouseScreens.home;
import static com.torlanix.momitshd.ui.house.HouseScreens.rest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 log out, and a session the server no longer knows, both ending on the sign-in screen. */
public class LogoutTest extends SignedIn {

    /** The sign-in screen opens on a cleared task, with no session, user or houses kept. */
    static void signedOut(Activity from) {
        // Peeking waits without consuming the intent; getNextStartedActivity then takes it off the
        // queue.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only the two task flags are masked out, so other flags do not affect the comparison.
        assertEquals(flags, i.getFlags() & flags);
        assertNull(PreferencesManager.getInstance().getUserSession());
        assertNull(DatabaseUtils.get().getUser());
        assertTrue(DatabaseUtils.get().getInstallations().isEmpty());
    }

    /** The server's answer to getUser with this session. */
    static ServerResponse<User> user(Activity a, String session) {
        return rest(cb -> RestService.with(a).getUser(session, cb));
    }

    @Test
    public void logoutEndsTheSessionOnServerAndApp() {
        Activity home = home();
        String session = PreferencesManager.getInstance().getUserSession();
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        signedOut(home);
        assertTrue(home.isFinishing());
        // getUser with the old session must fail with error -108, the same code the next test gets
        // after a server-side logout.
        assertEquals(-108, user(home, session).getError());
    }

    @Test
    public void sessionUnknownToTheServerLeadsToSignIn() {
        Activity home = home();
        String session = PreferencesManager.getInstance().getUserSession();
        // Logging out through REST ends the session only on the server; the app still holds it
        // until the recreate.
        rest(cb -> RestService.with(home).logout(session, cb));
        assertEquals(-108, user(home, session).getError());
        // Recreating the home screen makes it load with the ended session, which must lead to
        // sign-in.
        home.recreate();
        signedOut(home);
    }
}
