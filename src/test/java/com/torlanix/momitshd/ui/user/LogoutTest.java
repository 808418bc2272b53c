package com.torlanix.momitshd.ui.user;

import android.app.Activity;
import android.content.Intent;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 log out, and a session the server no longer knows, both ending on the sign-in screen. */
public class LogoutTest extends SignedIn {

    /** The sign-in screen opens on a cleared task, with no session, user or houses kept. */
    static void signedOut(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, i.getFlags() & flags);
        assertNull(PreferencesManager.getInstance().getUserSession());
        assertNull(DatabaseUtils.get().getUser());
        assertTrue(DatabaseUtils.get().getInstallations().isEmpty());
    }

    /** The server's answer to getUser with this session. */
    static ServerResponse<User> user(Activity a, String session) {
        AtomicReference<ServerResponse<User>> r = new AtomicReference<>();
        RestService.with(a).getUser(session, new ServiceCallback<ServerResponse<User>>() {
            @Override
            public void onResults(ServerResponse<User> results) {
                r.set(results);
            }
        });
        waitFor(() -> r.get() != null);
        return r.get();
    }

    @Test
    public void logoutEndsTheSessionOnServerAndApp() {
        Activity home = home();
        String session = PreferencesManager.getInstance().getUserSession();
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        signedOut(home);
        assertTrue(home.isFinishing());
        assertEquals(-108, user(home, session).getError());
    }

    @Test
    public void sessionUnknownToTheServerLeadsToSignIn() {
        Activity home = home();
        String session = PreferencesManager.getInstance().getUserSession();
        RestService.with(home).logout(session, new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {}
        });
        waitFor(() -> user(home, session).getError() == -108);
        home.recreate();
        signedOut(home);
    }
}
