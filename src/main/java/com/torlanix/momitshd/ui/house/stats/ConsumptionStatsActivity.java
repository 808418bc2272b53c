/*
 * Shows an installation's energy use as a bar chart, with one bar per hour of the chosen day or
 * one per day of the chosen week. onCreate reads the installation id, styles the chart and calls
 * changeDate, which stores currentDate and starts getServerData. The server callback passes the
 * device stats to fillData, which totals energy and time, pads missing slots through fillEmptyData
 * and hands the list to setData for drawing. The prev/next buttons and the grouping dialog all
 * lead back into changeDate. selectedGroupBy, currentDate and axisValues are shared by the
 * request, the padding and the axis label formatter, so the grouping must be set before the date
 * changes.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.ConsumptionStatTotal;
import com.torrito.dekaservice.pojo.ConsumptionStats;
import com.torrito.dekaservice.pojo.DevicesConsumptionStatTotal;
import com.torrito.dekaservice.service.ServiceCallback;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.DialogSelectHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.dialogs.OptionsDialog;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ConsumptionStatsActivity extends HomeBaseActivity {

    /**
     * These are positions in the grouping dialog list, and selectedGroupBy holds one of them; it
     * chooses the request range, the server grouping, the padding size and the label format.
     */
    private final int SELETOR_DAILY = 0;
    private final int SELETOR_WEEKLY = 1;

    /**
     * These DateUtils patterns give an hour with its AM/PM marker ("ha") or a short weekday name
     * ("E"); fillEmptyData also uses them as keys to match server rows to slots, so changing them
     * changes the matching.
     */
    private final String DAILY_FORMAT = "ha";
    private final String WEEKLY_FORMAT = "E";

    @BindView(R.id.chart)
    BarChart chart;
    @BindView(R.id.day_text)
    TypefaceTextView dayText;
    @BindView(R.id.group_text)
    TypefaceTextView groupText;
    @BindView(R.id.total_consumption_text)
    TextView totalConsumptionText;
    @BindView(R.id.empty_text)
    View emptyView;
    @BindView(R.id.energy_value_text)
    TextView energyValue;

    /**
     * Maps each bar index to the label built for it in setData; it is cleared and refilled on
     * every load and read by the x-axis formatter at draw time.
     */
    Map<Integer, String> axisValues;

    Date currentDate;
    /**
     * This stays null when the intent has no extras and is -1 when the extra is absent;
     * getServerData requests nothing in either case.
     */
    Long installationId;

    YAxis leftAxis;
    XAxis bottomAxis;

    private int selectedGroupBy;
    /**
     * Holds the hour labels that the daily x-axis actually prints; every other hour's label is
     * drawn empty so that 24 bars don't crowd the axis.
     */
    private Set<String> hoursForShow;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consumption_stats);
        ButterKnife.bind(this);

        if(getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if(extras != null ) {
            this.installationId = extras.getLong("extra.installation.id", -1L);
        }

        // These must be set before configure and the first changeDate, because the formatter, the
        // listener and the request all read them.
        selectedGroupBy = SELETOR_DAILY;
        axisValues = new HashMap<>();
        configure();
        Calendar calendar = new GregorianCalendar();
        // Hour 0 of the 12-hour field is 0 or 12, and both are multiples of 3. Eight 3-hour steps
        // cover the full 24 hours, so the set ends up with the same eight labels (0, 3, ..., 21
        // o'clock) in either half of the day. Minutes are left as they are, but "ha" ignores them.
        calendar.set(Calendar.HOUR, 0);
        hoursForShow = new HashSet<>();
        hoursForShow.add(DateUtils.getDateByFormat(calendar.getTime(), DAILY_FORMAT));
        calendar.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(calendar.getTime(), DAILY_FORMAT));
        calendar.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(calendar.getTime(), DAILY_FORMAT));
        calendar.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(calendar.getTime(), DAILY_FORMAT));
        calendar.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(calendar.getTime(), DAILY_FORMAT));
        calendar.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(calendar.getTime(), DAILY_FORMAT));
        calendar.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(calendar.getTime(), DAILY_FORMAT));
        calendar.add(Calendar.HOUR_OF_DAY, 3);
        hoursForShow.add(DateUtils.getDateByFormat(calendar.getTime(), DAILY_FORMAT));

        setTitle(getString(R.string.STATS_CONSUMPTION));
        // The first load is for today and starts the first request.
        changeDate(new Date());
    }

    @OnClick({R.id.prev, R.id.next})
    public void onClick(View v) {
        // Each button moves currentDate back or forward by one day or one week, depending on the
        // grouping.
        switch (v.getId()) {
            case R.id.prev:
                previousDay();
                break;
            case R.id.next:
                nextDay();
                break;
        }
    }

    @OnClick(R.id.group_selector)
    public void onClick() {

        // The two options are listed in the same order as the SELETOR constants, so the current
        // grouping index preselects its entry.
        OptionsDialog<String> dialog = new OptionsDialog<>(this,
                Arrays.asList(
                        getString(R.string.STATS_DAILY),
                        getString(R.string.STATS_WEEKLY)
                ),
                selectedGroupBy, new DialogSelectHandler<String>() {
            @Override
            public void onSelect(String option, int position) {
                // Picking the grouping that is already active does nothing, so no new request is
                // made.
                if (option != null && selectedGroupBy != position) {
                    selectedGroupBy = position;
                    groupText.setText(option);
                    if (selectedGroupBy == SELETOR_DAILY) {
                        changeDate(currentDate);
                    } else {
                        // Weekly mode moves currentDate to the first date of its week, so later
                        // week steps keep landing on week starts.
                        currentDate = DateUtils.getStartEndWeek(currentDate).first;
                        changeDate(currentDate);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Styles the chart once; values on the left axis are minutes, shown as whole hours, and the
     * maximum is set on each load in setData.
     */
    private void configure() {

        leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMinValue(0);
        leftAxis.setYOffset(0);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.secondaryTextColor));
        leftAxis.setTextSize(12f);
        leftAxis.setValueFormatter(getYAxisValueFormatter());
        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);

        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        // disable scaling and dragging
        chart.setPinchZoom(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);


        // Tapping a bar shows a floating kWh label over the tap point; the energy comes from the
        // data object each BarEntry carries.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Bars whose energy is zero, which includes padded slots, hide the label instead
                // of showing it.
                if(e.getData() != null && (Double) e.getData() != 0) {
                    String energyText = String.format("%.2f", (Double) e.getData()) + " " + getString(R.string.STATS_KWH);
                    energyValue.setText(energyText);
                    energyValue.setVisibility(View.VISIBLE);
                    energyValue.invalidate();

                    int posx = (int) h.getXPx();
                    int posy = (int) h.getYPx();

                    // If the label hasn't been measured yet, 200 px is assumed as its width. The
                    // label is centred on the tap and raised 120 px, but never above the top: a
                    // tap at (300, 400) with width 200 gives margins left 200 and top 280.
                    int viewWidth = energyValue.getMeasuredWidth() > 0 ? energyValue.getMeasuredWidth() : 200;
                    posx = posx - viewWidth / 2;
                    posy = posy - 120;
                    posy = Math.max(posy, 0);
                    ((FrameLayout.LayoutParams)energyValue.getLayoutParams()).setMargins(posx, posy, 0, 0);

                } else {
                    energyValue.setText("");
                    energyValue.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected() {
                energyValue.setText("");
                energyValue.setVisibility(View.GONE);
            }
        });


        bottomAxis = chart.getXAxis();
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomAxis.setXOffset(-10f);
        bottomAxis.setYOffset(5f);
        bottomAxis.setTextSize(10f);
        // The bar at x=0 is 0.7 wide, and starting the axis at -0.5 keeps its left half from being
        // cut off.
        bottomAxis.setAxisMinimum(-0.5f);
        bottomAxis.setCenterAxisLabels(false);

        bottomAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Labels come from axisValues by bar index. Weekly mode shows every label and
                // daily mode only those in hoursForShow. Dots and spaces are removed and the text
                // lowercased, so "3 p.m." becomes "3pm".
                String text = axisValues.get((int)value);

                if(selectedGroupBy == SELETOR_WEEKLY || hoursForShow.contains(text)) {
                    return text != null ? text.replace(".", "").replace(" ", "").toLowerCase() : "";
                } else {
                    return "";
                }
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        chart.animateX(1000);
    }

    /**
     * Draws one bar per stat at x = its index, with the time as height and the energy attached as
     * entry data. An empty or null list shows the empty view instead.
     */
    protected void setData(List<ConsumptionStats> consumptionStats) {
        if(consumptionStats != null && consumptionStats.size() != 0) {

            chart.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            int maxValue;
            ArrayList<BarEntry> values1 = new ArrayList<>();

            bottomAxis.setLabelCount(consumptionStats.size());
            axisValues.clear();

            // The largest time is kept as a truncated int, since it is only used to pick the axis
            // maximum in whole hours.
            int maxMinutes = 0;
            for (int i = 0; i < consumptionStats.size(); i++) {
                ConsumptionStats currentStat = consumptionStats.get(i);
                double currentMinutes = getValue(currentStat);
                if ( currentMinutes > maxMinutes ) {
                    maxMinutes = (int) currentMinutes;
                }

                values1.add(new BarEntry(i, getValue(currentStat), currentStat.getEnergyConsumption() != null ? currentStat.getEnergyConsumption() : 0.0));


                String date;
                if(selectedGroupBy == SELETOR_DAILY) {
                    date = DateUtils.getDateByFormat(currentStat.getStartTime(), DAILY_FORMAT);
                } else {
                    // Weekday names follow the user's language setting rather than the device
                    // locale.
                    date = DateUtils.getDateByFormat(currentStat.getStartTime(), WEEKLY_FORMAT, new Locale(PreferencesManager.getInstance().getUserLanguage().toLowerCase()));
                }
                axisValues.put(i, date);

            }

            // The maximum is rounded up to the next whole hour in minutes: a largest value of 130
            // gives 3 h, or 180; exactly 120 also gives 180; all zeros give 60.
            int maxHour = (maxMinutes/60)+1;
            maxValue = maxHour * 60;

            leftAxis.setAxisMaximum(maxValue);
            // One gridline per hour including zero, at most 10; passing true makes the library
            // place exactly that many labels.
            leftAxis.setLabelCount(Math.min(maxHour + 1, 10), true);


            BarDataSet set1;

            // Later loads reuse the existing data set. The highlight is cleared because its index
            // could point at a different bar in the new data.
            if (chart.getData() != null &&
                    chart.getData().getDataSetCount() > 0) {
                    set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
                    set1.setValues(values1);
                    chart.highlightValue(null);
                    chart.getData().notifyDataChanged();
                    chart.notifyDataSetChanged();
                    chart.invalidate();
            } else {
                    set1 = new BarDataSet(values1, "");


                    configSet(set1, getResources().getColor(R.color.blue_button_color), consumptionStats);


                BarData data = new BarData(set1);
                // Each bar fills 0.7 of its unit slot, leaving gaps between bars.
                data.setBarWidth(0.7f);


                chart.setData(data);
                chart.invalidate();
            }
        } else {
            chart.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void configSet(BarDataSet set, int color, List<ConsumptionStats> consumptionStats){
        set.setValueTextSize(9);
        set.setDrawValues(false);
        set.setColor(color);
    }

    /**
     * Moves back one day, or one week in weekly mode, from currentDate and reloads.
     */
    private void previousDay() {
        Calendar c = new GregorianCalendar();
        c.setTime(currentDate);
        if (selectedGroupBy == SELETOR_DAILY) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            c.add(Calendar.WEEK_OF_MONTH, -1);
        }
        changeDate(c.getTime());
    }

    private void nextDay() {
        Calendar c = new GregorianCalendar();
        c.setTime(currentDate);

        if (selectedGroupBy == SELETOR_DAILY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            c.add(Calendar.WEEK_OF_MONTH, 1);
        }
        changeDate(c.getTime());
    }

    /**
     * Hides any tap label left from the old data, shows currentDate as day and month joined by the
     * localized "of" word, then reloads. In weekly mode this shows the week's start date.
     */
    private void changeDate(Date date) {
        energyValue.setText("");
        energyValue.setVisibility(View.GONE);
        currentDate = date;
        dayText.setText(DateUtils.getDateByFormat(date, "dd '" + getString(R.string.UTIL_OF) + "' MMMM"));
        getServerData();
    }

    /**
     * Daily mode asks for the day's range grouped "hourly"; weekly mode asks for the week's range
     * grouped "daily". A loading dialog stays up until onFinish.
     */
    protected void getServerData() {
        if(installationId != null && !installationId.equals(-1L)) {

            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();

            Pair<Date, Date> dates;
            String groupBy;
            if(selectedGroupBy == SELETOR_DAILY) {
                dates = DateUtils.getStartEndHourOfDay(currentDate);
                groupBy = "hourly";
            } else {
                dates = DateUtils.getStartEndWeek(currentDate);
                groupBy = "daily";
            }

            RestSessionService.with(this)
                    .getInstallationConsumptionStats(installationId, dates.first, dates.second, groupBy, new ServiceCallback<ServerResponse<DevicesConsumptionStatTotal>>() {
                        @Override
                        public void onResults(ServerResponse<DevicesConsumptionStatTotal> results) {
                            // A missing response or missing data is passed on as null, which
                            // fillData turns into the empty view.
                            if (results != null && results.getData() != null) {
                                fillData(results.getData().getDeviceStats());
                            } else {
                                fillData(null);
                            }
                        }

                        @Override
                        public void onFinish() {
                            dialog.dismiss();
                        }
                    });
        }

    }

    /**
     * Joins every device's stat list into one list and sums energy and time over all of them, with
     * null counted as 0. The total shows even when the chart later pads slots.
     */
    private void fillData(List<ConsumptionStatTotal> consumptionStatTotal) {
        totalConsumptionText.setText("");
        if(consumptionStatTotal != null && consumptionStatTotal.size() != 0) {

            List<ConsumptionStats> consumptionStats = new ArrayList<>();

            double totalEnergy = 0.0;
            double totalTime = 0.0;
            for(ConsumptionStatTotal currentStatTotal : consumptionStatTotal ) {
                if(currentStatTotal.getConsumptionStats() != null) {
                    consumptionStats.addAll(currentStatTotal.getConsumptionStats());
                    for(ConsumptionStats currentStats : currentStatTotal.getConsumptionStats()) {
                        totalEnergy += currentStats.getEnergyConsumption() != null ? currentStats.getEnergyConsumption() : 0.0;
                        totalTime += currentStats.getTimeConsumption() != null ? currentStats.getTimeConsumption() : 0.0;
                    }
                }
            }

            // For example, 3.254 kWh gives "3.25" plus the unit text with no space between; the
            // time part is added only when some time was recorded.
            String totalText = String.format("%.2f", totalEnergy) + getString(R.string.STATS_KWH);
            if(totalTime > 0) {
                totalText += " (" + DateUtils.getHours(totalTime) + ")";
            }
            totalConsumptionText.setText(totalText);
            consumptionStats = fillEmptyData(consumptionStats);
            setData(consumptionStats);

        } else {
            setData(new ArrayList<ConsumptionStats>());
        }
    }

    /**
     * Pads the list to 24 hourly or 7 daily slots. A list that already has that size is returned
     * unchanged. Otherwise the loop steps from the range start up to, but not including, its end;
     * for each slot it keeps the first stat with the same formatted label, or adds a zero
     * placeholder.
     */
    private List<ConsumptionStats> fillEmptyData(List<ConsumptionStats> stats) {

        final int MUST_SIZE;
        if(selectedGroupBy == SELETOR_DAILY) {
            MUST_SIZE = 24;
        } else {
            MUST_SIZE = 7;
        }

        if(stats.size() != MUST_SIZE) {
            List<ConsumptionStats> filledStats = new ArrayList<>();
            Pair<Date, Date> dates;
            if(selectedGroupBy == SELETOR_DAILY) {
                dates = DateUtils.getStartEndHourOfDay(currentDate);
            } else {
                dates = DateUtils.getStartEndWeek(currentDate);
            }

            Calendar calendar = new GregorianCalendar();
            calendar.setTime(dates.first);

            while(calendar.getTimeInMillis() < dates.second.getTime() ) {
                String calendarFormat = DateUtils.getDateByFormat(calendar.getTime(), selectedGroupBy == SELETOR_DAILY ? DAILY_FORMAT : WEEKLY_FORMAT);
                boolean dateFound = false;
                for(ConsumptionStats stat : stats) {
                    String format = DateUtils.getDateByFormat(stat.getStartTime(), selectedGroupBy == SELETOR_DAILY ? DAILY_FORMAT : WEEKLY_FORMAT);
                    if(calendarFormat.equals(format)) {
                        dateFound = true;
                        filledStats.add(stat);
                        break;
                    }
                }
                if(!dateFound) {
                    // A placeholder has zero time and energy, so it draws no bar height, and
                    // tapping it hides the label.
                    ConsumptionStats stat = new ConsumptionStats();
                    stat.setStartTime(calendar.getTime());
                    stat.setEnergyConsumption(0d);
                    stat.setTimeConsumption(0d);
                    filledStats.add(stat);
                }
                calendar.add(selectedGroupBy == SELETOR_DAILY ? Calendar.HOUR_OF_DAY : Calendar.DAY_OF_WEEK, 1);
            }
            stats = filledStats;
        }
        return stats;
    }

    /**
     * Y values are minutes, and the label shows whole hours truncated: 150 gives "2h".
     */
    protected IAxisValueFormatter getYAxisValueFormatter() {
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int)(value/60) + "h";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        };
    }

    /**
     * The bar height is the time consumption, with 0 used when the item or its time is null.
     */
    protected Float getValue(ConsumptionStats item){
        return item != null && item.getTimeConsumption() != null ? item.getTimeConsumption().floatValue() : Float.valueOf(0f);
    }
}
