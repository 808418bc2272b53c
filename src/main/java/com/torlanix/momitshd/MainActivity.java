/*
 * Routes app start to one of two screens, chosen by whether a user session is stored, without
 * showing a layout of its own.
 */
package com.torlanix.momitshd;

import android.content.Intent;
import android.os.Bundle;

import com.torlanix.momitshd.ui.house.HousesActivity;
import com.torlanix.momitshd.ui.user.LoginActivity;
import com.torlanix.momitshd.util.PreferencesManager;

/**
 * Launcher without a layout: opens the houses with a stored session, the sign-in otherwise.
 */
public class MainActivity extends HomeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hasSession = PreferencesManager.getInstance().getUserSession() != null;
        startActivity(new Intent(this, hasSession ? HousesActivity.class : LoginActivity.class));
        // Finishing right after the start takes this launcher off the back stack, so Back from the
        // next screen does not return here.
        finish();
    }

    @Override
    protected void getServerData() {}
}
