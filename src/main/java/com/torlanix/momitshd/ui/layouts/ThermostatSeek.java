/*
 * Treats the arc's progress as a percentage of a temperature span that starts at
 * Constants.MIN_TEMP and is temperature_range degrees wide. The conversion runs both ways.
 * setTemperature turns a temperature into progress, and the listener installed in the constructor
 * turns progress back into degrees. That listener also forwards touch start and stop to the single
 * TemperatureChangeHandler. With no handler set, all events are dropped.
 */
package com.torlanix.momitshd.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.torlanix.momitshd.util.Constants;

/**
 * Custom view that inherit from SeekArc. Increase the start point to 16ºC and simplify only to one handler.
 */
public class ThermostatSeek extends SeekArc  {

    /**
     * Optional listener; may be null, and every callback checks for that.
     */
    TemperatureChangeHandler handler;
    /**
     * Degrees covered by 100 progress steps, so each step is 0.12 degrees.
     */
    double temperature_range = 12;

    public ThermostatSeek(Context context) {
        this(context, null);
    }

    public ThermostatSeek(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermostatSeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is the only listener installed on the arc. Setting another one later would stop
        // events from reaching the handler.
        setOnSeekArcChangeListener(new OnSeekArcChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                if (handler != null) {
                    handler.onStartChange();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                if (handler != null) {
                    handler.onFinishChange();
                }
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Worked example: progress 50 gives MIN_TEMP + 50 * 12 / 100, which is MIN_TEMP +
                // 6.
                double currentTemp = Constants.MIN_TEMP + progress * temperature_range / 100;

                if (handler != null) {
                    handler.onTemperatureChange(currentTemp, fromUser);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ThermostatSeek(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * Set a concrete temperature into the thermostat view.
     * @param temp temperature to set
     * @param fromUser Indicates that the change was done manually by the user.
     */
    public void setTemperature(double temp, boolean fromUser) {
        double rangeCurrentTemp = temp - Constants.MIN_TEMP;
        // The cast truncates. A temperature 3.05 degrees above MIN_TEMP gives 25.41, stored as 25,
        // which reads back as MIN_TEMP + 3.0.
        updateProgress((int) (rangeCurrentTemp * 100 / temperature_range), fromUser);
    }

    public void setTemperatureChangeHandler(TemperatureChangeHandler handler) {
        this.handler = handler;
    }

    /**
     * onStartChange and onFinishChange bracket a touch drag, and onTemperatureChange fires on each
     * progress change with the converted degrees.
     */
    public interface TemperatureChangeHandler {
        void onStartChange();
        void onTemperatureChange(double temperature, boolean fromUser);
        void onFinishChange();
    }
}
