/*
 * Checks the people tab of the home screen. People are invited through the last cell, the "+"
 * cell, which opens the invitation screen. On return, the list grows by one, with the new person
 * placed before the "+" cell. A person registered with a photo shows it, others show an initial. A
 * test also checks that the list comes back after its fragment view is rebuilt.
 */
package com.torlanix.momitshd.ui.house;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.invitation.NewInvitationActivity;
import com.torlanix.momitshd.ui.user.SignedIn;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.Jackson;
import com.torrito.dekaservice.service.RestService;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static com.torlanix.momitshd.ui.house.HouseScreens.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23 who has access to a house, and J24 inviting a person from its "+" cell. */
public class PeopleTest extends SignedIn {

    /** The people tab of the home screen: its list of cells. */
    public static RecyclerView people(Activity home) {
        ((TabLayout) home.findViewById(R.id.options_tab)).getTabAt(4).select();
        // Selecting tab 4 shows the people fragment. Its list is looked up each time, and null is
        // returned if no PeopleFragment is attached.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof PeopleFragment) return f.getView().findViewById(R.id.recyclerview);
        }
        return null;
    }

    public static void tap(RecyclerView people, int cell) {
        // The click goes to the cell's container view, which holds the click handler.
        click(people.getChildAt(cell).findViewById(R.id.container));
    }

    /** Invites on the screen of the "+" cell; back on the list, the person shows. */
    static void invite(Activity home, RecyclerView people, String email, String name) {
        // The "+" cell is the last child, so its index is the count minus one.
        int cells = people.getChildCount();
        tap(people, cells - 1);
        NewInvitationActivity invitation = next(home, NewInvitationActivity.class);
        type(invitation, R.id.email_edit, email);
        type(invitation, R.id.name_edit, name);
        click(invitation.findViewById(R.id.send_button));
        ok(R.string.INVITATION_SENT_SUCCESSFULLY);
        assertTrue(invitation.isFinishing());
        back(home, invitation);
        // The list reloads after the return, so the wait is for one more cell than before.
        waitFor(() -> people.getChildCount() == cells + 1);
    }

    @Test
    public void invitedPeopleShowWithPhotoOrInitialBeforeThePlusCell() throws Exception {
        Activity home = home();
        // Bea is registered as a real user with a photo. Carl is not, so only Bea has a photo to
        // show.
        User bea = Jackson.DEFAULT_MAPPER.readValue("{\"name\":\"Bea\",\"email\":\"bea@example.com\",\"password\":\"secret2\","
                + "\"language\":\"en\",\"country\":{\"id\":1}}", User.class);
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "bea.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        assertEquals(200, HouseScreens.<ServerResponse>rest(cb -> RestService.with(home).registerUser(bea, "#,##0.00", "dd/MM/yyyy", "HH:mm", 1, image, cb)).getResult());

        RecyclerView people = people(home);
        // Before any invitation the list holds only the "+" cell.
        waitFor(() -> people.getChildCount() == 1);
        invite(home, people, "bea@example.com", "Bea");
        invite(home, people, "carl@example.com", "Carl");

        // People keep their invitation order, followed by the "+" cell.
        View photo = people.getChildAt(0), initial = people.getChildAt(1), plus = people.getChildAt(2);
        assertTrue(photo.findViewById(R.id.user_image).isShown());
        // Bea's cell shows only her name, with no initial. Carl's cell shows the initial "C"
        // first.
        assertEquals("Bea\n", texts(photo));
        assertEquals("C\nCarl\n", texts(initial));
        assertTrue(plus.findViewById(R.id.user_image).isShown());
        // The "+" cell shows only an image, with no text.
        assertEquals("", texts(plus));
    }

    @Test
    public void aViewMadeAgainShowsThePeople() {
        Activity home = home();
        waitFor(() -> people(home).getChildCount() == 1);
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        Fragment tab = fm.getFragments().stream().filter(f -> f instanceof PeopleFragment).findFirst().get();
        // Detaching and then attaching with commitNow rebuilds the fragment's view right away, so
        // any RecyclerView held from before is stale.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        // people() looks the list up again here, so the check is on the rebuilt view.
        waitFor(() -> people(home).getChildCount() == 1);
    }
}
