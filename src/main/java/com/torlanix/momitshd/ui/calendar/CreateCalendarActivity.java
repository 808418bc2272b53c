/*
 * Lets the user create, rename or delete a calendar of a house, and shows its periods on a weekly
 * timeline with one row per day and one sub-row per device. With no calendar id, it first creates
 * a placeholder calendar on the server so periods can be added at once, and deletes that
 * placeholder if the user backs out. With an id, it loads the calendar from the server instead.
 * Loaded data goes through fillCalendar into the shared calendar and devices fields and into
 * fillPeriods, which clears the day containers, groups periods by weekday and places one
 * PeriodView per period by its start minute. Periods are created and edited in
 * CreatePeriodActivity, and a successful result from it reloads only the periods. ButterKnife
 * binding in onCreate must run before configure, since every later step uses the bound views.
 */
package com.torlanix.momitshd.ui.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerCalendarResponse;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Period;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.calendar.period.CreatePeriodActivity;
import com.torlanix.momitshd.ui.layouts.PeriodView;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceButton;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateCalendarActivity extends HomeBaseActivity {

    // Input
    Long calendarToEdit;
    /**
     * House (installation) the calendar belongs to. Like calendarToEdit above, it comes from the
     * launching intent; a missing or 0 calendar id means a new calendar is created, and
     * createEmptyCalendar then replaces it with the placeholder's id.
     */
    Long houseId;

    // Data
    boolean isNew = true;
    /**
     * Last calendar received from the server; it is null until a create or load response arrives,
     * so every action that needs an id checks it first. isNew above stays true while the calendar
     * is a placeholder made by this screen, which onBackPressed deletes.
     */
    Calendar calendar;
    /**
     * Ids of the calendar's Device.TYPE_THERMOSTATE devices, each followed by a dash (devices 5
     * and 9 give "5-9-"), handed to CreatePeriodActivity as extra.devices.
     */
    String devices;

    public static final int CREATE_CALENDAR_REQUEST = 2222;

    /**
     * Vertical marker that fillCurrentHour places at the current time of day on the timeline.
     */
    @BindView(R.id.hour_separator)
    View hourSeparator;

    @BindView(R.id.name_edit)
    EditText nameEdit;

    @BindView(R.id.period_quantity)
    TextView periodQuantity;

    @BindView(R.id.delete_calendar_button)
    TypefaceButton deleteCalendarButton;

    /**
     * Day labels whose height grows with the number of device rows, so they stay level with their
     * period containers.
     */
    @BindView(R.id.schedule_label_monday)
    TypefaceTextView scheduleLabelMonday;
    @BindView(R.id.schedule_label_tuesday)
    TypefaceTextView scheduleLabelTuesday;
    @BindView(R.id.schedule_label_wednesday)
    TypefaceTextView scheduleLabelWednesday;
    @BindView(R.id.schedule_label_thursday)
    TypefaceTextView scheduleLabelThursday;
    @BindView(R.id.schedule_label_friday)
    TypefaceTextView scheduleLabelFriday;
    @BindView(R.id.schedule_label_saturday)
    TypefaceTextView scheduleLabelSaturday;
    @BindView(R.id.schedule_label_sunday)
    TypefaceTextView scheduleLabelSunday;

    /**
     * Per-day timeline containers; each holds a bottom separator plus one PeriodView per period on
     * that day.
     */
    @BindView(R.id.monday_period_container)
    FrameLayout mondayPeriodContainer;
    @BindView(R.id.tuesday_period_container)
    FrameLayout tuesdayPeriodContainer;
    @BindView(R.id.wednesday_period_container)
    FrameLayout wednesdayPeriodContainer;
    @BindView(R.id.thursday_period_container)
    FrameLayout thursdayPeriodContainer;
    @BindView(R.id.friday_period_container)
    FrameLayout fridayPeriodContainer;
    @BindView(R.id.saturday_period_container)
    FrameLayout saturdayPeriodContainer;
    @BindView(R.id.sunday_period_container)
    FrameLayout sundayPeriodContainer;

    /**
     * One ButterKnife-bound handler for three buttons; the finalize button and the confirm menu
     * item both lead to sendCalendarToServer.
     */
    @Override
    @OnClick({R.id.new_period_button, R.id.delete_calendar_button, R.id.finalize_button})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.new_period_button:
                createPeriod();
                break;

            case R.id.delete_calendar_button:
                deleteCalendar();
                break;

            case R.id.finalize_button:
                sendCalendarToServer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_calendar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Bundle.getLong returns 0 for a missing key, so a bundle without a calendar id still
        // makes configure create a new calendar; with no extras at all, calendarToEdit stays null
        // with the same result.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            calendarToEdit = extras.getLong("extra.calendar.id");
            houseId = extras.getLong("extra.installation.id");
        }
        // Binding must come before configure, which reads and changes the bound views.
        ButterKnife.bind(this);
        configure();
    }

    // ***********************************************************************************************
    // Methods
    // ***********************************************************************************************

    private void configure() {

        // Count label for a fresh calendar: the number 0 followed by the localized periods word.
        final String periods = "0 " + getString(R.string.CALENDAR_DETAILS_PERIODS);

        fillCurrentHour();

        // Setting isNew to false keeps an existing calendar from being deleted when the user backs
        // out.
        if (calendarToEdit != null && calendarToEdit > 0) {    // Editing or viewing a calendar
            isNew = false;
            getServerData(false);
        }
        else {                          // Creating a new Calendar
            isNew = true;
            deleteCalendarButton.setVisibility(View.GONE);
            // The calendar is created on the server right away, because periods need a calendar id
            // before the user ever saves.
            createEmptyCalendar();
            periodQuantity.setText(periods);
        }
    }

    /**
     * Creates a placeholder calendar under houseId with the default localized name. On a null
     * response or missing data, calendar stays null, and then adding a period, tapping one or
     * saving does nothing.
     */
    private void createEmptyCalendar() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        RestSessionService.with(this).createCalendar(
                houseId,
                getString(R.string.CALENDAR_DETAILS_NEW_CALENDAR),
                new ServiceCallback<ServerCalendarResponse>() {
                    @Override
                    public void onResults(ServerCalendarResponse results) {
                        if (results != null && results.getData() != null) {
                            calendar = results.getData();
                            calendarToEdit = calendar.getId();
                            fillCalendarDevices(results.getData());
                        }
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Loads calendarToEdit from the server. With onlyPeriods true, the title and name field are
     * left alone, so a name the user is typing survives a reload after a period edit. If the
     * server returns nothing, the screen turns into a new calendar instead.
     */
    protected void getServerData(boolean onlyPeriods) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        RestSessionService.with(this).getCalendarData(
                calendarToEdit,
                new ServiceCallbackOnlyOnServiceResults<Calendar>() {
                    @Override
                    public void onResults(Calendar results) {
                        if (results != null)
                            fillCalendar(results, onlyPeriods);
                        else {
                            // A missing calendar is replaced by a fresh placeholder, which
                            // onBackPressed deletes again if the user leaves without saving.
                            isNew = true;
                            createEmptyCalendar();
                        }
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Overrides the base class hook; here it is the refresh after a saved period and reloads only
     * periods and devices.
     */
    @Override
    protected void getServerData() {
        getServerData(true);
    }

    /**
     * Stores the loaded calendar as shared state, then redraws the periods and rebuilds the device
     * list passed to period screens.
     */
    private void fillCalendar(Calendar results, boolean onlyPeriods) {
        if (results == null)
            return;

        calendar = results;

        // Title and name are filled only on the first load of an existing calendar.
        if (!isNew && !onlyPeriods) {
            setTitle(results.getName());
            nameEdit.setText(results.getName());
        }

        fillPeriods(results.getPeriods());

        fillCalendarDevices(results);
    }

    /**
     * Rebuilds devices from scratch, keeping only thermostat-type devices; no devices, or none of
     * that type, leaves an empty string.
     */
    private void fillCalendarDevices(Calendar calendar) {
        devices = "";

        if (calendar.getDevices() != null) {
            for (Device device : calendar.getDevices()) {
                if (device.getType() == Device.TYPE_THERMOSTATE) {
                    devices += device.getId() + "-";
                }
            }
        }
    }

    /**
     * Places hourSeparator at the current local time, computed once when the screen is configured.
     * Example: a 120 px column gives 2 px per minute, so at 14:30 the 870 minutes put the marker
     * 1740 px from the left; the int cast drops any fraction.
     */
    private void fillCurrentHour() {
        final int THIN_MINUTES_WIDTH = getResources().getDimensionPixelSize(R.dimen.period_schedule_day_column_width);
        // Pixels per minute, the column width covering one hour
        double factor = THIN_MINUTES_WIDTH / 60.0;

        GregorianCalendar calendar = new GregorianCalendar();
        int hourOfDay = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        int minutes = calendar.get(GregorianCalendar.MINUTE);

        int totalMinutes = hourOfDay * 60 + minutes;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hourSeparator.getLayoutParams();
        params.leftMargin = (int) (totalMinutes * factor);
        hourSeparator.setLayoutParams(params);
    }

    /**
     * Redraws the whole timeline from the period list. A null list leaves the containers empty and
     * the count label unchanged.
     */
    private void fillPeriods(List<Period> results) {

        resetPeriodsContainer();

        if (results != null) {

            final int THIN_MINUTES_WIDTH = getResources().getDimensionPixelSize(R.dimen.period_schedule_day_column_width);
            // Pixels per minute, the column width covering one hour
            double factor = THIN_MINUTES_WIDTH / 60.0;

            // Counts periods, not day entries, so a period set on three days still counts once.
            String calendarQuantity = results.size() + " " + getString(R.string.CALENDAR_DETAILS_PERIODS);
            periodQuantity.setText(calendarQuantity);

            // Keys M, T, W, TH, F, S and SU each map to that day's periods. A day with no periods
            // has no key, so get returns null and addPeriodViewByPeriod skips that day.
            Map<String, List<Period>> mapPeriods = getMapPeriods(results);

            // Add all the periods to the containers
            addPeriodViewByPeriod(this.scheduleLabelMonday, this.mondayPeriodContainer, mapPeriods.get("M"), factor);
            addPeriodViewByPeriod(this.scheduleLabelTuesday, this.tuesdayPeriodContainer, mapPeriods.get("T"), factor);
            addPeriodViewByPeriod(this.scheduleLabelWednesday, this.wednesdayPeriodContainer, mapPeriods.get("W"), factor);
            addPeriodViewByPeriod(this.scheduleLabelThursday, this.thursdayPeriodContainer, mapPeriods.get("TH"), factor);
            addPeriodViewByPeriod(this.scheduleLabelFriday, this.fridayPeriodContainer, mapPeriods.get("F"), factor);
            addPeriodViewByPeriod(this.scheduleLabelSaturday, this.saturdayPeriodContainer, mapPeriods.get("S"), factor);
            addPeriodViewByPeriod(this.scheduleLabelSunday, this.sundayPeriodContainer, mapPeriods.get("SU"), factor);
        }
    }

    /**
     * Groups periods by their weekday flags. A null flag counts as false, a period on several days
     * lands in several lists, and each list keeps the input order.
     */
    private Map<String, List<Period>> getMapPeriods(List<Period> results) {
        Map<String, List<Period>> mapPeriods = new HashMap<>();

        for (Period period : results) {

            if (period.getMonday() != null && period.getMonday()) {
                List<Period> periodsByDay = mapPeriods.get("M");
                if (periodsByDay == null) {
                    periodsByDay = new ArrayList<>();
                }

                periodsByDay.add(period);
                mapPeriods.put("M", periodsByDay);
            }
            if (period.getTuesday() != null && period.getTuesday()) {
                List<Period> periodsByDay = mapPeriods.get("T");
                if (periodsByDay == null) {
                    periodsByDay = new ArrayList<>();
                }

                periodsByDay.add(period);
                mapPeriods.put("T", periodsByDay);
            }
            if (period.getWednesday() != null && period.getWednesday()) {
                List<Period> periodsByDay = mapPeriods.get("W");
                if (periodsByDay == null) {
                    periodsByDay = new ArrayList<>();
                }

                periodsByDay.add(period);
                mapPeriods.put("W", periodsByDay);
            }
            if (period.getThursday() != null && period.getThursday()) {
                List<Period> periodsByDay = mapPeriods.get("TH");
                if (periodsByDay == null) {
                    periodsByDay = new ArrayList<>();
                }

                periodsByDay.add(period);
                mapPeriods.put("TH", periodsByDay);
            }
            if (period.getFriday() != null && period.getFriday()) {
                List<Period> periodsByDay = mapPeriods.get("F");
                if (periodsByDay == null) {
                    periodsByDay = new ArrayList<>();
                }

                periodsByDay.add(period);
                mapPeriods.put("F", periodsByDay);

            }
            if (period.getSaturday() != null && period.getSaturday()) {
                List<Period> periodsByDay = mapPeriods.get("S");
                if (periodsByDay == null) {
                    periodsByDay = new ArrayList<>();
                }

                periodsByDay.add(period);
                mapPeriods.put("S", periodsByDay);
            }
            if (period.getSunday() != null && period.getSunday()) {
                List<Period> periodsByDay = mapPeriods.get("SU");
                if (periodsByDay == null) {
                    periodsByDay = new ArrayList<>();
                }

                periodsByDay.add(period);
                mapPeriods.put("SU", periodsByDay);
            }

        }
        return mapPeriods;
    }

    /**
     * Restores the empty state before redrawing: every day label goes back to one row height,
     * every container is emptied, then a separator is added as each container's first child so
     * later PeriodViews are drawn over it.
     */
    private void resetPeriodsContainer() {

        scheduleLabelMonday.setHeight(getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height));
        scheduleLabelTuesday.setHeight(getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height));
        scheduleLabelWednesday.setHeight(getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height));
        scheduleLabelThursday.setHeight(getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height));
        scheduleLabelFriday.setHeight(getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height));
        scheduleLabelSaturday.setHeight(getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height));
        scheduleLabelSunday.setHeight(getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height));

        removeAllChildViews(mondayPeriodContainer);
        removeAllChildViews(wednesdayPeriodContainer);
        removeAllChildViews(thursdayPeriodContainer);
        removeAllChildViews(fridayPeriodContainer);
        removeAllChildViews(saturdayPeriodContainer);
        removeAllChildViews(sundayPeriodContainer);
        removeAllChildViews(tuesdayPeriodContainer);

        // Add lines to all the containers
        addSeparatorToContainer(mondayPeriodContainer);
        addSeparatorToContainer(wednesdayPeriodContainer);
        addSeparatorToContainer(thursdayPeriodContainer);
        addSeparatorToContainer(fridayPeriodContainer);
        addSeparatorToContainer(saturdayPeriodContainer);
        addSeparatorToContainer(sundayPeriodContainer);
        addSeparatorToContainer(tuesdayPeriodContainer);
    }

    /**
     * Empties a day container before its periods are drawn again.
     */
    void removeAllChildViews(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        viewGroup.removeAllViewsInLayout();
    }

    /**
     * Adds the container's border line in R.color.border.
     */
    private void addSeparatorToContainer(FrameLayout container) {
        View verticalSeparatorView = new View(CreateCalendarActivity.this);
        verticalSeparatorView.setBackgroundColor(getResources().getColor(R.color.border));

        // 1px line at the bottom of the container
        FrameLayout.LayoutParams paramsSeparator = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
        container.addView(verticalSeparatorView, paramsSeparator);
    }

    /**
     * Draws one day's periods into its container, one sub-row per device, and sizes the day label
     * and container to the total rows. The list is sorted in place, which also reorders the list
     * held in the day map.
     */
    private void addPeriodViewByPeriod(TextView label, FrameLayout container, List<Period> results, double factor) {
        if (results == null || results.size() == 0)
            return;

        // Group the periods by device
        Collections.sort(results, new Comparator<Period>() {
            // Puts periods of the same device next to each other, ordered by device id; two
            // periods without a device compare equal.
            @Override
            public int compare(Period o1, Period o2) {
                int comparison = 1;
                if (o1.getDevice() == null && o2.getDevice() == null)
                    comparison = 0;
                else if (o1.getDevice() != null && o2.getDevice() != null)
                    comparison = o1.getDevice().getId().compareTo(o2.getDevice().getId());

                return comparison;
            }
        });

        // topMargin is the y offset of the current device row, and rowHeight is the total height
        // needed so far; both start at the first row.
        int topMargin = 0;
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height);
        Long currentDevice = null;

        // Create a parent view for every period
        for (final Period period : results) {
            PeriodView pView = new PeriodView(this);

            // Until we set a device, don't consider it on the logic
            if (currentDevice == null && period.getDevice() != null){
                // The first period with a device fixes the first row's device, so device-less
                // periods before it share that row.
                currentDevice = period.getDevice().getId();
            }

            // Example with 40 px rows and sorted devices 3, 3, 7: both device 3 periods sit at top
            // 0, the device 7 period at top 40, and the day grows to 80 px. A period without a
            // device stays in the current row.
            if (period.getDevice() != null && !period.getDevice().getId().equals(currentDevice)) {
                // Every new device gets its own row below the previous ones
                topMargin += getResources().getDimensionPixelOffset(R.dimen.period_schedule_row_height);

                rowHeight += getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height);

                currentDevice = period.getDevice().getId();
            }

            // Calculate horizontal pos
            long minutes = (period.getStartHour() * 60) + period.getStartMin();
            // Only the start time sets the horizontal position (08:15 is 495 minutes, so 495 *
            // factor px); the stop time is only handed to PeriodView through setData.
            pView.setData(period.getStartHour(), period.getStartMin(),
                    period.getStopHour(), period.getStopMin(),
                    period.getTemperature(),
                    period.getDevice() != null ? period.getDevice().getName() : "");

            // Tapping a period opens CreatePeriodActivity for that period id. It uses the same
            // request code as a new period, so onActivityResult reloads in both cases. Taps do
            // nothing while no calendar is loaded.
            pView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (calendar != null) {
                        Intent intent = new Intent(CreateCalendarActivity.this, CreatePeriodActivity.class);
                        intent.putExtra("extra.installation.id", houseId);
                        intent.putExtra("extra.calendar.id", calendar.getId());
                        intent.putExtra("extra.devices", devices);
                        intent.putExtra("extra.period.id", period.getId());
                        startActivityForResult(intent, CreatePeriodActivity.NEW_PERIOD_REQUEST);
                    }
                }
            });

            FrameLayout.LayoutParams paramsPeriod = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsPeriod.leftMargin = (int) (minutes * factor);
            paramsPeriod.topMargin = topMargin;
            container.addView(pView, paramsPeriod);
            // Label and container heights are set on each pass, so after the loop they match the
            // final number of device rows.
            LinearLayout.LayoutParams paramsLabel = (LinearLayout.LayoutParams) label.getLayoutParams();
            paramsLabel.height = rowHeight;
            label.setLayoutParams(paramsLabel);
            LinearLayout.LayoutParams paramsContainer = (LinearLayout.LayoutParams) container.getLayoutParams();
            paramsContainer.height = rowHeight;
            container.setLayoutParams(paramsContainer);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.confirm_menu, menu);
        return true;
    }

    /**
     * The confirm item saves exactly as the finalize button does; other items, such as home/up,
     * are left to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean wasMenuOptionHandled;
        switch (item.getItemId()) {

            case R.id.menu_confirm:
                sendCalendarToServer();
                wasMenuOptionHandled = true;
                break;

            default:
                wasMenuOptionHandled = super.onOptionsItemSelected(item);
                break;
        }

        return wasMenuOptionHandled;
    }

    /**
     * A placeholder calendar made by this screen is deleted on the server and in the local
     * database before leaving with RESULT_CANCELED. If that delete fails, only a log line is
     * written and the activity stays open. An existing calendar simply goes back.
     */
    @Override
    public void onBackPressed() {
        if (isNew && calendar != null) {
            RestSessionService.with(this).deleteCalendar(calendar.getId(), new ServiceCallback() {
                @Override
                public void onResults(Object results) {

                    DatabaseUtils.get().deleteCalendar(calendar.getId());

                    setResult(RESULT_CANCELED);
                    finish();
                }

                @Override
                public void onError(Context context, String errorMessage) {
                    Log.e("MomitHome", "Error deleting calendar: " + errorMessage);
                }
            });
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a saved period (RESULT_OK) triggers a reload; cancelling CreatePeriodActivity
        // leaves the timeline as it is.
        if (requestCode == CreatePeriodActivity.NEW_PERIOD_REQUEST && resultCode == RESULT_OK)
            getServerData();
    }

    // ***********************************************************************************************
    // Actions
    // ***********************************************************************************************

    private void createPeriod() {

        // No period id is sent, so CreatePeriodActivity starts a new period for this calendar;
        // nothing happens until the calendar exists.
        if (calendar != null) {
            Intent intent = new Intent(this, CreatePeriodActivity.class);
            intent.putExtra("extra.installation.id", houseId);
            intent.putExtra("extra.calendar.id", calendar.getId());
            intent.putExtra("extra.devices", devices);
            startActivityForResult(intent, CreatePeriodActivity.NEW_PERIOD_REQUEST);
        }
    }

    /**
     * Asks for confirmation, then deletes the calendar on the server. Only a RESULT_OK response
     * removes the local copy, shows success and closes the screen with RESULT_OK. Any other
     * response just dismisses the loading dialog in onFinish and keeps the screen open.
     */
    private void deleteCalendar() {
        Utils.showConfirm(this, R.string.CALENDAR_DETAILS_DELETE_CONFIRM, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE && calendar != null) {
                    final LoadingDialog dialog2 = new LoadingDialog(CreateCalendarActivity.this);
                    dialog2.show();

                    RestSessionService.with(CreateCalendarActivity.this).deleteCalendar(calendar.getId(), new ServiceCallback<ServerResponse>() {
                        @Override
                        public void onResults(ServerResponse results) {
                            if (results != null && results.getResult() == Constants.RESULT_OK) {
                                setResult(RESULT_OK);

                                // Delete in Db
                                DatabaseUtils.get().deleteCalendar(calendar.getId());

                                Toast.makeText(CreateCalendarActivity.this, R.string.UTILS_CHANGES_MADE_SUCCESS, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFinish() {
                            dialog2.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * Saves the name with the calendar's current active flag. The emptiness check uses the raw
     * text, while the trimmed name is sent. A successful save also keeps a placeholder calendar,
     * because finishing here skips the deletion in onBackPressed. Nothing is sent while calendar
     * is null.
     */
    private void sendCalendarToServer() {
        if (!Utils.hasValue(nameEdit.getText().toString()))
            Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
        else if (calendar != null) {

            final String name = nameEdit.getText().toString().trim();
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();

            RestSessionService.with(this).updateCalendar(calendar.getId(), name, houseId, calendar.getActive(),
                    new ServiceCallback<ServerResponse>() {
                        @Override
                        public void onResults(ServerResponse results) {
                            if (results != null && results.getResult() == Constants.RESULT_OK) {
                                Toast.makeText(CreateCalendarActivity.this, R.string.UTILS_CHANGES_MADE_SUCCESS, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                            else {
                                dialog.dismiss();
                                // On failure the screen stays open so the user can retry.
                                Utils.showError(CreateCalendarActivity.this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
                            }
                        }

                        @Override
                        public void onFinish() {
                            dialog.dismiss();
                        }
                    });
        }
    }
}
