/*
 * Shows one day of weather stats as a line chart and lets the user step back and forward a day at
 * a time. onCreate binds the views, reads the installation id, styles the chart and builds the set
 * of x labels to show, then calls changeDate for today, which stores currentDate and calls the
 * subclass's getServerData. The subclass returns results through setDatas, which draws an outdoor
 * line plus one indoor line per thermostat, or through setData, which draws an indoor and an
 * outdoor line or shows the empty view. axisValues is shared state: loading fills it with an hour
 * label per x index and the x-axis formatter reads it.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.WeatherStat;
import com.torrito.dekaservice.pojo.WeatherStatTotal;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.dialogs.DevicesDialog;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class WeatherChartActivityBase extends HomeBaseActivity {

    protected abstract IAxisValueFormatter getYAxisValueFormatter();

    protected abstract Float getYAxisMaxValue();

    protected abstract Float getYAxisMinValue();

    protected abstract Float getIndoorValue(WeatherStat stat);

    protected abstract Float getOutdoorValue(WeatherStat stat);

    @BindView(R.id.chart)
    LineChart chart;
    @BindView(R.id.day_text)
    TypefaceTextView dayText;
    @BindView(R.id.empty_text)
    View emptyView;
    @BindView(R.id.legend_text)
    TextView legendText;

    /**
     * Null when the intent had no extras and -1 when the extra was missing; subclasses check both
     * before loading.
     */
    Long installationId;

    /**
     * The day being shown; only changeDate sets it, and previousDay and nextDay step from it.
     */
    Date currentDate;

    /**
     * Maps each x index to the "ha" label of the stat at that index; cleared on each non-empty
     * load and read by the x-axis formatter.
     */
    Map<Integer, String> axisValues;
    /**
     * Holds the only hour labels the x axis prints; all other indexes get an empty label.
     */
    private Set<String> hoursForShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_chart);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // -1 is the default when the extra is absent.
            installationId = bundle.getLong("extra.installation.id", -1);
        }

        // Created before configure installs the formatter that reads it and before changeDate
        // starts the first load that fills it.
        axisValues = new HashMap<>();

        // This runs inside super.onCreate of the subclass, so getYAxisValueFormatter is called
        // before any subclass onCreate code after its super call.
        configure();

        // x axis labels are only shown every three hours
        Calendar c = new GregorianCalendar();
        // Seven steps of three hours from this hour give eight labels that wrap a full day, e.g.
        // 12AM, 3AM through 9PM, or 12PM, 3PM through 9AM, so the set is the same whichever half
        // of the day the clock is in; minutes do not matter because "ha" shows only the hour.
        c.set(Calendar.HOUR, 0);
        hoursForShow = new HashSet<>();
        hoursForShow.add(DateUtils.getDateByFormat(c.getTime(), "ha"));
        c.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(c.getTime(), "ha"));
        c.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(c.getTime(), "ha"));
        c.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(c.getTime(), "ha"));
        c.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(c.getTime(), "ha"));
        c.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(c.getTime(), "ha"));
        c.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(c.getTime(), "ha"));
        c.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(c.getTime(), "ha"));

        // Loads today's data as soon as the screen is set up.
        changeDate(new Date());

    }

    /**
     * The prev and next buttons each move the shown day by one and reload.
     */
    @OnClick({R.id.prev, R.id.next})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prev:
                previousDay();
                break;
            case R.id.next:
                nextDay();
                break;
            default:
                break;
        }
    }

    private void configure() {
        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        leftAxis.setYOffset(-5f);

        // dash lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        // no zero line
        leftAxis.setDrawZeroLine(false);

        // text color
        leftAxis.setTextColor(getResources().getColor(R.color.secondaryTextColor));

        leftAxis.setTextSize(12f);

        // The subclass decides how y values are printed, e.g. with a unit sign.
        leftAxis.setValueFormatter(getYAxisValueFormatter());

        // draw limit lines behind data instead of on top
        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is drawn.
        rightAxis.setEnabled(false);

        Description desc = this.chart.getDescription();
        desc.setEnabled(false);

        this.chart.setDrawGridBackground(false);

        // hide the legend
        Legend legend = this.chart.getLegend();
        legend.setEnabled(false);

        // Taps can highlight a point, but dragging, pinching, double-tap zoom and scaling are off,
        // so the whole day stays in view.
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        final XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setXOffset(0);
        xAxis.setYOffset(1f);
        xAxis.setTextSize(13f);
        xAxis.setLabelCount(7);

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is rounded up to an index, e.g. 2.3 reads index 3; an index with no
                // label or a label outside hoursForShow prints "", and a shown label loses dots
                // and spaces and is lowercased, e.g. "3 P.M." becomes "3pm".
                String s = axisValues.get((int) Math.ceil(value));
                return hoursForShow.contains(s) ? s != null ? s.replace(".", "").replace(" ", "").toLowerCase() : "" : "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        this.chart.animateX(1000);
    }

    /**
     * Each thermostat total gets one indoor line, and the first thermostat also adds the outdoor
     * line before its own; the dataset index is the current size of devicesColorPair, so colors
     * and legend rows line up. For example, totals [thermostat A, sensor, thermostat B] give index
     * 0 outdoor in black, 1 for A in blue and 2 for B in orange.
     */
    protected void setDatas(List<WeatherStatTotal> statsTotal) {
        if (statsTotal == null || statsTotal.size() == 0) {
            chart.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Clearing stops labels from a longer previous day being left on indexes the new data
            // does not reach; printData refills it.
            axisValues.clear();

            final List<Pair<String, Integer>> devicesColorPair = new ArrayList<>();
            for (WeatherStatTotal total : statsTotal) {
                // Totals whose device is not in the local database are skipped like
                // non-thermostats.
                if (isThermostate(total.getId())) {
                    // the first thermostat also provides the outdoor line
                    if (devicesColorPair.size() == 0) {
                        int color  = getDeviceColor(devicesColorPair.size());
                        printData(devicesColorPair.size(), color, total.getWeatherStats(), true);
                        Pair<String, Integer> msp = new Pair<>(getString(R.string.STATS_OUTDOOR), color);
                        devicesColorPair.add(msp);
                    }

                    int color  = getDeviceColor(devicesColorPair.size());
                    printData(devicesColorPair.size(), color, total.getWeatherStats(), false);

                    Pair<String, Integer> msp = new Pair<>(total.getName(), color);
                    devicesColorPair.add(msp);
                }
            }

            // Lines left from a load with more thermostats are dropped.
            while (chart.getData() != null && chart.getData().getDataSetCount() > devicesColorPair.size()) {
                // The last dataset is removed each pass, e.g. four old sets and three new devices
                // removes index 3; with no thermostats at all every set is removed.
                chart.getData().removeDataSet(chart.getData().getDataSetCount() - 1);
                chart.notifyDataSetChanged();
                chart.invalidate();
            }

            // The listener is replaced on each load, so the dialog lists the names and colors of
            // the latest data.
            legendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DevicesDialog dDialog = new DevicesDialog();
                    dDialog.setData(devicesColorPair);
                    dDialog.show(getSupportFragmentManager(), "fr");
                }
            });
        }
    }

    /**
     * Returns false when the id is not found in the local database.
     */
    private boolean isThermostate(Long deviceId) {
        boolean el = false;
        Device d = DatabaseUtils.get().getDeviceById(deviceId);
        if (d != null) {
            el = d.getType() == Device.TYPE_THERMOSTATE;
        }
        return el;
    }

    /**
     * Builds one line's entries at the given dataset position, using outdoor values when out is
     * true and indoor values otherwise. A zero value is left out, so the line joins the points
     * either side, while x stays the stat's index so it lines up with the hour labels. Every call
     * rewrites axisValues for all its indexes, so the last device drawn decides the labels.
     */
    private void printData(int position, int color, List<WeatherStat> stats, boolean out) {
        ArrayList<Entry> out1 = new ArrayList<>();
        for (int i = 0; i < stats.size(); i++) {
            WeatherStat stat = stats.get(i);
            if (out) {
                if (getOutdoorValue(stat) != 0) {
                    out1.add(new Entry(i, getOutdoorValue(stat)));
                }
            } else if (!out) {
                if (getIndoorValue(stat) != 0) {
                    out1.add(new Entry(i, getIndoorValue(stat)));
                }
            }
            axisValues.put(i, DateUtils.getDateByFormat(stat.getTime(), "ha"));
        }

        // An existing set at this position only has its values replaced; it keeps the color it was
        // created with and the color passed here is not applied.
        if (chart.getData() != null && chart.getData().getDataSetCount() > position) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(position);
            set1.setValues(out1);

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {
            LineDataSet set1;

            // create a dataset
            set1 = new LineDataSet(out1, "");
            configSet(set1, color);

            // A new set is appended to the chart's existing data, or becomes the first set of new
            // data.
            LineData data = chart.getLineData();
            if (data != null) {
                // add the dataset
                data.addDataSet(set1);
            } else {
                // create a data object with this dataset
                data = new LineData(set1);
            }

            chart.setData(data);
            chart.invalidate();
        }
    }

    /**
     * Draws a flat list as two lines, indoor at index 0 in blue and outdoor at index 1 in black,
     * keeping zero values unlike printData. Null or empty input only hides the chart and shows the
     * empty view.
     */
    protected void setData(List<WeatherStat> stats) {
        if (stats == null || stats.size() == 0) {
            chart.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);


            ArrayList<Entry> in = new ArrayList<>();
            ArrayList<Entry> out = new ArrayList<>();
            axisValues.clear();

            for (int i = 0; i < stats.size(); i++) {
                WeatherStat stat = stats.get(i);
                in.add(new Entry(i, getIndoorValue(stat)));
                out.add(new Entry(i, getOutdoorValue(stat)));
                axisValues.put(i, DateUtils.getDateByFormat(stat.getTime(), "ha"));

            }

            // When data already exists, sets 0 and 1 are refilled in place instead of being
            // recreated.
            if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
                LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
                set1.setValues(in);
                set2.setValues(out);

                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
                chart.invalidate();
            } else {
                LineDataSet set1;

                // create the indoor dataset
                set1 = new LineDataSet(in, "");
                LineDataSet set2;

                // create the outdoor dataset
                set2 = new LineDataSet(out, "");

                configSet(set1, getResources().getColor(R.color.blue_button_color));
                configSet(set2, getResources().getColor(android.R.color.black));


                // create a data object with indoor and outdoor data
                LineData data = new LineData(set1, set2);

                chart.setData(data);
                chart.invalidate();
            }
        }
    }

    /**
     * Lines have no circles or value text, are 2 wide and are smoothed as cubic curves of
     * intensity 0.2.
     */
    private void configSet(LineDataSet set1, int color) {
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setValueTextSize(9f);
        set1.setDrawValues(false);
        set1.setLineWidth(2f);

        set1.setColor(color);

        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.2f);
    }

    /**
     * Calendar handles month and year edges, e.g. 1 March steps back to the last day of February.
     */
    private void previousDay() {
        Calendar c = new GregorianCalendar();
        c.setTime(currentDate);

        c.add(Calendar.DAY_OF_MONTH, -1);
        changeDate(c.getTime());
    }

    private void nextDay() {
        Calendar c = new GregorianCalendar();
        c.setTime(currentDate);

        c.add(Calendar.DAY_OF_MONTH, 1);
        changeDate(c.getTime());
    }

    /**
     * currentDate is set before getServerData because the subclass reads it to build the request
     * range. The header shows the day, the localized connector text quoted as a literal, and the
     * month name.
     */
    private void changeDate(Date date) {
        currentDate = date;
        dayText.setText(DateUtils.getDateByFormat(date, "dd '" + getString(R.string.UTIL_OF) + "' MMMM"));
        getServerData();
    }

    /**
     * Position modulo 8 picks one of eight colors, so position 8 is black again; a negative
     * position gives a negative remainder and falls to the default black.
     */
    private int getDeviceColor(int position) {
        int color;

        switch (position%8){
            case 0:{
                color = getResources().getColor(android.R.color.black);
            }
            break;
            case 1:{
                color = getResources().getColor(R.color.blue_button_color);
            }
            break;
            case 2:{
                color =getResources().getColor(R.color.device_tab_orange_text);
            }
            break;
            case 3:{
                color =getResources().getColor(R.color.red_legend);
            }
            break;
            case 4:{
                color =getResources().getColor(R.color.yellow_legend);
            }
            break;
            case 5:{
                color =getResources().getColor(android.R.color.holo_purple);
            }
            break;
            case 6:{
                color =getResources().getColor(R.color.brown_legend);
            }
            break;
            case 7:{
                color =getResources().getColor(android.R.color.holo_blue_dark);
            }
            break;
            default:{
                color =getResources().getColor(android.R.color.black);
            }
            break;
        }
        return color;
    }
}
