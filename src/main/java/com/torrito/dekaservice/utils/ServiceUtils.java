/*
 * Builds alert dialogs from string resources. showError is showDialog with the shared error title.
 */
package com.torrito.dekaservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.torrito.dekaservice.R;

public class ServiceUtils {

    /**
     * The listener is attached to the one positive button.
     */
    public static void showError(Context context, int messageRes, int buttonRes, DialogInterface.OnClickListener listener) {
        showDialog(context, R.string.error, messageRes, buttonRes, listener);
    }

    /**
     * Only a live Activity can hold a dialog, so nothing is shown for any other context.
     */
    public static void showDialog(Context context, int titleRes, int messageRes, int buttonRes, DialogInterface.OnClickListener listener) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // The listener may be null, as notInternetError passes. Tapping the button then only
            // closes the dialog.
            new AlertDialog.Builder(context, R.style.dialogTheme)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(buttonRes, listener)
                    .show();
        }
    }
}
