/*
 * Tests inviting people to house 5 and managing invitations from the home screen's people list.
 * invited sets up invitations straight through the REST calls, optionally answering them, so the
 * list starts in a known state. newInvitation and open reach the screens by tapping cells, and
 * closes checks that a detail screen ends with a toast and RESULT_OK. The checks cover required
 * fields, email format and a duplicate invitation. They also cover the accepted, cancelled and
 * pending states, resend, removal, and a person with an empty name.
 */
package com.torlanix.momitshd.ui.invitation;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.house.HouseScreens;
import com.torlanix.momitshd.ui.user.SignedIn;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.RestService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StandInServer;

import static com.torlanix.momitshd.ui.house.HouseScreens.home;
import static com.torlanix.momitshd.ui.house.HouseScreens.rest;
import static com.torlanix.momitshd.ui.house.PeopleTest.people;
import static com.torlanix.momitshd.ui.house.PeopleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 the checks of a new invitation, and J25 an invitation: its state, resend and removal. */
public class InvitationTest extends SignedIn {

    /** Invites to house 5 through the app's own call; state 1 or 2 is then the person's answer to the mail. */
    static void invited(Activity a, String email, String name, int state) {
        // The send must return result 200, or the test stops before any mail is read.
        assertEquals(200, HouseScreens.<ServerResponse>rest(cb -> RestSessionService.with(a).sendInvitation(5L, email, name, cb)).getResult());
        Map<String, String> mail = StandInServer.lastMail(email);
        // State 0 leaves the invitation unanswered; any other state is sent through
        // RestService.invited with the mail's keys.
        if (state != 0) rest(cb -> RestService.with(a).invited(mail.get("invitation"), mail.get("invitationToken"), state, cb));
    }

    /** Opens the invitation screen of the "+" cell. */
    static NewInvitationActivity newInvitation(Activity home, RecyclerView people) {
        // The "+" cell is the list's last child, hence getChildCount() - 1.
        tap(people, people.getChildCount() - 1);
        return next(home, NewInvitationActivity.class);
    }

    @Test
    public void invitationNeedsBothFieldsAValidEmailAndIsSentOnce() {
        Activity home = home();
        // Bea is invited first, so sending the same invitation from the screen must be refused as
        // already sent.
        invited(home, "bea@example.com", "Bea", 0);
        NewInvitationActivity a = newInvitation(home, people(home));
        type(a, R.id.email_edit, "bea@example.com");
        click(a.findViewById(R.id.send_button));
        // With the name empty, the mandatory-fields message comes first; the email format is only
        // checked once both fields are filled.
        assertTrue(dialogText().contains(string(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY)));
        type(a, R.id.name_edit, "Bea");
        type(a, R.id.email_edit, "bea@");
        click(a.findViewById(R.id.send_button));
        assertTrue(dialogText().contains(string(R.string.REGISTER_EMAIL_ERROR)));
        type(a, R.id.email_edit, "bea@example.com");
        click(a.findViewById(R.id.send_button));
        // The duplicate answer is waited for, while the two checks before it are asserted at once.
        waitFor(() -> dialogText().contains(string(R.string.INVITATION_ALREADY_SENT)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void invitationShowsItsStateAndIsResentOrRemoved() {
        Activity home = home();
        RecyclerView people = people(home);
        invited(home, "dan@example.com", "Dan", 1);
        invited(home, "eve@example.com", "Eve", 2);
        invited(home, "pat@example.com", "Pat", 0);
        NewInvitationActivity none = newInvitation(home, people);
        // Going to the new-invitation screen and back makes the list reload; it then holds three
        // people plus the "+" cell.
        none.onBackPressed();
        back(home, none);
        waitFor(() -> people.getChildCount() == 4);

        // Matches a space, then a date of two, two and four digits separated by slashes.
        String date = " \\d\\d/\\d\\d/\\d{4}";
        RequestDetailActivity dan = open(home, people, 0);
        assertEquals("Dan", dan.getSupportActionBar().getTitle());
        assertEquals("dan@example.com", text(dan, R.id.user_mail));
        assertTrue(text(dan, R.id.request_text).matches(string(R.string.DEVICE_USER_ACCEPTED_DATE) + date));
        assertFalse(dan.findViewById(R.id.resend_button).isShown());
        RequestDetailActivity eve = open(home, people, 1);
        // The cancelled text is matched as a Spanish literal rather than through a string
        // resource.
        assertTrue(text(eve, R.id.request_text).matches("Solicitud cancelada el" + date));
        assertFalse(eve.findViewById(R.id.resend_button).isShown());

        RequestDetailActivity pat = open(home, people, 2);
        assertTrue(text(pat, R.id.request_text).matches(string(R.string.DEVICE_USER_PENDING_DATE) + date));
        click(pat.findViewById(R.id.resend_button));
        closes(home, pat, R.string.INVITATION_SENT_SUCCESSFULLY);
        // Resending keeps the list at four cells.
        assertEquals(4, people.getChildCount());

        dan = open(home, people, 0);
        click(dan.findViewById(R.id.delete_user_button));
        closes(home, dan, R.string.UTILS_CHANGES_MADE_SUCCESS);
        // Removing Dan leaves Eve, Pat and the "+" cell; each person's cell shows an initial and
        // the name.
        waitFor(() -> people.getChildCount() == 3);
        assertEquals("E\nEve\nP\nPat\n", texts(people));
    }

    @Test
    public void personWithAnEmptyNameShowsWithoutAnInitial() {
        Activity home = home();
        invited(home, "ann@example.com", "", 0);
        RecyclerView people = people(home);
        waitFor(() -> people.getChildCount() > 0);
        NewInvitationActivity none = newInvitation(home, people);
        none.onBackPressed();
        back(home, none);
        // The list holds Ann and the "+" cell.
        waitFor(() -> people.getChildCount() == 2);
        // Ann's cell shows no text at all, neither an initial nor a name, yet her detail screen
        // still shows her email.
        assertEquals("", texts(people.getChildAt(0)));
        assertEquals("ann@example.com", text(open(home, people, 0), R.id.user_mail));
    }

    static RequestDetailActivity open(Activity home, RecyclerView people, int cell) {
        tap(people, cell);
        return next(home, RequestDetailActivity.class);
    }

    /** The screen tells the toast, closes with RESULT_OK, and the list reloads. */
    static void closes(Activity home, RequestDetailActivity a, int toast) {
        // The test waits for the finish before reading the toast and the result code.
        waitFor(a::isFinishing);
        assertEquals(string(toast), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        back(home, a);
    }
}
