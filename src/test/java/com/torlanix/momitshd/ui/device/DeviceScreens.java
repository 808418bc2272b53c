package com.torlanix.momitshd.ui.device;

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
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlanix.momitshd.MainActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.DevicesAdapter;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.fragment.thermostate.ThermostateFragment;
import com.torlanix.momitshd.ui.house.HouseScreens;
import com.torlanix.momitshd.ui.house.HousesActivity;
import com.torlanix.momitshd.util.MomitColors;
import com.torrito.dekaservice.pojo.Device;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Base of the device screens' tests: the home screen of HouseScreens, its thermostat pages and dialogs. */
public abstract class DeviceScreens extends HouseScreens {

    /** HouseScreens' home screen, once the outside temperature shows too. */
    public static HousesActivity home() {
        return shown(HouseScreens.home());
    }

    /** Starts the app again (signed in): the way to see what changed on the server meanwhile. */
    public static HousesActivity relaunch() {
        HousesActivity home = next(Robolectric.buildActivity(MainActivity.class).setup().get(), HousesActivity.class);
        loaded(home, "Home");
        return shown(home);
    }

    /** Waits for the Living room's page and swipes to it: the pages come in the order that the database keeps the devices. */
    private static HousesActivity shown(HousesActivity home) {
        waitFor(() -> text(page(home, "Living room"), R.id.temperature).length() > 0);
        ViewPager pager = home.findViewById(R.id.devices_viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (((DevicesAdapter) pager.getAdapter()).findItem(i).getView() == page(home, "Living room")) pager.setCurrentItem(i, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    public static Device device(Context c, long id) {
        return rest(cb -> RestSessionService.with(c).getDeviceData(id, cb));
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
