/*
 * Checks what a thermostat page on the devices tab shows: the reading, setpoint, flame, battery,
 * outside weather and colour; the reading in an Arabic locale; pages for devices given before the
 * tab is attached; the auto-mode legend for calendar periods; the geolocation and presence modes;
 * and temperatures in Fahrenheit. Server state is set up through RestSessionService calls for
 * installation 5 and calendar 21. After that, relaunch() or home() opens a new screen, so the page
 * reads the changed state. The static helpers shown, visible, weather, period and at are shared by
 * the tests and keep no state of their own.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import android.app.Activity;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.DeviceEvent;
import com.torlanix.momitshd.ui.device.DeviceScreens;
import com.torlanix.momitshd.ui.device.fragment.DevicesFragment;
import com.torlanix.momitshd.service.RestSessionService;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.Period;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.pojo.Weather;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a thermostat's state on the devices tab. */
@Config(qualifiers = "w411dp-h891dp")
public class ThermostateStateTest extends DeviceScreens {

    /**
     * The reading is split over a whole-part view and a decimal view, and joining their texts
     * gives one number; the Arabic test checks this joined text against a %.1f string.
     */
    static double shown(View page) {
        return Double.parseDouble(text(page, R.id.real_temperature) + text(page, R.id.real_temperature_decimal));
    }

    static boolean visible(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTemperatureSetpointBatteryFlameWeatherAndColour() {
        Activity home = home();
        View page = page(home, "Living room");
        double t = shown(page);
        // The shown reading is rounded to tenths, so it can differ from the stored one by up to
        // 0.05; the 0.11 tolerance leaves room for that.
        assertEquals(device(home, 11).getTemperature(), t, 0.11);
        assertEquals("21.0º", text(page, R.id.temperature_target));
        // The flame shows exactly when the reading is below the 21.0 setpoint.
        assertEquals(t < 21.0, visible(page, R.id.flame));
        assertEquals(R.drawable.ic_full_battery, shadowOf(((ImageView) page.findViewById(R.id.battery)).getDrawable()).getCreatedFromResId());
        Weather w = weather(home);
        assertEquals(w.getTemperatura(), Double.parseDouble(text(page, R.id.temperature).replace("º", "")), 0.11);
        assertTrue(coloured(home, t));
        // The Bedroom page shows a legend even with no period created; the period test checks its
        // text.
        assertEquals(View.VISIBLE, page(home, "Bedroom").findViewById(R.id.legend_text).getVisibility());
    }

    @Test
    public void anArabicLocaleShowsTheReadingRoundedToTenths() {
        Activity home = home();
        View page = page(home, "Living room");
        Locale locale = Locale.getDefault();
        // The default Locale is shared by the whole process, so the finally block restores it even
        // when an assertion fails, and later tests run in the usual locale.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.ACTION.REFRESH, 11L));
            // A first character above '9' means the refresh redrew the reading with non-ASCII
            // digits.
            waitFor(() -> text(page, R.id.real_temperature).charAt(0) > '9');
            // Only the Arabic decimal separator U+066B is turned into '.', so the digits stay as
            // the Arabic locale formats them, matching the page.
            assertEquals(String.format("%.1f", device(home, 11).getTemperature()).replace('\u066b', '.'),
                    text(page, R.id.real_temperature) + text(page, R.id.real_temperature_decimal));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void devicesGivenBeforeTheTabIsShownGetTheirPages() {
        FragmentActivity home = home();
        DevicesFragment tab = new DevicesFragment();
        // setDevices runs before the fragment has a view, so the pager must pick up the stored
        // list once the view exists; installation 5 gives three pages here.
        tab.setDevices(DatabaseUtils.get().getInstallationThermostates(5L));
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ViewPager pager = tab.getView().findViewById(R.id.devices_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    static Weather weather(Activity home) {
        ServerResponse<Weather> r = rest(cb -> RestSessionService.with(home).getInstallationWeather(5L, cb));
        return r.getData();
    }

    /**
     * A period from 0:00 to stopHour:stopMin. The tests take the one to 23:59 to be running and the
     * one to 0:01 to be over, so it waits until the clock is a minute clear of both.
     */
    static void period(Activity home, int stopHour, int stopMin, boolean onlyToday) {
        // While the clock is after 23:58 or before 0:02, this loops in 10 s waits; for example, at
        // 23:59 it waits until 0:02.
        while (LocalTime.now().isAfter(LocalTime.of(23, 58)) || LocalTime.now().isBefore(LocalTime.of(0, 2))) {
            long end = System.currentTimeMillis() + 10000;
            waitFor(() -> System.currentTimeMillis() > end);
        }
        Period p = new Period();
        p.setTemperature(22.0);
        p.setStopHour(stopHour);
        p.setStopMin(stopMin);
        // ISO day numbers run from Monday 1 to Sunday 7 and index on[1..7]; slot 0 is never used.
        int today = LocalDate.now().getDayOfWeek().getValue();
        Boolean[] on = new Boolean[8];
        // With onlyToday false every day is on; otherwise only today is on, so a period ending at
        // 0:01 today is already over and the legend shows a later start at 00:00.
        for (int d = 1; d <= 7; d++) on[d] = !onlyToday || d == today;
        p.setMonday(on[1]); p.setTuesday(on[2]); p.setWednesday(on[3]); p.setThursday(on[4]);
        p.setFriday(on[5]); p.setSaturday(on[6]); p.setSunday(on[7]);
        rest(cb -> RestSessionService.with(home).createPeriod(21L, p, "12", cb));
    }

    @Test
    public void autoLegendShowsTheRunningPeriodElseTheNextOne() {
        Activity home = home();
        period(home, 23, 59, false);
        // The relaunched screen loads the new period, and the legend names the running one, which
        // ends at 23:59.
        View page = page(relaunch(), "Bedroom");
        assertEquals(string(R.string.DEVICE_CURRENT_CALENDAR_PERIOD, 22.0, "23:59"), text(page, R.id.legend_text));
        period(home, 0, 1, true);
        View next = page(relaunch(), "Bedroom");
        // The middle of the text depends on the day, so only the prefix (built with an empty time)
        // and the " 00:00h" ending are checked.
        assertTrue(text(next, R.id.legend_text).startsWith(string(R.string.DEVICE_NEXT_CALENDAR_PERIOD, 22.0, "")));
        assertTrue(text(next, R.id.legend_text).endsWith(" 00:00h") && visible(next, R.id.legend_text));
    }

    @Test
    public void geoModeShowsWhoIsHomeAndPresenceModeItsText() {
        Activity home = home();
        Installation h = DatabaseUtils.get().getInstallationById(5L);
        h.setGeolocation("on");
        rest(cb -> RestSessionService.with(home).updateInstallation(h, cb));
        // Going by the waits on user_center_in and user_center_out, latitude 41.38 with longitude
        // 2.17 counts as inside, and 41.5 counts as outside.
        at(home, 41.38);
        Activity geo = relaunch();
        View page = page(geo, "Living room");
        waitFor(() -> visible(page, R.id.user_center_in) && !visible(page, R.id.user_center_out));
        assertEquals(string(R.string.DEVICE_GEO_MODE_ACTIVE), text(page, R.id.device_functionmode_text));
        // The radius containers stay hidden until the location button is tapped.
        assertTrue(page.findViewById(R.id.geo_location_view).isShown() && !visible(page, R.id.radius_in_container));
        click(page.findViewById(R.id.location));
        assertTrue(visible(page, R.id.radius_in_container) && visible(page, R.id.radius_out_container));
        at(geo, 41.5);
        waitFor(() -> visible(page, R.id.user_center_out) && !visible(page, R.id.user_center_in));

        // The same Installation object is sent again with geolocation off and presence on, so the
        // next page shows the presence text and hides the geo view.
        h.setGeolocation("off");
        h.setPresence("on");
        rest(cb -> RestSessionService.with(geo).updateInstallation(h, cb));
        View presence = page(relaunch(), "Living room");
        assertEquals(string(R.string.DEVICE_PRESENCE_MODE_ACTIVE), text(presence, R.id.device_functionmode_text));
        assertTrue(!visible(presence, R.id.geo_location_view));
    }

    static void at(Activity home, double latitude) {
        Location l = new Location("gps");
        l.setLatitude(latitude);
        l.setLongitude(2.17);
        rest(cb -> RestSessionService.with(home).sendUserLocation(l, cb));
    }

    @Test
    public void temperaturesShowInTheUsersUnit() {
        Activity first = home();
        User u = DatabaseUtils.get().getUser();
        u.setTemperature("ºF");
        rest(cb -> RestSessionService.with(first).updateUser(u, cb));
        period(first, 23, 59, false);
        Activity home = home();
        View page = page(home, "Living room");
        // A setpoint of 21.0 ºC shows as 69.8 (21 × 9/5 + 32), and the period's 22.0 shows as
        // 71.6.
        assertEquals("69.8º", text(page, R.id.temperature_target));
        assertEquals(string(R.string.DEVICE_CURRENT_CALENDAR_PERIOD, 71.6, "23:59"), text(page(home, "Bedroom"), R.id.legend_text));
        // Each side is rounded to tenths before or after the conversion, and ×9/5 scales that
        // rounding, so the tolerance is 0.2.
        assertEquals(device(home, 11).getTemperature() * 9 / 5 + 32, shown(page), 0.2);
        assertEquals(weather(home).getTemperatura() * 9 / 5 + 32, Double.parseDouble(text(page, R.id.temperature).replace("º", "")), 0.2);
    }
}
