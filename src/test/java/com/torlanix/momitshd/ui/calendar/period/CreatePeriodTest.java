/*
 * Drives the period form and its thermostat selector from calendar 21's grid and checks the
 * outcome on the server through serverPeriods. Small helpers stand for user gestures: time sets a
 * time picker, temperature sets the two number pickers, confirm taps the confirm menu and runs the
 * main looper, error checks and dismisses the latest alert, and selector and tap work the
 * thermostat list. Each test signs in and opens the form either from the grid or with the extras
 * the grid would send. It then acts, confirms and compares the sorted server strings.
 */
package com.torlanix.momitshd.ui.calendar.period;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.Screens;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.calendar.CreateCalendarActivity;
import com.torlanix.momitshd.ui.layouts.PeriodView;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Period;
import com.torrito.dekaservice.service.ServiceCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.torlanix.momitshd.ui.calendar.CreateCalendarTest.blocks;
import static com.torlanix.momitshd.ui.calendar.CreateCalendarTest.open;
import static com.torlanix.momitshd.ui.house.CalendarsTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: a period added, edited and deleted from the calendar grid, and the form's checks in order. */
public class CreatePeriodTest extends Screens {

    /** Calendar 21's periods on the server as "day device start-stop temperature", sorted. */
    static List<String> serverPeriods(Activity a) {
        List<String> out = new ArrayList<>();
        boolean[] done = {false};
        // The calendar is fetched asynchronously; the flag set in the callback is what waitFor
        // polls before the list is read.
        RestSessionService.with(a).getCalendarData(21L, new ServiceCallback<Calendar>() {
            @Override
            public void onResults(Calendar c) {
                for (Period p : c.getPeriods()) {
                    String day = p.getMonday() ? "mo" : p.getTuesday() ? "tu" : p.getWednesday() ? "we" : p.getThursday() ? "th"
                            : p.getFriday() ? "fr" : p.getSaturday() ? "sa" : "su";
                    // Minutes are printed as plain ints, so 7:00 reads "7:0" and 12:30 reads
                    // "12:30"; expected strings below follow that form.
                    out.add(day + " " + p.getDevice().getId() + " " + p.getStartHour() + ":" + p.getStartMin() + "-"
                            + p.getStopHour() + ":" + p.getStopMin() + " " + p.getTemperature());
                }
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        // The sort is lexical, so "mo 12 18:30…" comes before "mo 12 7:0…" because '1' sorts
        // before '7'.
        Collections.sort(out);
        return out;
    }

    static void time(Activity a, int container, int h, int m) {
        click(a.findViewById(container));
        // Clicking the container is what opens this picker, so the latest dialog is taken to be
        // it.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks whole.tenth in the temperature dialog; returns the whole part's bounds. */
    static String temperature(CreatePeriodActivity a, int whole, int tenth) {
        click(a.temperatureEdit);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker w = d.findViewById(R.id.temp_value);
        w.setValue(whole);
        ((NumberPicker) d.findViewById(R.id.temp_decimal)).setValue(tenth);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        // The whole-degree picker's bounds are read after confirming: 16-28 in Celsius, 60-82 for
        // a Fahrenheit user.
        return w.getMinValue() + "-" + w.getMaxValue();
    }

    static void confirm(Activity a) {
        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        // Running the main looper lets the work posted by the confirm tap, such as an error dialog
        // or finishing, happen before the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void error(int res, Object... args) {
        // Passing dialogText() as the failure message shows what was displayed when the expected
        // text is missing.
        assertTrue(dialogText(), dialogText().contains(string(res, args)));
        // The error alerts are framework AlertDialogs, unlike the support-library dialog used for
        // the temperature.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the thermostat selector and returns it; its rows' texts in order are checked by callers. */
    static PeriodSelectDevicesActivity selector(CreatePeriodActivity p) {
        click(p.thermostatesEdit);
        return next(p, PeriodSelectDevicesActivity.class);
    }

    /** Taps the named thermostat's check (name null: none); returns the checked ones' names. */
    static String tap(PeriodSelectDevicesActivity s, String name) {
        RecyclerView list = s.findViewById(R.id.content_period_select_devices);
        String checked = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows whose whole text is name + "\n" are tapped, so group header rows never
            // match, and a null name becomes "null\n", which matches none of these rows.
            if (texts(row).equals(name + "\n")) click(row.findViewById(R.id.device_check_container));
            // Rows with a visible selected mark are collected in list order; this reads the state
            // after any tap above.
            if (row.findViewById(R.id.device_selected).isShown()) checked += texts(row);
        }
        return checked;
    }

    static PeriodView block(CreateCalendarActivity cal, int index) {
        List<PeriodView> l = new ArrayList<>();
        android.view.ViewGroup day = cal.findViewById(R.id.monday_period_container);
        for (int i = 0; i < day.getChildCount(); i++) if (day.getChildAt(i) instanceof PeriodView) l.add((PeriodView) day.getChildAt(i));
        // Sorting Monday's blocks by left margin puts them in time order, so index 0 is the 7:00
        // to 9:00 period.
        l.sort((x, y) -> ((android.widget.FrameLayout.LayoutParams) x.getLayoutParams()).leftMargin
                - ((android.widget.FrameLayout.LayoutParams) y.getLayoutParams()).leftMargin);
        return l.get(index);
    }

    @Test
    public void newPeriodIsCreatedAndDrawn() {
        Activity home = signIn();
        CreateCalendarActivity cal = open(home, 21L);
        click(cal.findViewById(R.id.new_period_button));
        CreatePeriodActivity p = next(cal, CreatePeriodActivity.class);
        // The grid passes the calendar's thermostat ids joined with a trailing dash; "11-12-"
        // names both thermostats.
        assertEquals("11-12-", p.getIntent().getStringExtra("extra.devices"));
        assertEquals(21L, p.getIntent().getLongExtra("extra.calendar.id", 0));
        // A new period starts at 20.0 in Celsius; the Fahrenheit test expects 68.0 for the same
        // default.
        assertEquals("20.0", p.temperatureEdit.getText().toString());
        assertEquals(View.GONE, p.deletePeriodButton.getVisibility());

        time(p, R.id.schedule_from_container, 10, 0);
        time(p, R.id.schedule_to_container, 12, 30);
        assertEquals("10:00", p.scheduleFromValue.getText().toString());
        assertEquals("12:30", p.scheduleToValue.getText().toString());
        click(p.tuesday);
        click(p.thursday);
        // Whole 22 and tenth 5 give 22.5; the returned "16-28" is the Celsius range of the whole
        // part.
        assertEquals("16-28", temperature(p, 22, 5));
        assertEquals("22.5", p.temperatureEdit.getText().toString());
        PeriodSelectDevicesActivity s = selector(p);
        waitFor(() -> texts(s.findViewById(R.id.content_period_select_devices)).equals(
                string(R.string.CALENDAR_PERIOD_GROUP, 1) + "\nLiving room\n" + string(R.string.CALENDAR_PERIOD_GROUP, 2) + "\nBedroom\n"));
        // Both thermostats start checked from the devices extra; tapping Bedroom clears it,
        // leaving only the Living room.
        assertEquals("Living room\nBedroom\n", tap(s, null));
        assertEquals("Living room\n", tap(s, "Bedroom"));
        confirm(s);
        // The selector returns the chosen ids without a trailing dash: only "11" for the Living
        // room.
        assertEquals("11", shadowOf(s).getResultIntent().getStringExtra("extra.devices"));
        back(p, s);
        assertEquals("Living room", p.thermostatesEdit.getText().toString());

        confirm(p);
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // Tuesday and Thursday appear as two server periods for device 11, beside calendar 21's
        // two Monday periods.
        assertEquals("[mo 12 18:30-23:0 20.5, mo 12 7:0-9:0 21.0, th 11 10:0-12:30 22.5, tu 11 10:0-12:30 22.5]", serverPeriods(home).toString());
        back(cal, p);
        waitFor(() -> !blocks(cal.findViewById(R.id.tuesday_period_container)).isEmpty());
        // Thursday's 10:00 block sits at 480 px: 600 minutes at 480 px means a column of 48 px per
        // hour under this configuration.
        assertEquals("[22.5º Living room@480]", blocks(cal.findViewById(R.id.thursday_period_container)).toString());
        // There are four periods in total: the two Monday ones plus the new Tuesday and Thursday
        // ones.
        assertEquals("4 " + string(R.string.CALENDAR_DETAILS_PERIODS), ((android.widget.TextView) cal.findViewById(R.id.period_quantity)).getText().toString());
    }

    @Test
    public void periodIsEditedThenDeleted() {
        Activity home = signIn();
        CreateCalendarActivity cal = open(home, 21L);
        click(block(cal, 0));
        CreatePeriodActivity p = next(cal, CreatePeriodActivity.class);
        // The edit form fills in from the stored period asynchronously, so the stop time is
        // awaited before other fields are checked.
        waitFor(() -> "9:00".equals(p.scheduleToValue.getText().toString()));
        assertEquals(string(R.string.CALENDAR_PERIOD_EDIT_TITLE), p.getTitle().toString());
        assertEquals("7:00", p.scheduleFromValue.getText().toString());
        assertEquals("21.0 Bedroom", p.temperatureEdit.getText() + " " + p.thermostatesEdit.getText());
        assertTrue(p.monday.isSelected());
        assertFalse(p.tuesday.isSelected());

        // Only the end time changes, and the server period keeps its device, day and temperature:
        // 7:0-10:15.
        time(p, R.id.schedule_to_container, 10, 15);
        confirm(p);
        waitFor(p::isFinishing);
        assertEquals(string(R.string.UTILS_CHANGES_MADE_SUCCESS), ShadowToast.getTextOfLatestToast());
        assertEquals("[mo 12 18:30-23:0 20.5, mo 12 7:0-10:15 21.0]", serverPeriods(home).toString());
        back(cal, p);

        click(block(cal, 0));
        CreatePeriodActivity del = next(cal, CreatePeriodActivity.class);
        waitFor(() -> "10:15".equals(del.scheduleToValue.getText().toString()));
        click(del.deletePeriodButton);
        assertTrue(dialogText().contains(string(R.string.CALENDAR_PERIOD_CONFIRM_DELETE)));
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(del::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(del).getResultCode());
        back(cal, del);
        // The grid redraws asynchronously after the deletion, so the test waits until Monday holds
        // one block before checking the server.
        waitFor(() -> blocks(cal.findViewById(R.id.monday_period_container)).size() == 1);
        assertEquals("[mo 12 18:30-23:0 20.5]", serverPeriods(home).toString());
    }

    @Test
    public void aPeriodThatFailedToLoadIsUpdatedNotCopied() throws Exception {
        Activity home = signIn();
        // Period 22 must first reach the local database, which is then cleared, so the form has no
        // cached copy. With unreachable("getCalendarPeriod") applied, loading it shows the generic
        // error.
        waitFor(() -> DatabaseUtils.get().getPeriodById(22L) != null);
        DatabaseUtils.get().clearDatabase();
        unreachable("getCalendarPeriod");
        Intent i = new Intent(home, CreatePeriodActivity.class).putExtra("extra.installation.id", 5L)
                .putExtra("extra.calendar.id", 21L).putExtra("extra.devices", "12-").putExtra("extra.period.id", 22L);
        CreatePeriodActivity p = Robolectric.buildActivity(CreatePeriodActivity.class, i).setup().get();
        waitFor(() -> dialogText().contains(string(R.string.generic_error)));
        // The form is refilled by hand with no Monday selected; the server then shows period 22
        // moved to Tuesday and still only two periods, so the save updated period 22 instead of
        // adding a copy.
        temperature(p, 21, 0);
        time(p, R.id.schedule_from_container, 7, 0);
        time(p, R.id.schedule_to_container, 9, 0);
        click(p.tuesday);
        confirm(p);
        waitFor(p::isFinishing);
        Screens.<List<Device>>fetch(cb -> RestSessionService.with(home).getInstallationDevices(5L, cb));
        assertEquals("[mo 12 18:30-23:0 20.5, tu 12 7:0-9:0 21.0]", serverPeriods(home).toString());
    }

    @Test
    public void checksInOrder() {
        Activity home = signIn();
        // As CreateCalendarActivity opens it for a house without thermostats: no devices.
        Intent i = new Intent(home, CreatePeriodActivity.class).putExtra("extra.installation.id", 5L)
                .putExtra("extra.calendar.id", 21L).putExtra("extra.devices", "");
        CreatePeriodActivity p = Robolectric.buildActivity(CreatePeriodActivity.class, i).setup().get();
        // The order of checks is: empty field, temperature range, thermostat, end after start,
        // then day; each step below fixes one and meets the next.
        p.temperatureEdit.setText("");
        confirm(p);
        error(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);
        // 28.9 is above 28, so the range error names "16.0" and "28.0"; 16.0 then passes as the
        // lower bound.
        temperature(p, 28, 9);
        confirm(p);
        error(R.string.CALENDAR_PERIOD_TEMPERATURE_RANGE_ERROR, "16.0", "28.0");
        temperature(p, 16, 0);
        confirm(p);
        error(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);
        // Setting the times does not clear the mandatory error, because no thermostat is chosen
        // yet; the reversed 12:00 to 10:00 is kept for the end-time check.
        time(p, R.id.schedule_from_container, 12, 0);
        time(p, R.id.schedule_to_container, 10, 0);
        confirm(p);
        error(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);

        PeriodSelectDevicesActivity s = selector(p);
        // Confirming the selector with nothing checked shows the thermostat error and keeps the
        // selector open.
        confirm(s);
        error(R.string.CALENDAR_PERIOD_THERMOSTAT_ERROR);
        assertFalse(s.isFinishing());
        tap(s, "Bedroom");
        confirm(s);
        back(p, s);
        confirm(p);
        // With a thermostat chosen, the 10:00 end before the 12:00 start is caught next; moving
        // the end to 13:00 leads on to the day check.
        error(R.string.CALENDAR_PERIOR_END_HOUR_POSTERIOR);
        time(p, R.id.schedule_to_container, 13, 0);
        confirm(p);
        error(R.string.CALENDAR_PERIOD_A_DAY_MUST_BE_SELECTED);
        click(p.saturday);
        confirm(p);
        waitFor(p::isFinishing);
        assertTrue(serverPeriods(home).contains("sa 12 12:0-13:0 16.0"));
    }

    @Test
    public void fahrenheitUserAndTheCalendarsDefaultThermostats() {
        Activity home = signIn();
        // The preference marks the user as Fahrenheit: 68.0 shows for the 20.0 °C default, since
        // (68-32)×5/9 = 20.
        PreferencesManager.getInstance().setUserDegreeFormat("\u00baF");
        CreateCalendarActivity cal = open(home, 21L);
        click(cal.findViewById(R.id.new_period_button));
        CreatePeriodActivity p = next(cal, CreatePeriodActivity.class);
        assertEquals("68.0", p.temperatureEdit.getText().toString());
        assertEquals("60-82", temperature(p, 82, 9));
        time(p, R.id.schedule_from_container, 6, 0);
        time(p, R.id.schedule_to_container, 7, 0);
        click(p.sunday);
        confirm(p);
        // 82.9 °F is (82.9-32)×5/9 ≈ 28.3 °C, over the limit, and the error still quotes the
        // Celsius bounds.
        error(R.string.CALENDAR_PERIOD_TEMPERATURE_RANGE_ERROR, "16.0", "28.0");
        temperature(p, 70, 0);
        click(p.temperatureEdit);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening the dialog shows 70.0 again, so the picked value is kept as entered in the
        // user's scale.
        assertEquals("70.0", ((NumberPicker) d.findViewById(R.id.temp_value)).getValue() + "."
                + ((NumberPicker) d.findViewById(R.id.temp_decimal)).getValue());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        confirm(p);
        waitFor(p::isFinishing);
        List<String> server = serverPeriods(home);
        // 70 °F is (70-32)×5/9 ≈ 21.1 °C as stored, and the period goes to both of the calendar's
        // default thermostats, 11 and 12.
        assertTrue(server.toString(), server.contains("su 11 6:0-7:0 21.1") && server.contains("su 12 6:0-7:0 21.1"));
    }

    @Test
    public void theOnlyThermostatIsChosen() {
        Activity first = signIn();
        boolean[] done = {false};
        // Thermostat 11 is deleted on the server and the database cleared before signing in again,
        // so the installation has only the Bedroom.
        RestSessionService.with(first).deleteDevice(5L, 11L, new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        DatabaseUtils.get().clearDatabase();
        Activity home = signIn();
        CreateCalendarActivity cal = open(home, 21L);
        click(cal.findViewById(R.id.new_period_button));
        CreatePeriodActivity p = next(cal, CreatePeriodActivity.class);
        // With a single thermostat the form preselects it, and the period is saved for device 12
        // at the default 20.0.
        assertEquals("Bedroom", p.thermostatesEdit.getText().toString());
        time(p, R.id.schedule_from_container, 6, 0);
        time(p, R.id.schedule_to_container, 7, 0);
        click(p.friday);
        confirm(p);
        waitFor(p::isFinishing);
        assertTrue(serverPeriods(home).contains("fr 12 6:0-7:0 20.0"));
    }
}
