/*
 * Drives the temperature chart screen against the stats the server returns. It covers the day
 * view, prev/next navigation, axis formats, the legend dialog and its colors, and an empty day. It
 * also covers the legend after an activity restart, and which devices get a line and in which
 * unit. Expected lines are built with line from the same hourly totals the screen loads, with the
 * first total's outdoor series first. Each test calls home first, so device 12 is stored before
 * any test changes it.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.WeatherStat;
import com.torrito.dekaservice.pojo.WeatherStatTotal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TemperatureChartActivityTest extends StatsScreens {

    /**
     * Builds one expected chart line. x is the stat's position in the list, y is the chosen value,
     * and no entry data is added; two stats at 20.0 and 21.5 give "0:20.00 1:21.50 ". It is static
     * so the humidity test reuses it.
     */
    static String line(List<WeatherStat> stats, Function<WeatherStat, Double> value) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < stats.size(); i++) b.append(point(i, value.apply(stats.get(i)), null));
        return b.toString();
    }

    @Test
    public void dayChartWithPrevNextLegendAndEmptyDay() {
        home();
        TemperatureChartActivity a = open(TemperatureChartActivity.class);
        LineChart chart = a.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        assertEquals(label(day(0)), text(a, R.id.day_text));
        // Three lines, matching the outdoor line and the two indoor lines compared after stepping
        // back.
        assertEquals(3, chart.getData().getDataSetCount());

        clickAndWait(a, R.id.prev);
        assertEquals(label(day(-1)), text(a, R.id.day_text));
        List<WeatherStatTotal> t = weather(DateUtils.getStartEndHourOfDay(day(-1)), "hourly");
        // 24 hourly stats mean the whole previous day is present, so the x positions run from 0 to
        // 23.
        assertEquals(24, t.get(0).getWeatherStats().size());
        assertEquals(Arrays.asList(line(t.get(0).getWeatherStats(), WeatherStat::getTemperatureOutdoor),
                line(t.get(0).getWeatherStats(), WeatherStat::getTemperature),
                line(t.get(1).getWeatherStats(), WeatherStat::getTemperature)), lines(chart));
        List<String> x = new ArrayList<>();
        // Reads the labels of x positions 0 to 3; the formatter names 0 and 3 as hours and leaves
        // 1 and 2 blank.
        for (int i = 0; i < 4; i++) x.add(chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
        assertEquals(Arrays.asList("12am", "", "", "3am"), x);
        // Left-axis values keep one decimal and end in the degree sign º.
        assertEquals("21.5º", chart.getAxisLeft().getValueFormatter().getFormattedValue(21.5f, chart.getAxisLeft()));

        click(a.findViewById(R.id.legend_text));
        // The legend lists Outdoor first, then the names of the two totals in data set order, one
        // per line.
        assertEquals("Outdoor\n" + t.get(0).getName() + "\n" + t.get(1).getName() + "\n", dialogText());
        // The legend's dialog fragment is found by its "fr" tag to reach its recycler.
        RecyclerView legend = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("fr")).getDialog()
                .findViewById(R.id.devices_recycler);
        for (int i = 0; i < 3; i++) {
            // Each legend row's text color must equal the color of the line with the same index.
            assertEquals(chart.getData().getDataSetByIndex(i).getColor(),
                    ((TextView) legend.getChildAt(i).findViewById(R.id.device_name)).getCurrentTextColor());
        }

        // Two clicks on next move from yesterday to tomorrow, and each must open a fresh loading
        // dialog.
        clickAndWait(a, R.id.next);
        clickAndWait(a, R.id.next);
        assertEquals(label(day(1)), text(a, R.id.day_text));
        // A day with no stats hides the chart and shows the empty text instead.
        assertTrue(a.findViewById(R.id.empty_text).isShown() && !chart.isShown());
    }

    @Test
    public void theLegendListsEachLineOnceAfterARestart() {
        home();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TemperatureChartActivity.class).putExtra("extra.installation.id", HOUSE);
        ActivityController<TemperatureChartActivity> c = Robolectric.buildActivity(TemperatureChartActivity.class, i).setup();
        LineChart chart = c.get().findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        click(c.get().findViewById(R.id.legend_text));
        String legend = dialogText();
        // Runs a full pause-to-resume restart; idling the main looper lets the screen's posted
        // work finish before the legend is read again.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The same legend text after the restart shows that no line was listed twice.
        assertEquals(legend, dialogText());
    }

    @Test
    public void onlyLocalThermostatsGetALineInTheUsersUnit() {
        home();
        Device d = DatabaseUtils.get().getDeviceById(12L);
        // Making device 12 a presence device before the screen opens leaves only the first total
        // with a line.
        d.setType(Device.PRESENCE);
        DatabaseUtils.get().saveDevice(d);
        // With ºF chosen, each value is converted as t * 9 / 5 + 32; 20.0 becomes 68.0 on both the
        // outdoor and the indoor line.
        PreferencesManager.getInstance().setUserDegreeFormat("ºF");
        TemperatureChartActivity a = open(TemperatureChartActivity.class);
        LineChart chart = a.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        clickAndWait(a, R.id.prev);
        List<WeatherStat> s = weather(DateUtils.getStartEndHourOfDay(day(-1)), "hourly").get(0).getWeatherStats();
        assertEquals(Arrays.asList(line(s, w -> w.getTemperatureOutdoor() * 9 / 5 + 32),
                line(s, w -> w.getTemperature() * 9 / 5 + 32)), lines(chart));
        click(a.findViewById(R.id.legend_text));
        assertEquals("Outdoor\nLiving room\n", dialogText());
    }

    @Test
    public void aDayWithFewerThermostatsDropsTheOtherLine() {
        home();
        TemperatureChartActivity a = open(TemperatureChartActivity.class);
        LineChart chart = a.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        assertEquals(3, chart.getData().getDataSetCount());
        // The device changes only after the first load, so the drop from three lines to two shows
        // the count is recomputed on the next day's load.
        Device d = DatabaseUtils.get().getDeviceById(12L);
        d.setType(Device.PRESENCE);
        DatabaseUtils.get().saveDevice(d);
        clickAndWait(a, R.id.prev);
        assertEquals(2, chart.getData().getDataSetCount());
    }
}
