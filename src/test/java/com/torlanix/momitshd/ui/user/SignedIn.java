package com.torlanix.momitshd.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Screens reached from the home screen of the signed-in user, who has allowed the location. */
public abstract class SignedIn extends AccountScreens {

    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The screens of a test stay alive in this JVM (so that answers still on their way find them
     * attached), but must not hear the events of another test.
     */
    @Before
    @After
    public void otherTestsScreensDeaf() {
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object s : new ArrayList<>(subscribers.keySet())) EventBus.getDefault().unregister(s);
    }

    /** Signs in and waits until the home screen shows both thermostats. */
    public static Activity home() {
        Activity home = signIn();
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("Bedroom"));
        return home;
    }

    /** Gives the screen `from` started the result `started` set, as when the latter closes. */
    public static void back(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A showing dialog with this text (not always the latest: the home screen may show its loader over it). */
    public static Dialog dialog(int text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(string(text))) return d;
        }
        return null;
    }

    /** Waits for the dialog with this text and presses its positive button. */
    public static void ok(int text) {
        waitFor(() -> dialog(text) != null);
        Dialog d = dialog(text);
        click(d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
