/*
 * Checks the calendars tab of the houses screen for installation 5: listing the calendars,
 * switching one off, creating one in CreateCalendarActivity and deleting the last one.
 * serverCalendars reads the server's list through the app's own REST call. back hands a finished
 * editor's result to the houses screen, and the tab then shows the change. In both tests the list
 * ends with a row for a new calendar, so a house with no calendars shows only that row plus the
 * empty view.
 */
package com.torlanix.momitshd.ui.house;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.Screens;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.calendar.CreateCalendarActivity;
import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.service.ServiceCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the house's calendars, switched on and off, added, and reloaded on return from the editor. */
public class CalendarsTest extends Screens {

    /** The house's calendars as the server has them, through the app's own call. */
    public static List<Calendar> serverCalendars(Activity a) {
        // A list of lists lets the anonymous callback hand out its result; an empty out means no
        // answer has arrived yet.
        List<List<Calendar>> out = new ArrayList<>();
        RestSessionService.with(a).getCalendars(5L, new ServiceCallback<List<Calendar>>() {
            @Override
            public void onResults(List<Calendar> results) {
                // A null result is stored as an empty list, so callers always get a list back.
                out.add(results == null ? new ArrayList<>() : results);
            }
        });
        waitFor(() -> !out.isEmpty());
        // Only the first result delivered is returned.
        return out.get(0);
    }

    /** Hands the result of the finished activity back to the one that started it. */
    public static void back(Activity from, Activity done) {
        // The result is handed on only once the editor has finished.
        assertTrue(done.isFinishing());
        // receiveResult matches the editor's starting intent to the request made by from and
        // delivers the code and data the editor set.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        waitFor(() -> true);
    }

    static CalendarsFragment openTab(Activity home) {
        ((TabLayout) home.findViewById(R.id.options_tab)).getTabAt(2).select();
        for (Fragment f : ((HousesActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarsFragment) return (CalendarsFragment) f;
        }
        // Thrown when no CalendarsFragment is attached after the tab is selected.
        throw new AssertionError("no calendars tab");
    }

    @Test
    public void listSwitchAndNewCalendarReloadOnReturn() {
        Activity home = signIn();
        CalendarsFragment tab = openTab(home);
        // The house starts with one calendar, Weekdays, followed by the new-calendar row.
        waitFor(() -> texts(tab.recyclerview).equals("Weekdays\n" + string(R.string.CALENDAR_DETAILS_NEW_CALENDAR) + "\n"));
        assertFalse(tab.emptyView.isShown());

        CompoundButton active = tab.recyclerview.getChildAt(0).findViewById(R.id.calendar_active);
        assertTrue(active.isChecked());
        click(active);
        // Switching off must first reach the server as active 0, and then the row's switch must
        // show it.
        waitFor(() -> serverCalendars(home).get(0).getActive() == 0);
        waitFor(() -> !((CompoundButton) tab.recyclerview.getChildAt(0).findViewById(R.id.calendar_active)).isChecked());

        // Row 1 is the new-calendar row; it opens the editor with the installation id and without
        // a calendar id.
        click(tab.recyclerview.getChildAt(1));
        CreateCalendarActivity edit = next(home, CreateCalendarActivity.class);
        assertEquals(5L, edit.getIntent().getLongExtra("extra.installation.id", 0));
        assertFalse(edit.getIntent().hasExtra("extra.calendar.id"));
        // Opening the editor for a new calendar has already made a second calendar on the server
        // before any name is typed.
        waitFor(() -> serverCalendars(home).size() == 2);
        ((TextView) edit.findViewById(R.id.name_edit)).setText("Weekend");
        click(edit.findViewById(R.id.finalize_button));
        // Finalize finishes the editor, but the list only shows Weekend after back hands the
        // result over.
        waitFor(edit::isFinishing);
        back(home, edit);
        waitFor(() -> texts(tab.recyclerview).contains("Weekend"));
    }

    @Test
    public void deletingTheLastCalendarLeavesTheEmptyText() {
        Activity home = signIn();
        CalendarsFragment tab = openTab(home);
        waitFor(() -> texts(tab.recyclerview).contains("Weekdays"));
        click(tab.recyclerview.getChildAt(0));
        CreateCalendarActivity edit = next(home, CreateCalendarActivity.class);
        // Weekdays opens with calendar id 21, and the editor fills in its name.
        assertEquals(21L, edit.getIntent().getLongExtra("extra.calendar.id", 0));
        waitFor(() -> "Weekdays".equals(((TextView) edit.findViewById(R.id.name_edit)).getText().toString()));

        click(edit.findViewById(R.id.delete_calendar_button));
        assertTrue(dialogText().contains(string(R.string.CALENDAR_DETAILS_DELETE_CONFIRM)));
        // The negative button dismisses the confirmation, and the editor must stay open.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(edit.isFinishing());
        click(edit.findViewById(R.id.delete_calendar_button));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(edit::isFinishing);
        assertEquals(string(R.string.UTILS_CHANGES_MADE_SUCCESS), ShadowToast.getTextOfLatestToast());
        // The editor finishes with RESULT_OK, which back passes to the houses screen before the
        // tab is checked for the empty view.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        back(home, edit);
        waitFor(() -> tab.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.CALENDAR_DETAILS_NEW_CALENDAR) + "\n", texts(tab.recyclerview));
        assertTrue(serverCalendars(home).isEmpty());
    }
}
