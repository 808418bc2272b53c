/*
 * Tests the house screen's statistics tab and the chart screens it opens. today() rebuilds the
 * expected summary for one house from the server's daily weather and consumption stats, and
 * shown() reads the matching text views in the same order, so the tests compare two strings. The
 * main test also taps the three containers, checking which chart activity each one starts and the
 * house id it passes, and then swipes to a second house. The other tests check that a tap before
 * any house is loaded starts nothing, and that an Arabic default locale still shows the
 * temperature with a dot as its decimal mark.
 */
package com.torlanix.momitshd.ui.house;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.util.Pair;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.house.stats.ConsumptionStatsActivity;
import com.torlanix.momitshd.ui.house.stats.HumidityChartActivity;
import com.torlanix.momitshd.ui.house.stats.StatsScreens;
import com.torlanix.momitshd.ui.house.stats.TemperatureChartActivity;
import com.torlanix.momitshd.util.DateUtils;
import com.torrito.dekaservice.pojo.ConsumptionStatTotal;
import com.torrito.dekaservice.pojo.ConsumptionStats;
import com.torrito.dekaservice.pojo.WeatherStat;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsFragmentTest extends StatsScreens {

    /** Today's outdoor temperature and humidity, heating minutes and kWh, from the server's daily stats. */
    static String today(long house) {
        // Today's start and end bound both server queries, so the weather and the consumption
        // describe the same day.
        Pair<Date, Date> range = DateUtils.getStartEndHourOfDay(new Date());
        // Only the first weather stat of the first result is used, so the server must return at
        // least one of each or this throws.
        WeatherStat w = weather(house, range, "daily").get(0).getWeatherStats().get(0);
        // Minutes and kWh are summed over every slot of every device, giving the whole house's
        // total for the day.
        double min = 0, kwh = 0;
        for (ConsumptionStatTotal d : consumption(house, range, "daily").getDeviceStats()) {
            for (ConsumptionStats s : d.getConsumptionStats()) {
                min += s.getTimeConsumption();
                kwh += s.getEnergyConsumption();
            }
        }
        // Example: outdoor temperature 21.46, humidity 54.5, 90 minutes and 1.234 kWh give "21.5º
        // 55 90 1.2", because Math.round rounds 54.5 up and %.0f prints 90.0 as "90".
        return String.format("%.1fº %d %.0f %.1f", w.getTemperatureOutdoor(), Math.round(w.getHumidityOutdoor()), min, kwh);
    }

    static String shown(Activity home) {
        // The two temperature views are joined with no space, so together they must read like the
        // "%.1fº" part of today(), and the remaining fields are spaced to match its format.
        return text(home, R.id.temperature_outdoor_value) + text(home, R.id.temperature_outdoor_decimal_value)
                + " " + text(home, R.id.humidity_outdoor_value) + " " + text(home, R.id.consumption_time_value)
                + " " + text(home, R.id.consumption_energy_value);
    }

    @Test
    public void todaysSummaryOpensTheCharts() {
        HousesActivity home = HouseScreens.home();
        // A second house is added here so that the swipe at the end of the test has a page 1 to go
        // to.
        HouseScreens.addHouse(home, "Cottage", 702);
        // Two snapshots are kept, one taken before the tab loads and one after, so the test still
        // passes if the day's stats change on the server while it waits.
        List<String> want = new ArrayList<>();
        want.add(today(HOUSE));
        ((TabLayout) home.findViewById(R.id.options_tab)).getTabAt(1).select();
        // A non-empty energy value is taken as the sign that the tab has finished loading, since
        // it is the last field that shown() reads.
        waitFor(() -> text(home, R.id.consumption_energy_value).length() > 0);
        want.add(today(HOUSE));
        String shown = shown(home);
        assertTrue(shown + " not in " + want, want.contains(shown));
        // The indoor temperature and humidity views stay empty on this tab.
        assertEquals("", text(home, R.id.temperature_indoor_value) + text(home, R.id.humidity_indoor_value));

        int[] containers = {R.id.temperature_container, R.id.humidity_container, R.id.consumption_container};
        Class<?>[] charts = {TemperatureChartActivity.class, HumidityChartActivity.class, ConsumptionStatsActivity.class};
        // Index i pairs each tapped container with the chart activity it must start.
        for (int i = 0; i < 3; i++) {
            click(home.findViewById(containers[i]));
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the activity started by its own click.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(charts[i].getName(), intent.getComponent().getClassName());
            // The -1 default makes the test fail if the house id extra is missing.
            assertEquals(HOUSE, intent.getLongExtra("extra.installation.id", -1));
        }

        // A house swiped to while the tab is shown shows its own stats at once.
        home.installationsPager.setCurrentItem(1);
        // The house id is read from the adapter's page 1, so the expected stats follow whichever
        // house the pager shows there.
        long cottage = home.installationsAdapter.getInstallation(1).getId();
        waitFor(() -> shown(home).equals(today(cottage)));
    }

    @Test
    public void aTapBeforeTheHouseArrivesOpensNothing() {
        HousesActivity home = HouseScreens.home();
        // The fragment is added directly to the content view with commitNow and is never given a
        // house, so its view exists but it has no data yet.
        StatisticsFragment early = new StatisticsFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        click(early.getView().findViewById(R.id.temperature_container));
        // A null result means no activity was started by the tap.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anArabicLocaleShowsTheTemperatureRoundedToTenths() {
        HousesActivity home = HouseScreens.home();
        Locale locale = Locale.getDefault();
        // The default locale is set for the whole JVM, so the finally block restores it and later
        // tests are not affected.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            ((TabLayout) home.findViewById(R.id.options_tab)).getTabAt(1).select();
            waitFor(() -> text(home, R.id.consumption_energy_value).length() > 0);
            // The expected string is formatted under the Arabic default locale and then has the
            // Arabic decimal separator replaced by '.', so the view must show a dot whatever the
            // locale's separator is.
            String want = String.format("%.1fº", weather(HOUSE, DateUtils.getStartEndHourOfDay(new Date()), "daily")
                    .get(0).getWeatherStats().get(0).getTemperatureOutdoor()).replace('\u066b', '.');
            assertEquals(want, text(home, R.id.temperature_outdoor_value) + text(home, R.id.temperature_outdoor_decimal_value));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
