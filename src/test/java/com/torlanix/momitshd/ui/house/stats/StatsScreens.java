/*
 * Shared helpers for the chart tests. They sign in and wait for the stored devices, then launch a
 * chart activity for house HOUSE. They also fetch the same weather or consumption stats the
 * screens load, and turn chart data into comparable strings. Tests compare lines(chart) with
 * strings built by point, so both sides always share one format. clickAndWait needs every click it
 * is given to open a new loading dialog.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.torlanix.momitshd.Screens;
import com.torlanix.momitshd.service.RestSessionService;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.DevicesConsumptionStatTotal;
import com.torrito.dekaservice.pojo.WeatherStatTotal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertNotSame;

/** The stats tests' helpers: a signed-in user whose devices are stored, and the server's stats read through the app's REST calls. */
public abstract class StatsScreens extends Screens {

    /**
     * Installation id used by open and by the overloads that take no house argument.
     */
    public static final long HOUSE = 5L;

    /** Signs in and waits until the home screen has stored the house's devices. */
    public static Activity home() {
        Activity home = signIn();
        // Device 12 being stored is the signal that the home screen's device load has finished;
        // the temperature tests later read and change that device.
        waitFor(() -> DatabaseUtils.get().getDeviceById(12L) != null);
        return home;
    }

    /** A chart screen, started as StatisticsFragment starts it. */
    static <T extends Activity> T open(Class<T> c) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("extra.installation.id", HOUSE);
        // setup() runs the activity through create, start and resume, so the screen begins loading
        // as soon as it is returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static RestSessionService rest() {
        return RestSessionService.with(RuntimeEnvironment.getApplication());
    }

    public static List<WeatherStatTotal> weather(Pair<Date, Date> range, String groupBy) {
        return weather(HOUSE, range, groupBy);
    }

    public static List<WeatherStatTotal> weather(long house, Pair<Date, Date> range, String groupBy) {
        // The explicit type argument makes fetch yield a list response, whose getDatas holds the
        // totals that tests index per series.
        return StatsScreens.<ServerListResponse<WeatherStatTotal>>fetch(
                cb -> rest().getInstallationWeatherStats(house, range.first, range.second, groupBy, cb)).getDatas();
    }

    public static DevicesConsumptionStatTotal consumption(Pair<Date, Date> range, String groupBy) {
        return consumption(HOUSE, range, groupBy);
    }

    public static DevicesConsumptionStatTotal consumption(long house, Pair<Date, Date> range, String groupBy) {
        // Consumption comes back as one total, so this reads getData rather than getDatas.
        return StatsScreens.<ServerResponse<DevicesConsumptionStatTotal>>fetch(
                cb -> rest().getInstallationConsumptionStats(house, range.first, range.second, groupBy, cb)).getData();
    }

    /** Now moved by days. */
    static Date day(int days) {
        // Keeps the current time of day in the default time zone; day(-1) at 10:00 gives 10:00 of
        // the previous day, and Calendar rolls the month when the day crosses its start or end.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    static String label(Date d) {
        // Locale.ENGLISH fixes the month name, so the label is a two-digit day, the literal word
        // "of" and the full English month name, whatever the device locale.
        return new SimpleDateFormat("dd 'of' MMMM", Locale.ENGLISH).format(d);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The entries of the chart's data sets, "x:y" (and ":data" when there is one), one set an item. */
    static List<String> lines(BarLineChartBase<?> chart) {
        List<String> l = new ArrayList<>();
        Object d = chart.getData();
        // Any data that is not LineData is cast to BarData; both are read by data set index in the
        // same order the chart holds them.
        int n = d instanceof LineData ? ((LineData) d).getDataSetCount() : ((BarData) d).getDataSetCount();
        for (int i = 0; i < n; i++) {
            StringBuilder b = new StringBuilder();
            List<? extends Entry> es = d instanceof LineData ? ((LineData) d).getDataSetByIndex(i).getValues()
                    : ((BarData) d).getDataSetByIndex(i).getValues();
            for (Entry e : es) {
                // Entry data is cast to Double; entries with no data get no third field.
                b.append(point(e.getX(), e.getY(), (Double) e.getData()));
            }
            l.add(b.toString());
        }
        return l;
    }

    static String point(double x, double y, Double data) {
        // x prints with no decimals and y with two, and each point ends in a space. For example,
        // point(3, 21.5, null) gives "3:21.50 " and point(3, 21.5, 1.5) gives "3:21.50:1.50 ".
        // Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.0f:%.2f", x, y) + (data == null ? "" : String.format(Locale.US, ":%.2f", data)) + " ";
    }

    /** Clicks and waits until the loading dialog that the click shows is closed (a day's entries may equal the last day's). */
    static void clickAndWait(Activity a, int id) {
        // The dialog from before the click is kept so the assert can prove the click opened a new
        // one. Waiting only on isShowing of an old dialog would pass at once, even if no load had
        // started.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a.findViewById(id));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(before, loading);
        waitFor(() -> !loading.isShowing());
    }
}
