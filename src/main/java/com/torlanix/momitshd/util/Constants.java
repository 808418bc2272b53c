/*
 * Holds app-wide string keys and fixed values, plus one mutable path, MEDIA_BASE_DIR. That path
 * stays null until initializeAppBaseDir(Context) sets it, so that method must run before the path
 * is read.
 */
package com.torlanix.momitshd.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Application based constants.
 */
public class Constants {

    public static final String TAG = "MomitHome";

    public static final String EXTRA_INSTALLATION = "extra.installation";
    public static final String EXTRA_INSTALLATION_LIST = "extra.installation.list";
    public static final String EXTRA_FAQ = "extra.faq";
    public static final String EXTRA_SERIAL = "extra.serial";
    public static final String EXTRA_RADIO = "extra.installation.zone.radio";
    public static final String EXTRA_RATE_PERIOD = "extra.rate.period";
    public static final String EXTRA_CALENDAR_ID = "extra.calendar.id";
    public static final String EXTRA_DEVICE = "extra.device";
    public static final String EXTRA_DEVICES = "extra.devices";
    public static final String EXTRA_WEATHER = "extra.weather";
    public static final String EXTRA_INSTALLATION_ID = "extra.installation.id";
    public static final String EXTRA_ZONE_ID = "extra.zone.id";
    public static final String EXTRA_PERIOD_ID = "extra.period.id";
    public static final String EXTRA_MY_BUDGET_COST = "extra.mybudget.cost";
    public static final String EXTRA_ENERGY_CONSUMPTION = "extra.energy.consumption";
    public static final String EXTRA_INVITATION = "extra.invitation";
    public static final String EXTRA_IS_EDITING = "extra.is.editing";


    /**
     * Compared with ServerResponse.getResult() to recognise a successful server call, as in the
     * password change.
     */
    public static final int RESULT_OK = 200;


    public static final double MIN_TEMP = 16d;
    public static final double MAX_TEMP = 28d;

    public static final String CELSIUS_FORMAT = "ºC";

    /**
     * This field is public, static and non-final, so it is shared across the process and any
     * caller can overwrite it.
     */
    public static String MEDIA_BASE_DIR = null;

    public static void initializeAppBaseDir(Context context) {

        // The app-specific external files directory is preferred. Only when it is unavailable does
        // the method fall back to a Home folder under shared external storage. If both are null,
        // MEDIA_BASE_DIR keeps its previous value.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
            if (dir != null) {
                dir = new File(dir.getPath() + "/Home");
                if (!dir.exists()) {
                    // MEDIA_BASE_DIR is set to this path whether or not mkdirs() succeeds.
                    dir.mkdirs();
                }
                MEDIA_BASE_DIR = dir.getPath();
            }
        } else {
            MEDIA_BASE_DIR = dir.getPath();
        }
    }

}
