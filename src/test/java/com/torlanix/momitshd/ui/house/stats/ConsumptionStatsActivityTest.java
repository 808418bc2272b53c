/*
 * Tests the consumption chart screen. expected() rebuilds, for a date range and grouping, the
 * chart's first text line from the first device's slots and the footer total over all devices;
 * shown() reads the same two strings from the screen. The tests move between periods with prev and
 * next and compare the two after each move, and they also check the axis labels, the bar-tap
 * energy text and the empty state.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.DateUtils;
import com.torrito.dekaservice.pojo.ConsumptionStatTotal;
import com.torrito.dekaservice.pojo.ConsumptionStats;
import com.torrito.dekaservice.pojo.DevicesConsumptionStatTotal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConsumptionStatsActivityTest extends StatsScreens {

    /** Bars of the first device's stats (one per slot) and the total over all devices. */
    static List<String> expected(Pair<Date, Date> range, String groupBy) {
        // Only the first device's slots become bars, but the total is summed over every device, so
        // the two lines come from different sets of data.
        DevicesConsumptionStatTotal all = consumption(range, groupBy);
        StringBuilder bars = new StringBuilder();
        List<ConsumptionStats> first = all.getDeviceStats().get(0).getConsumptionStats();
        for (int i = 0; i < first.size(); i++) {
            bars.append(point(i, first.get(i).getTimeConsumption(), first.get(i).getEnergyConsumption()));
        }
        double kwh = 0, min = 0;
        for (ConsumptionStatTotal d : all.getDeviceStats()) {
            for (ConsumptionStats s : d.getConsumptionStats()) {
                kwh += s.getEnergyConsumption();
                min += s.getTimeConsumption();
            }
        }
        // Example: 3.456 kWh over 90 minutes gives "3.46kWh (" followed by
        // DateUtils.getHours(90.0) and ")".
        return Arrays.asList(bars.toString(), String.format("%.2fkWh (%s)", kwh, DateUtils.getHours(min)));
    }

    static List<String> shown(ConsumptionStatsActivity a) {
        // Only the chart's first text line is compared, and it must match the bars built in
        // expected().
        return Arrays.asList(lines(a.findViewById(R.id.chart)).get(0), text(a, R.id.total_consumption_text));
    }

    @Test
    public void hourlyBarsOfADayTotalAndATappedBar() {
        home();
        ConsumptionStatsActivity a = open(ConsumptionStatsActivity.class);
        BarChart chart = a.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        assertEquals("Consumption", a.getTitle().toString());
        // The screen opens on today, and prev moves it back one day.
        assertEquals(label(day(0)), text(a, R.id.day_text));

        clickAndWait(a, R.id.prev);
        assertEquals(label(day(-1)), text(a, R.id.day_text));
        List<String> want = expected(DateUtils.getStartEndHourOfDay(day(-1)), "hourly");
        assertEquals(want, shown(a));
        // Hourly grouping over one day gives 24 bars.
        assertEquals(24, chart.getData().getDataSetByIndex(0).getValues().size());
        List<String> x = new ArrayList<>();
        for (int i = 0; i < 4; i++) x.add(chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
        // Only every third hour is labelled, so index 0 reads "12am", index 3 reads "3am" and the
        // indices between are empty.
        assertEquals(Arrays.asList("12am", "", "", "3am"), x);
        // The left axis formatter turns a value of 90 into "1h".
        assertEquals("1h", chart.getAxisLeft().getValueFormatter().getFormattedValue(90f, chart.getAxisLeft()));

        ConsumptionStats s = consumption(DateUtils.getStartEndHourOfDay(day(-1)), "hourly").getDeviceStats().get(0).getConsumptionStats().get(7);
        // Highlighting bar 7, the eighth hour, shows that slot's energy with two decimals and "
        // kWh".
        chart.highlightValue(new Highlight(7, s.getTimeConsumption().floatValue(), 0), true);
        assertEquals(String.format("%.2f kWh", s.getEnergyConsumption()), text(a, R.id.energy_value_text));
        assertTrue(a.findViewById(R.id.energy_value_text).isShown());
        // A highlight at x 30, past the 24 bars, hides the energy text.
        chart.highlightValue(new Highlight(30, 0, 0), true);
        assertFalse(a.findViewById(R.id.energy_value_text).isShown());
    }

    @Test
    public void dailyBarsOfAWeekThroughTheGroupPicker() {
        home();
        ConsumptionStatsActivity a = open(ConsumptionStatsActivity.class);
        BarChart chart = a.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        click(a.findViewById(R.id.group_selector));
        // The group picker offers two options, and item 1 switches to weekly, which gives seven
        // daily bars.
        assertEquals("Daily\nWeekly\n", dialogText());
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        options.performItemClick(null, 1, 1);
        waitFor(() -> chart.getData().getDataSetByIndex(0).getValues().size() == 7);
        // The period label shows the week's first day, taken from DateUtils.getStartEndWeek.
        Date monday = DateUtils.getStartEndWeek(new Date()).first;
        assertEquals(Arrays.asList("Weekly", label(monday)), Arrays.asList(text(a, R.id.group_text), text(a, R.id.day_text)));
        List<String> x = new ArrayList<>();
        for (int i = 0; i < 7; i++) x.add(chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
        assertEquals(Arrays.asList("mon", "tue", "wed", "thu", "fri", "sat", "sun"), x);

        clickAndWait(a, R.id.prev);
        // Three days before this week's Monday falls inside the previous week, so getStartEndWeek
        // of that date gives the range that prev should now show.
        Pair<Date, Date> week = DateUtils.getStartEndWeek(new Date(monday.getTime() - 3 * 86400000L));
        assertEquals(label(week.first), text(a, R.id.day_text));
        assertEquals(expected(week, "daily"), shown(a));

        clickAndWait(a, R.id.next);
        clickAndWait(a, R.id.next);
        // Two steps forward from last week reach next week, which shows the empty text, hides the
        // chart and leaves the total blank.
        assertTrue(a.findViewById(R.id.empty_text).isShown() && !chart.isShown());
        assertEquals("", text(a, R.id.total_consumption_text));
    }
}
