package com.torlanix.momitshd;

import android.app.Application;

import com.torrito.dekaservice.TorritoRest;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.Utils;

/**
 * Sets up preferences, the local database and the media folder before any screen starts.
 */
public class MomitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.initialize(this);
        TorritoRest.init(this);
        Constants.initializeAppBaseDir(this);
        Utils.changeAppLanguage(this);
    }
}
