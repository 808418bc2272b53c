package com.torlanix.momitshd.ui.invitation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.house.HousesActivity;
import com.torlanix.momitshd.ui.user.AccountScreens;
import com.torlanix.momitshd.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: answer a house invitation from the e-mail's link. */
public class InivitationUriActivityTest extends AccountScreens {

    static final String GUEST = "guest@example.com";

    /** The owner, signed in, invites GUEST to house 5 as the people tab does; returns the mail's link keys. */
    static Map<String, String> invite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInvitationActivity.class).putExtra("extra.installation.id", 5L);
        NewInvitationActivity n = Robolectric.buildActivity(NewInvitationActivity.class, intent).setup().get();
        type(n, R.id.email_edit, GUEST);
        type(n, R.id.name_edit, "Guest");
        click(n.findViewById(R.id.send_button));
        // The success dialog is accepted before reading the mail, so lastMail sees this
        // invitation.
        accept(R.string.INVITATION_SENT_SUCCESSFULLY);
        return StandInServer.lastMail(GUEST);
    }

    static String link(Map<String, String> m, int state) {
        String s = "momit://invitation?invitation=" + m.get("invitation") + "&invitationToken=" + m.get("invitationToken") + "&state=" + state;
        return m.containsKey("resetToken") ? s + "&resetToken=" + m.get("resetToken") : s;
    }

    static void send(InivitationUriActivity a, String password, String again) {
        type(a, R.id.password_edit, password);
        type(a, R.id.password_check_edit, again);
        click(a.findViewById(R.id.send_button));
    }

    static LoginActivity toLogin(InivitationUriActivity a) {
        // The screen must finish and start sign-in on a fresh task. Only the two task flags are
        // masked out, so other flags on the intent do not affect the check.
        assertTrue(a.isFinishing());
        LoginActivity login = next(a, LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getIntent().getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        return login;
    }

    @Test
    public void newGuestSetsAPasswordAndDeclinesThenAcceptsAtOnceAndSeesTheHouse() {
        signedIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), EMAIL, PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the owner's home is not followed
        // State 2 is a decline, as the cancelled dialog after the passwords confirms.
        InivitationUriActivity a = open(link(invite(), 2), InivitationUriActivity.class);
        assertTrue(a.findViewById(R.id.content_invitation_uri).isShown());
        send(a, "", "");
        // Empty fields, and then mismatched passwords, are each refused with their own dialog.
        accept(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);
        send(a, "guest1", "guest2");
        accept(R.string.RESET_PASSWORD_PASSWORD_NOT_EQUALS_ERROR);
        send(a, "guest1", "guest1");
        accept(R.string.INVITATION_CANCELLED);
        toLogin(a);

        Map<String, String> again = invite();
        // The second mail has no reset token, so link leaves it out and the screen shows no
        // password form.
        assertNull(again.get("resetToken"));
        InivitationUriActivity b = open(link(again, 1), InivitationUriActivity.class);
        assertFalse(b.findViewById(R.id.content_invitation_uri).isShown());
        // State 1 accepts at once, without the form.
        accept(R.string.INVITATION_ACCEPTED);
        // Signing in as the guest with the password set during the decline proves it was stored;
        // the houses pager must then list Home.
        HousesActivity home = next(signedIn(toLogin(b), GUEST, "guest1"), HousesActivity.class);
        waitFor(() -> texts(home.findViewById(R.id.pager)).contains("Home"));
    }

    @Test
    public void wrongTokenIsAnInvalidInvitationAndNoTokenAnInvalidLink() {
        // A known invitation id with a wrong token gets the invalid-invitation dialog.
        open(link(Map.of("invitation", "1", "invitationToken", "bad"), 1), InivitationUriActivity.class);
        accept(R.string.INVITATION_INVALID);

        InivitationUriActivity a = open("momit://invitation?state=1", InivitationUriActivity.class);
        // Every dialog still showing is searched for the invalid-link message and its OK is
        // tapped; accept would only tap the latest dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(string(R.string.RESET_PASSWORD_INVALID_URI))) {
                click(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
            }
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkWithoutANumericStateIsAnInvalidLink() {
        // Both a missing state and a non-numeric one must be refused the same way and finish the
        // screen.
        for (String state : new String[] {"", "&state=yes"}) {
            InivitationUriActivity a = open("momit://invitation?invitation=1&invitationToken=t" + state, InivitationUriActivity.class);
            accept(R.string.RESET_PASSWORD_INVALID_URI);
            assertTrue(a.isFinishing());
        }
    }
}
