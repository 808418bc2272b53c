/*
 * Shows one thermostat, lets the user change its set point and mode, and sends those changes to
 * the server through RestSessionService. setDevice starts an asynchronous fetch, and fillData
 * renders its result into the bound views and picks the mode buttons. Set point changes from the
 * arc and from the held plus and minus buttons update the screen at once, but reach the server
 * only after a 2 s quiet period, run by a shared Timer. The fragment listens on EventBus for
 * device refresh events and posts ChangeColorEvent with a gradient derived from temperature.
 * onCreateView must run before any render call, because it binds the views and creates the timer.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.dto.UserLocationsDto;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.Weather;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.ChangeColorEvent;
import com.torlanix.momitshd.busevents.DeviceEvent;
import com.torlanix.momitshd.handlers.FinishHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.EditDeviceActivity;
import com.torlanix.momitshd.ui.device.fragment.ActivityManagementFragment;
import com.torlanix.momitshd.ui.device.fragment.IDeviceFragment;
import com.torlanix.momitshd.ui.forecast.ForecastActivity;
import com.torlanix.momitshd.ui.layouts.GeoLocationView;
import com.torlanix.momitshd.ui.layouts.LifecycleManagerFragment;
import com.torlanix.momitshd.ui.layouts.ThermostatSeek;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.MomitColors;
import com.torlanix.momitshd.util.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The device, installation, currentTemperatureColor and isActivityNull members used here are not
 * declared in this class, so they come from the ActivityManagementFragment superclass.
 */
public class ThermostateFragment extends ActivityManagementFragment implements IDeviceFragment {

    /**
     * Step added or removed per plus or minus tick, applied to the raw target before
     * getDegreeUserFomat converts it for display.
     */
    private final double CELSIUS_OFFSET = 0.1;

    /**
     * Pause in ms between repeated steps while plus or minus is held.
     */
    private final int TEMPERATURE_INCREASE_DECREASE_DELAY = 200;

    /**
     * Quiet period in ms after the last change before the set point is sent. Each new change
     * cancels and restarts it.
     */
    private final int TEMPERATURE_CHANGED_SEND_TO_SERVER_DELAY = 2000;

    private static final String ARG_DEVICE = "arg.device";

    private final int BATTERY_NUM_IMAGES = 6;

    @BindView(R.id.device_name_text)
    TextView deviceName;

    @BindView(R.id.temperature_target)
    TextView temperatureTarget;

    @BindView(R.id.battery)
    ImageView battery;

    @BindView(R.id.img_degree)
    ImageView imgDegree;

    @BindView(R.id.offline_container)
    View offlineContainer;

    @BindView(R.id.temperature)
    TextView externalTemperature;

    @BindView(R.id.weather)
    ImageView weatherIcon;

    @BindView(R.id.real_temperature)
    TextView realTemperature;

    @BindView(R.id.real_temperature_decimal)
    TextView realTemperatureDecimal;

    @BindView(R.id.plus_temperature_button)
    ImageView plusTemperatureButton;

    @BindView(R.id.flame)
    ImageView flame;

    @BindView(R.id.minus_temperature_button)
    ImageView minusTemperatureButton;

    @BindView(R.id.off)
    TextView off;

    @BindView(R.id.auto)
    TextView auto;

    @BindView(R.id.manual)
    TextView manual;

    @BindView(R.id.calendar)
    ImageView calendar;

    @BindView(R.id.device_temp_container)
    View deviceTempContainer;

    @BindView(R.id.device_functionmode_text)
    TextView functionModeTextView;

    @BindView(R.id.geo_location_view)
    GeoLocationView geoLocationView;

    @BindView(R.id.legend_text)
    TextView legendText;

    @BindView(R.id.thermostate_measurer)
    ThermostatSeek measurerArc;

    @BindView(R.id.device_settings)
    ImageView settings;

    @BindView(R.id.content)
    View container;

    /* temperature in celsius */
    double temperature;
    /**
     * Current set point, rounded to one decimal by setTemperatureSetPoint. A set point of 0 leaves
     * it unchanged. The plus and minus buttons step from it, and the debounce task sends it.
     */
    double currentTemperatureTarget;

    /**
     * Created once and cancelled in onDestroy. Its tasks run on the timer's own thread, which is
     * why the task hops back to the UI thread.
     */
    Timer temperatureChangedTimer;
    /**
     * Only the latest pending send is kept, so cancelling it drops every earlier change that has
     * not yet been sent.
     */
    TimerTask temperatureChangedTimerTask;


    /**
     * The arguments bundle stays empty. Device and installation arrive later through setDevice and
     * setInstallation.
     */
    public static ThermostateFragment newInstance() {
        Bundle args = new Bundle();
        ThermostateFragment fragment = new ThermostateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_thermostate, container, false);
        // Binding must come before configure, because configure attaches listeners to the bound
        // views.
        ButterKnife.bind(this, view);
        configure();
        // The null check keeps one timer across view recreation, so a pending task is not orphaned
        // on a second timer.
        if (temperatureChangedTimer == null) {
            temperatureChangedTimer = new Timer();
        }
        // greenrobot EventBus throws if the same subscriber registers twice, and onCreateView can
        // run again for the same fragment.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @OnClick(R.id.device_settings)
    public void onDeviceSettingsClick(View v){
        Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
        intent.putExtra("extra.device", device);
        intent.putExtra("extra.installation.id", installation.getId());
        startActivity(intent);
    }

    @OnClick({R.id.auto, R.id.off, R.id.manual})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto:
                if (!isModeAuto()) {
                    switchToAuto(true);
                    // With a function mode active, calendar and legend stay hidden. The following
                    // manageGeoAndFunctionModeVisibility call then narrows geoLocationView to
                    // geolocation mode only.
                    if(hasDeviceFunctionMode()){
                        geoLocationView.setVisibility(View.VISIBLE);
                        calendar.setVisibility(View.INVISIBLE);
                        legendText.setVisibility(View.INVISIBLE);
                    }else{
                        geoLocationView.setVisibility(View.INVISIBLE);
                    }
                    manageGeoAndFunctionModeVisibility();
                }
                break;
            case R.id.manual:
                if (!isModeManual()) {
                    switchToManual(true, null);
                }
                break;
            case R.id.off:
                if (!isModeOff()) {
                    switchOff(true);
                }
                break;
        }
    }

    /**
     * Wires the input listeners. It runs on every view creation, so the listeners always belong to
     * the current views.
     */
    private void configure(){
        settings.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        // User drags update the set point and color live. Starting a drag cancels any pending
        // send, and releasing starts a new 2 s debounce. Changes with fromUser false, such as
        // measurerArc.setTemperature(..., false) in changeTemperatureColor, are ignored, so
        // redrawing the arc does not feed back into the set point.
        measurerArc.setTemperatureChangeHandler(new ThermostatSeek.TemperatureChangeHandler() {
            @Override
            public void onTemperatureChange(double temperature, boolean fromUser) {
                if (fromUser) {
                    setTemperatureSetPoint(temperature);
                }
            }

            @Override
            public void onFinishChange() {
                temperatureChanged();
            }

            @Override
            public void onStartChange() {
                cancelTemperatureChange();
            }
        });



        // The canceled flag belongs to the listener object, so the ACTION_UP of a press stops the
        // loop that its ACTION_DOWN started. Each event builds a new Handler and Runnable, but
        // only ACTION_DOWN runs one. Returning false leaves the event unconsumed, so the view's
        // own touch handling still runs.
        plusTemperatureButton.setOnTouchListener(new View.OnTouchListener() {

            boolean canceled = false;

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {

                final Handler h = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Holding plus steps the target by 0.1 every 200 ms: one step at once on
                        // ACTION_DOWN, then one per repost until ACTION_UP or CANCEL sets canceled or the
                        // target reaches 28. Holding for 1 s from 20.0 gives about six steps, near
                        // 20.6. Each step restarts the 2 s debounce, so the server gets only the
                        // value left after release.
                        if (canceled || currentTemperatureTarget >= Constants.MAX_TEMP) {
                            // Stopping is achieved by not reposting. removeCallbacks also drops
                            // any copy of this runnable still queued.
                            h.removeCallbacks(this);
                        } else {
                            setTemperatureSetPoint(currentTemperatureTarget + CELSIUS_OFFSET);
                            temperatureChanged();
                            h.postDelayed(this, TEMPERATURE_INCREASE_DECREASE_DELAY);
                        }
                    }
                };
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    canceled = false;
                    runnable.run();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    canceled = true;
                }
                return false;
            }
        });

        // Mirrors the plus button but subtracts the step, and stops once the target is at or below
        // Constants.MIN_TEMP.
        minusTemperatureButton.setOnTouchListener(new View.OnTouchListener() {
            boolean canceled = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final Handler h = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (canceled || currentTemperatureTarget <= Constants.MIN_TEMP) {
                            h.removeCallbacks(this);
                        } else {
                            setTemperatureSetPoint(currentTemperatureTarget - CELSIUS_OFFSET);
                            temperatureChanged();
                            h.postDelayed(this, TEMPERATURE_INCREASE_DECREASE_DELAY);
                        }
                    }
                };
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    canceled = false;
                    runnable.run();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    canceled = true;
                }
                return false;
            }
        });
    }

    /**
     * Debounces set point sends. It cancels the pending task and schedules a new one 2 s out. For
     * example, the arc is released at 22.3 at t=0 s and plus is tapped at t=1 s, so the first task
     * is cancelled and only 22.4 is sent at t=3 s. If the fragment has lost its activity when the
     * task fires, nothing is sent.
     */
    private void temperatureChanged() {
        cancelTemperatureChange();
        temperatureChangedTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Redrawing the measured temperature first returns the color from the
                            // set point, where setTemperatureSetPoint put it during the drag, to
                            // the measured value. It also resets the arc to the target.
                            setTemperature(temperature);
                            changeSetPointOnServer(currentTemperatureTarget);
                        }
                    });
                }
            }
        };
        temperatureChangedTimer.schedule(temperatureChangedTimerTask, TEMPERATURE_CHANGED_SEND_TO_SERVER_DELAY);
    }


    /**
     * TimerTask.cancel stops a task that has not run yet. The null check covers the first change,
     * before any task exists.
     */
    private void cancelTemperatureChange() {
        if (temperatureChangedTimerTask != null) {
            temperatureChangedTimerTask.cancel();
        }
    }

    /**
     * In manual mode the set point is sent directly, and the response is ignored. Otherwise the
     * mode is first switched to manual on the server. Its callback stores MODE_MANUAL on the
     * device and then re-enters here, so the set point goes out only after the mode change has
     * answered. A null device sends nothing.
     */
    private void changeSetPointOnServer(final double setPointTemp) {
        if(device != null){
            if (device.isModeManual()) {
                RestSessionService.with(getActivity()).updateDeviceSetpoint(device.getId(), setPointTemp, new ServiceCallback<ServerResponse>() {
                    @Override
                    public void onResults(ServerResponse results) {

                    }
                });
            } else {
                switchToManual(true, new FinishHandler() {
                    @Override
                    public void onFinish() {
                        changeSetPointOnServer(setPointTemp);
                    }
                });
            }
        }

    }

    /**
     * Renders the measured temperature, stores it in the temperature field, and recolors the
     * screen from it.
     */
    private void setTemperature(double temp) {
        Log.i("MomitHome", "setTemperature: " + temp);
        this.temperature = temp;
        // The integer part and the decimal part go into separate views. For 21.34 that is "21" and
        // ".3". The replace covers locales whose decimal separator is a comma or another sign
        // (Arabic has its own). If no separator is found, ".0" is shown.
        realTemperature.setText(String.format("%.0f", Math.floor(Utils.getDoublePrecision(Utils.getDegreeUserFomat(temp), 1))));
        String tempString = String.format("%.1f", Utils.getDegreeUserFomat(temp))
                .replace(DecimalFormatSymbols.getInstance().getDecimalSeparator(), '.');
        int indexOfPoint = tempString.indexOf(".");
        if(indexOfPoint > -1){
            tempString = tempString.substring(indexOfPoint);
        }else{
            tempString = ".0";
        }
        realTemperatureDecimal.setText(tempString);
        // The color tracks the measured temperature here. setTemperatureSetPoint with changeColor
        // true colors by the target instead.
        changeTemperatureColor(temp);
    }

    /**
     * Stores the gradient for the given temperature in the inherited currentTemperatureColor and
     * redraws the arc at the target with fromUser false. The color event is posted only while this
     * fragment is the one the user sees. setUserVisibleHint reposts it when the fragment becomes
     * visible.
     */
    private void changeTemperatureColor(final double temp) {
        Log.i("MomitHome", "changeTemperatureColor" + temp);
        currentTemperatureColor = MomitColors.getGradientColorByTemperature(temp);
        measurerArc.setTemperature(currentTemperatureTarget, false);
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new ChangeColorEvent(currentTemperatureColor));
        }
    }

    private void setTemperatureSetPoint(final double setPointTemp) {
        setTemperatureSetPoint(setPointTemp, true);
    }

    /**
     * A value of 0 means no set point: the text is cleared and the stored target is kept.
     * Otherwise the value is rounded to one decimal and shown in the user's unit with the "#.0"
     * pattern, so 21.34 shows as 21.3 and 0.5 as .5. fillData passes changeColor false so that
     * setTemperature decides the color afterwards.
     */
    private void setTemperatureSetPoint(final double setPointTemp, boolean changeColor) {
        Log.i("MomitHome", "setTemperatureSetPoint: " + setPointTemp);
        if(setPointTemp == 0){ /* No setpoint */
            temperatureTarget.setText("");
        }else{
            this.currentTemperatureTarget = Utils.getDoublePrecision(setPointTemp, 1);
            temperatureTarget.setText(new DecimalFormat("#.0").format(Utils.getDegreeUserFomat(currentTemperatureTarget)) + "\u00ba");
            if (changeColor) {
                changeTemperatureColor(setPointTemp);
            }
        }
    }

    @Override
    public void setInstallation(Installation installation) {
        if (installation != null) {
            super.setInstallation(installation);
            if (!isActivityNull) {

            }
        }
    }

    @Override
    public void setDevice(Device device) {
        super.setDevice(device);
        if (!isActivityNull) {
            getDeviceDetail(device.getId());
        }
    }

    /**
     * Asynchronous. The isAdded check keeps a reply that arrives after detach from touching views,
     * and a null result is dropped.
     */
    private void getDeviceDetail(Long id) {
        RestSessionService.with(getActivity()).getDeviceData(id, new ServiceCallbackOnlyOnServiceResults<Device>() {
            @Override
            public void onResults(Device results) {
                if (results != null && isAdded()) {
                    fillData(results);
                }
            }
        });
    }

    /**
     * Replaces the device field with the fetched copy. The set point is applied without color and
     * then the measured temperature, so the color follows the measured value. A null or false
     * connected flag takes the offline path.
     */
    private void fillData(Device device) {
        if (device != null) {
            this.device = device;
            setTemperatureSetPoint(device.getSetPoint(), false);
            setTemperature(device.getTemperature());
            deviceName.setText(device.getName());
            if (device.getConnected() != null && device.getConnected()) {
                deviceTempContainer.setVisibility(View.VISIBLE);
                offlineContainer.setVisibility(View.GONE);
                imgDegree.setVisibility(View.VISIBLE);
                realTemperatureDecimal.setVisibility(View.VISIBLE);
                setViewEnabled(true, true);
                // Values above 100 are clamped, so 130 maps to the full battery image.
                int batteryValue = device.getBattery();
                if(batteryValue > 100){
                    batteryValue = 100;
                }
                battery.setImageResource(getBatteryImage(batteryValue));
                // If the mode is none of off, manual or calendar, the mode buttons keep their
                // previous selection.
                if (device.isModeOff()) {
                    switchOff(false);
                } else if (device.isModeManual()) {
                    switchToManual(false, null);
                } else if (device.isModeCalendar()) {
                    switchToAuto(false);
                }
                manageGeoAndFunctionModeVisibility();
                flame.setVisibility(device.getRelayStatus() != null && device.getRelayStatus() ? View.VISIBLE : View.INVISIBLE);
            } else {
                setOffline();
            }
        }
    }

    /**
     * An active function mode (geolocation, presence or security on a connected device) takes over
     * the space used by the calendar: the label names the mode, the geo view shows only for
     * geolocation, and calendar and legend are hidden. Without one, both the geo view and the
     * label are hidden.
     */
    private void manageGeoAndFunctionModeVisibility(){
        if (hasDeviceFunctionMode()) {
            geoLocationView.setVisibility(isDeviceInModeGeo() ? View.VISIBLE : View.INVISIBLE);
            functionModeTextView.setVisibility(View.VISIBLE);
            functionModeTextView.setText(isDeviceInModeGeo() ? R.string.DEVICE_GEO_MODE_ACTIVE : (isDeviceInModePresence() ? R.string.DEVICE_PRESENCE_MODE_ACTIVE : R.string.DEVICE_SECURE_MODE_ACTIVE));
            calendar.setVisibility(View.INVISIBLE);
            legendText.setVisibility(View.INVISIBLE);
        } else {
            geoLocationView.setVisibility(View.INVISIBLE);
            functionModeTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the geo view only in geolocation mode, using the installation's geolocation radius
     * and the given user locations. In other modes the view is hidden.
     */
    public void setGeoData(boolean geoActive, List<UserLocationsDto.UserLocation> userLocations) {
        if(isDeviceInModeGeo()){
            manageGeoAndFunctionModeVisibility();
            geoLocationView
                    .setUsersLocation(this.installation.getRadioGeolocation(), userLocations);
        } else {
            geoLocationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && currentTemperatureColor != null) {
            EventBus.getDefault().post(new ChangeColorEvent(currentTemperatureColor));
        }
    }

    /**
     * An icon id of -1 means no weather icon, and then nothing is shown. When called before the
     * activity exists, the call is deferred and repeated from the activity-created handler.
     */
    public void fillWeather(final Weather weather) {
        if (weather != null && weather.getResourceIconId() != -1) {
            if (getActivity() == null) {
                this.addActivityCreatedHandler(new LifecycleManagerFragment.ActivityCreatedHandler() {
                    @Override
                    public void onActivityCreated(Context activity) {
                        fillWeather(weather);
                    }
                });
            } else {
                // Rounds down to one decimal, so 18.79 shows as 18.7.
                DecimalFormat df = new DecimalFormat("#.#");
                df.setRoundingMode(RoundingMode.DOWN);
                double weatherTemp = Utils.getDegreeUserFomat(weather.getTemperatura());
                externalTemperature.setText(df.format(weatherTemp) + "\u00ba");
                int resourceIcon = weather.getResourceIconId();
                if (resourceIcon != -1) {
                    weatherIcon.setImageResource(resourceIcon);
                    // Both the temperature text and the icon open the forecast with the
                    // installation id and this weather object. Nothing opens while the
                    // installation is null.
                    externalTemperature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (installation != null) {
                                Intent intent = new Intent(getActivity(), ForecastActivity.class);
                                intent.putExtra("extra.installation.id", installation.getId());
                                intent.putExtra("extra.weather", weather);
                                startActivity(intent);
                            }
                        }
                    });
                    weatherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (installation != null) {
                                Intent intent = new Intent(getActivity(), ForecastActivity.class);
                                intent.putExtra("extra.installation.id", installation.getId());
                                intent.putExtra("extra.weather", weather);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Shows the offline container and dashes in place of the values. It disables every control,
     * the mode buttons included, because setViewEnabled gets alsoModeSelection true.
     */
    private void setOffline() {
        battery.setImageResource(R.drawable.ic_offline);
        flame.setVisibility(View.INVISIBLE);
        setViewEnabled(false, true);
        temperatureTarget.setText("-");
        realTemperature.setText("-");
        imgDegree.setVisibility(View.INVISIBLE);
        realTemperatureDecimal.setVisibility(View.INVISIBLE);
        calendar.setVisibility(View.INVISIBLE);
        geoLocationView.setVisibility(View.INVISIBLE);
        deviceTempContainer.setVisibility(View.GONE);
        offlineContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the temperature controls but not the mode buttons, so the user can switch back. For
     * user actions, the local device mode is set to off only in the server callback.
     */
    private void switchOff(boolean byUser) {
        setTextViewSelected(manual, false);
        setTextViewSelected(off, true);
        setTextViewSelected(auto, false);
        setViewEnabled(false, false);
        if (byUser && device != null) {
            RestSessionService.with(getActivity()).changeDeviceMode(device.getId(), Device.MODE_OFF, new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
                    device.setMode(Device.MODE_OFF);
                }
            });
        }
        temperatureTarget.setVisibility(View.VISIBLE);
        flame.setVisibility(View.INVISIBLE);
        calendar.setVisibility(View.INVISIBLE);
        legendText.setVisibility(View.INVISIBLE);
    }

    /**
     * When the user taps auto, calendar, legend and target start hidden. When fillData calls it,
     * they are shown.
     */
    private void switchToAuto(boolean byUser) {
        setTextViewSelected(manual, false);
        setTextViewSelected(off, false);
        setTextViewSelected(auto, true);
        if(device != null && Boolean.TRUE.equals(device.getRelayStatus())){
            flame.setVisibility(View.VISIBLE);
        }else{
            flame.setVisibility(View.INVISIBLE);
        }
        calendar.setVisibility(byUser ? View.INVISIBLE : View.VISIBLE);
        legendText.setVisibility(byUser ? View.INVISIBLE : View.VISIBLE);
        temperatureTarget.setVisibility(byUser ? View.INVISIBLE : View.VISIBLE);
        if (device != null) {
            String stopCalendarHour = device.getStopCalendarHour();
            if (stopCalendarHour != null) {
                String[] splittedHour = stopCalendarHour.split(":");
                // Zero-pads the "H:M" stop hour, so "7:5" becomes "07:05". A stop hour without a
                // colon would make the second index fail.
                String formattedHour = String.format("%02d", Integer.valueOf(splittedHour[0])) + ":" + String.format("%02d", Integer.valueOf(splittedHour[1]));
                legendText.setText(getString(R.string.DEVICE_CURRENT_CALENDAR_PERIOD, Utils.getDegreeUserFomat(device.getSetPoint()), formattedHour));
            } else if (device.getNextCalendarTime() != null) {
                temperatureTarget.setVisibility(View.INVISIBLE);
                double nextTemp = Utils.getDegreeUserFomat(device.getNextCalendarTemperature());
                String day;
                if (!DateUtils.isToday(device.getNextCalendarTime().getTime())) {
                    day = com.torlanix.momitshd.util.DateUtils.getDateByFormat(device.getNextCalendarTime(), "d MMM HH:mm") + "h";
                } else {
                    day = com.torlanix.momitshd.util.DateUtils.getShortTimeFormat(device.getNextCalendarTime()) + "h";
                }
                legendText.setText(getString(R.string.DEVICE_NEXT_CALENDAR_PERIOD, nextTemp, day));
            } else {
                legendText.setVisibility(View.GONE);
            }
            // The local device mode is set to calendar only when the server callback runs.
            if (byUser) {
                RestSessionService.with(getActivity()).changeDeviceMode(device.getId(), Device.MODE_CALENDAR, new ServiceCallback<ServerResponse>() {
                    @Override
                    public void onResults(ServerResponse results) {
                        device.setMode(Device.MODE_CALENDAR);
                    }
                });
            }
        }
        setViewEnabled(true, false);
    }

    /**
     * Does nothing at all when the device is null. The handler runs only for user actions, after
     * the mode change callback, which changeSetPointOnServer relies on to send the pending set
     * point.
     */
    private void switchToManual(boolean byUser, final FinishHandler handler) {
        if (device != null) {
            setTextViewSelected(manual, true);
            setTextViewSelected(off, false);
            setTextViewSelected(auto, false);
            if(device != null && Boolean.TRUE.equals(device.getRelayStatus())){
                flame.setVisibility(View.VISIBLE);
            }else{
                flame.setVisibility(View.INVISIBLE);
            }
            calendar.setVisibility(View.INVISIBLE);
            legendText.setVisibility(View.INVISIBLE);
            temperatureTarget.setVisibility(View.VISIBLE);
            setViewEnabled(true, false);
            if (byUser) {
                RestSessionService.with(getActivity()).changeDeviceMode(device.getId(), Device.MODE_MANUAL, new ServiceCallback<ServerResponse>() {
                    @Override
                    public void onResults(ServerResponse results) {
                        device.setMode(Device.MODE_MANUAL);
                        if (handler != null) {
                            handler.onFinish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Disabled controls are drawn at half alpha. Only fillData and setOffline pass
     * alsoModeSelection true, which also toggles the three mode buttons.
     */
    private void setViewEnabled(boolean enabled, boolean alsoModeSelection) {
        temperatureTarget.setEnabled(enabled);
        realTemperatureDecimal.setEnabled(enabled);
        measurerArc.setEnabled(enabled);
        plusTemperatureButton.setEnabled(enabled);
        minusTemperatureButton.setEnabled(enabled);
        realTemperature.setEnabled(enabled);
        geoLocationView.setEnabled(enabled);
        imgDegree.setEnabled(enabled);
        temperatureTarget.setAlpha(enabled ? 1.0f : 0.5f);
        realTemperatureDecimal.setAlpha(enabled ? 1.0f : 0.5f);
        measurerArc.setAlpha(enabled ? 1.0f : 0.5f);
        plusTemperatureButton.setAlpha(enabled ? 1.0f : 0.5f);
        minusTemperatureButton.setAlpha(enabled ? 1.0f : 0.5f);
        realTemperature.setAlpha(enabled ? 1.0f : 0.5f);
        geoLocationView.setAlpha(enabled ? 1.0f : 0.5f);
        imgDegree.setAlpha(enabled ? 1.0f : 0.5f);
        if (alsoModeSelection) {
            off.setEnabled(enabled);
            manual.setEnabled(enabled);
            auto.setEnabled(enabled);
            off.setAlpha(enabled ? 1.0f : 0.5f);
            manual.setAlpha(enabled ? 1.0f : 0.5f);
            auto.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceEvent event) {
        if (event.getAction().equals(DeviceEvent.ACTION.REFRESH) || event.getAction().equals(DeviceEvent.ACTION.SOCKET_REFRESH)) {
            if (device != null && device.getId().equals(event.getDeviceId())) {
                getDeviceDetail(device.getId());
            }
        }
    }


    @Override
    protected void setTemperatureColor(final Pair<Integer, Integer> colorGradient){
        super.setTemperatureColor(colorGradient);
        if (!isActivityNull && colorGradient != null && container != null){
            off.setTextColor(off.isSelected() ? colorGradient.first : getResources().getColor(R.color.white));
            auto.setTextColor(auto.isSelected() ? colorGradient.first : getResources().getColor(R.color.white));
            manual.setTextColor(manual.isSelected() ? colorGradient.first : getResources().getColor(R.color.white));
        }
    }

    /**
     * The selected button uses the current gradient's first color. Before any color is known,
     * every button is white.
     */
    private void setTextViewSelected(TextView textView, boolean selected) {
        textView.setSelected(selected);
        if(currentTemperatureColor != null) {
            textView.setTextColor(textView.isSelected() ? currentTemperatureColor.first : Color.WHITE);
        }else{
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * These three read the mode from button selection, not from the device, so onClick compares
     * against what the screen shows.
     */
    private boolean isModeOff() {
        return off.isSelected();
    }

    private boolean isModeAuto() {
        return auto.isSelected();
    }

    private boolean isModeManual() {
        return manual.isSelected();

    }

    /**
     * These three dereference device without a null check, so callers must ensure a device is set.
     */
    private boolean isDeviceInModeGeo(){
        return device.getFunctionMode() == Device.GEOLOCATION;
    }
    private boolean isDeviceInModePresence(){
        return device.getFunctionMode() == Device.PRESENCE;
    }
    private boolean isDeviceInModeSecure(){
        return device.getFunctionMode() == Device.SECURITY;
    }

    /**
     * The device and connected checks come first, so the mode helpers are reached only with a
     * non-null device.
     */
    private boolean hasDeviceFunctionMode(){
        return device != null && device.getConnected() != null && device.getConnected() && (isDeviceInModeGeo() || isDeviceInModePresence() || isDeviceInModeSecure());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (temperatureChangedTimer != null) {
            temperatureChangedTimer.cancel();
        }
    }

    @DrawableRes
    private int getBatteryImage(double battery){
        double batteryPart = 16.0;
        return battery < batteryPart ? R.drawable.ic_empty_battery :
                battery < batteryPart * 2 ? R.drawable.ic_low_battery:
                        battery < batteryPart * 3 ? R.drawable.ic_medium_battery:
                                battery < batteryPart * 4 ? R.drawable.ic_high_battery:
                                        battery < batteryPart * 5 ? R.drawable.ic_very_high_battery:
                                                R.drawable.ic_full_battery;
    }
}
