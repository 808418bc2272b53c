/*
 * Checks the humidity chart screen against the server's own stats. After sign-in it opens the
 * screen, steps back one day, and compares the plotted lines with hourly weather totals fetched
 * through the app's REST call, then checks the left-axis percent format.
 */
package com.torlanix.momitshd.ui.house.stats;

import com.github.mikephil.charting.charts.LineChart;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.DateUtils;
import com.torrito.dekaservice.pojo.WeatherStat;
import com.torrito.dekaservice.pojo.WeatherStatTotal;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.torlanix.momitshd.ui.house.stats.TemperatureChartActivityTest.line;
import static org.junit.Assert.assertEquals;

public class HumidityChartActivityTest extends StatsScreens {

    @Test
    public void humidityOfADayInPercent() {
        home();
        HumidityChartActivity a = open(HumidityChartActivity.class);
        LineChart chart = a.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        assertEquals("Humidity", a.getTitle().toString());
        clickAndWait(a, R.id.prev);
        assertEquals(label(day(-1)), text(a, R.id.day_text));
        List<WeatherStatTotal> t = weather(DateUtils.getStartEndHourOfDay(day(-1)), "hourly");
        // Expected order is outdoor humidity from the first total, then indoor humidity of the
        // first and of the second total; line uses each stat's index as x.
        assertEquals(Arrays.asList(line(t.get(0).getWeatherStats(), WeatherStat::getHumidityOutdoor),
                line(t.get(0).getWeatherStats(), WeatherStat::getHumidity),
                line(t.get(1).getWeatherStats(), WeatherStat::getHumidity)), lines(chart));
        // Left-axis values keep one decimal followed by a space and a percent sign.
        assertEquals("55.0 %", chart.getAxisLeft().getValueFormatter().getFormattedValue(55f, chart.getAxisLeft()));
    }
}
