package com.torlanix.momitshd;

import android.app.Activity;

import com.torlanix.momitshd.ui.house.HousesActivity;
import com.torlanix.momitshd.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The start: the launcher leads to sign-in without a session, and sign-in to the home screen. */
public class StartTest extends Screens {

    @Test
    public void launcherLeadsToLoginThenSignInShowsTheHouses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main, LoginActivity.class);

        Activity home = signIn();
        waitFor(() -> texts(home.findViewById(R.id.pager)).contains("Home"));
        assertTrue(home instanceof HousesActivity);
    }
}
