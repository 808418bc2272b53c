/*
 * Tests the calendar editor against the server that the test base talks to. open builds
 * CreateCalendarActivity for installation 5, with or without a calendar id, and returns once the
 * calendar has loaded. blocks and x turn a day row into "text@leftMargin" strings and minutes into
 * pixel offsets, so expected positions come from the same dimension resource the layout uses. Each
 * test signs in, drives the editor, then reads the server's calendars back through serverCalendars
 * from CalendarsTest.
 */
package com.torlanix.momitshd.ui.calendar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.Screens;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.layouts.PeriodView;
import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.service.ServiceCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static com.torlanix.momitshd.ui.house.CalendarsTest.serverCalendars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: a calendar's weekly grid, its name saved or refused, and the placeholder of a new one. */
public class CreateCalendarTest extends Screens {

    /** The calendar editor as CalendarsFragment opens it (id null for a new calendar). */
    public static CreateCalendarActivity open(Activity from, Long id) {
        Intent i = new Intent(from, CreateCalendarActivity.class);
        // The calendar id is added only when non-null, so a null id leaves the extra out;
        // newCalendarPlaceholderIsDeletedOnBack relies on that to get a fresh placeholder
        // calendar.
        if (id != null) i.putExtra("extra.calendar.id", id);
        i.putExtra("extra.installation.id", 5L);
        CreateCalendarActivity a = Robolectric.buildActivity(CreateCalendarActivity.class, i).setup().get();
        // Callers read fields that depend on the loaded calendar, so open returns only after the
        // activity's calendar field is non-null.
        waitFor(() -> a.calendar != null);
        return a;
    }

    /** The period blocks drawn in a day's row, as "text@leftMargin". */
    public static List<String> blocks(ViewGroup day) {
        List<String> out = new ArrayList<>();
        // Only PeriodView children are collected, in child order rather than time order, so
        // callers sort when they need a stable order.
        for (int i = 0; i < day.getChildCount(); i++) {
            View v = day.getChildAt(i);
            if (v instanceof PeriodView) {
                // The left margin is the block's horizontal position in the row, which x predicts
                // from the block's start minute.
                out.add(texts(v).trim() + "@" + ((FrameLayout.LayoutParams) v.getLayoutParams()).leftMargin);
            }
        }
        return out;
    }

    static int x(Activity a, int minutes) {
        // Width per hour divided by 60 gives pixels per minute, and the cast truncates; with a 48
        // px column, 420 minutes (7:00) gives 336 and 1110 (18:30) gives 888.
        return (int) (minutes * a.getResources().getDimensionPixelSize(R.dimen.period_schedule_day_column_width) / 60.0);
    }

    @Test
    public void editShowsTheGridAndSavesTheName() {
        Activity home = signIn();
        CreateCalendarActivity edit = open(home, 21L);
        // The name reaches the field asynchronously after the calendar loads, so the test waits
        // for it before checking the other fields.
        waitFor(() -> "Weekdays".equals(edit.nameEdit.getText().toString()));
        assertEquals("Weekdays", edit.getTitle().toString());
        assertEquals("2 " + string(R.string.CALENDAR_DETAILS_PERIODS), edit.periodQuantity.getText().toString());
        assertEquals(View.VISIBLE, edit.deleteCalendarButton.getVisibility());
        List<String> monday = blocks(edit.mondayPeriodContainer);
        // Natural string order puts "20.5º" before "21.0º", so the 18:30 block (1110 min) is
        // listed before the 7:00 one (420 min) whatever order they were drawn in.
        monday.sort(null);
        assertEquals("[20.5º Bedroom@" + x(edit, 1110) + ", 21.0º Bedroom@" + x(edit, 420) + "]", monday.toString());
        assertTrue(blocks(edit.tuesdayPeriodContainer).isEmpty());
        GregorianCalendar now = new GregorianCalendar();
        int line = ((FrameLayout.LayoutParams) edit.hourSeparator.getLayoutParams()).leftMargin;
        // The separator marks the current time; one minute's worth of pixels is allowed because
        // the clock may move between drawing and this check.
        assertTrue(Math.abs(line - x(edit, now.get(GregorianCalendar.HOUR_OF_DAY) * 60 + now.get(GregorianCalendar.MINUTE))) <= x(edit, 1));

        edit.nameEdit.setText("  Work days ");
        shadowOf(edit).clickMenuItem(R.id.menu_confirm);
        waitFor(edit::isFinishing);
        assertEquals(string(R.string.UTILS_CHANGES_MADE_SUCCESS), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Calendar saved = serverCalendars(home).get(0);
        assertEquals("Work days", saved.getName());
        // The saved calendar has active 1, unlike the placeholder of a new calendar, which stays 0
        // until it is saved.
        assertEquals(1, saved.getActive());
    }

    @Test
    public void emptyNameRefusedAndServerRefusalShown() {
        Activity home = signIn();
        CreateCalendarActivity edit = open(home, 21L);
        // An empty name is refused before any request is made: the mandatory-fields dialog appears
        // and the editor stays open.
        edit.nameEdit.setText("");
        click(edit.findViewById(R.id.finalize_button));
        assertTrue(dialogText().contains(string(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY)));
        assertFalse(edit.isFinishing());

        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read, since captured locals must be effectively final.
        boolean[] gone = {false};
        // Calendar 21 is deleted on the server behind the open editor, so the next save is refused
        // by the server and shown as the generic error, not the mandatory-fields one.
        RestSessionService.with(home).deleteCalendar(21L, new ServiceCallback() {
            @Override
            public void onResults(Object results) {
                gone[0] = true;
            }
        });
        waitFor(() -> gone[0]);
        edit.nameEdit.setText("Work days");
        click(edit.findViewById(R.id.finalize_button));
        waitFor(() -> dialogText().contains(string(R.string.generic_error)));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void newCalendarPlaceholderIsDeletedOnBack() {
        Activity home = signIn();
        CreateCalendarActivity edit = open(home, null);
        List<Calendar> server = serverCalendars(home);
        // Opening with no id creates a placeholder on the server: two calendars, the second named
        // with the new-calendar string and inactive.
        assertEquals(2, server.size());
        assertEquals(string(R.string.CALENDAR_DETAILS_NEW_CALENDAR), server.get(1).getName());
        assertEquals(0, server.get(1).getActive());
        assertEquals(View.GONE, edit.deleteCalendarButton.getVisibility());
        assertEquals("0 " + string(R.string.CALENDAR_DETAILS_PERIODS), edit.periodQuantity.getText().toString());

        // Going back from an unsaved new calendar removes its placeholder: the result is canceled
        // and the server is back to one calendar.
        edit.onBackPressed();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertEquals(1, serverCalendars(home).size());
    }

    @Test
    public void withoutAPlaceholderSavingDoesNothing() throws Exception {
        Activity home = signIn();
        // With unreachable("createCalendar") applied before the editor starts, the editor shows
        // the generic error and has no placeholder. Saving a name afterwards neither closes it nor
        // adds a calendar.
        unreachable("createCalendar");
        Intent i = new Intent(home, CreateCalendarActivity.class).putExtra("extra.installation.id", 5L);
        CreateCalendarActivity edit = Robolectric.buildActivity(CreateCalendarActivity.class, i).setup().get();
        waitFor(() -> dialogText().contains(string(R.string.generic_error)));
        edit.nameEdit.setText("Weekend");
        click(edit.findViewById(R.id.finalize_button));
        assertFalse(edit.isFinishing());
        assertEquals(1, serverCalendars(home).size());
    }
}
