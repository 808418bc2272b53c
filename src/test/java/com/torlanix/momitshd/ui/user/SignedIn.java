package com.torlanix.momitshd.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the screens reached from the home screen (HouseScreens.home()). */
public abstract class SignedIn extends AccountScreens {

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
