package com.torlanix.momitshd.ui.device;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlanix.momitshd.MainActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.Screens;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.fragment.thermostate.ThermostateFragment;
import com.torlanix.momitshd.ui.house.HousesActivity;
import com.torlanix.momitshd.util.MomitColors;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.service.ServiceCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the device screens' tests. */
public abstract class DeviceScreens extends Screens {

    /** Signs in, the location prompt answered yes (house reloads ask again while it is pending), once both thermostat pages show. */
    public static Activity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return shown(Screens.signIn());
    }

    /** Starts the app again (signed in): the way to see what changed on the server meanwhile. */
    public static Activity relaunch() {
        return shown(next(Robolectric.buildActivity(MainActivity.class).setup().get(), HousesActivity.class));
    }

    private static Activity shown(Activity home) {
        waitFor(() -> page(home, "Living room") != null && page(home, "Bedroom") != null
                && text(page(home, "Living room"), R.id.temperature).length() > 0);
        return home;
    }

    /** The view of the thermostat page showing that name, or null. */
    public static View page(Activity home, String name) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof ThermostateFragment && f.getView() != null && text(f.getView(), R.id.device_name_text).equals(name)) {
                return f.getView();
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The result of a REST call made through the app's own service. */
    public static <T> T rest(Consumer<ServiceCallback<T>> call) {
        Object[] out = {null, false};
        call.accept(new ServiceCallback<T>() {
            @Override
            public void onResults(T results) {
                out[0] = results;
            }

            @Override
            public void onError(Context context, String error) {
            }

            @Override
            public void onFinish() {
                out[1] = true;
            }
        });
        waitFor(() -> (boolean) out[1]);
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    public static ServerResponse call(Consumer<ServiceCallback<ServerResponse>> call) {
        return rest(call);
    }

    public static Device device(Context c, long id) {
        return DeviceScreens.<Device>rest(cb -> RestSessionService.with(c).getDeviceData(id, cb));
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the options dialog shown last. */
    public static void pick(int position) {
        ListView list = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** The showing alert whose text holds that string, or null. */
    public static Dialog alert(int message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(string(message))) {
                return d;
            }
        }
        return null;
    }

    /** Waits for that alert and taps its button. */
    public static void answer(int message, int which) {
        waitFor(() -> alert(message) != null);
        Dialog d = alert(message);
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void accept(int message) {
        answer(message, DialogInterface.BUTTON_POSITIVE);
    }

    /** Whether the houses screen is painted with the colours of that temperature. */
    public static boolean coloured(Activity home, double temperature) {
        int[] c = ((GradientDrawable) home.findViewById(R.id.content_houses).getBackground()).getColors();
        android.util.Pair<Integer, Integer> p = MomitColors.getGradientColorByTemperature(temperature);
        return Arrays.equals(c, new int[] {p.first, p.second});
    }
}
