/*
 * Gathers static helpers used across screens, keeping no state of their own beyond what
 * PreferencesManager holds. Session helpers read the stored token or wipe it together with
 * preferences and the database, then restart at the sign-in screen. Dialog helpers build
 * AlertDialogs that hand button clicks to the listener given. Unit helpers convert Celsius to the
 * user's chosen scale and round half up. Image helpers turn a gallery Uri into a file path or a
 * downsampled bitmap, and the format helpers read the device locale's currency, number, date and
 * time patterns.
 */
package com.torlanix.momitshd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.user.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide helpers: validation, dialogs, session, units, images and system formats.
 */
public class Utils {

    /**
     * Stored degree format that keeps values in Celsius; any other stored value, null included,
     * switches to Fahrenheit.
     */
    private static final String CELSIUS = "\u00baC";
    /** Longest side, in pixels, of a decoded preview image. */
    private static final int PREVIEW_SIZE = 300;

    /**
     * Only null and the empty string count as no value; a lone space counts as a value.
     */
    public static boolean hasValue(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Null gives false instead of reaching the matcher.
     */
    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * HmacSHA256 keyed with the login token over the password's UTF-8 bytes, as lower-case hex.
     */
    public static String computeHmac(String password, String loginToken) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(loginToken.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two hex digits, negative bytes included, so the 32-byte
            // HmacSHA256 result gives 64 characters.
            for (byte b : mac.doFinal(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            Log.e("MomitHome", "HMAC not available", e);
            // Null tells the caller the algorithm could not be set up.
            return null;
        }
    }

    /**
     * The stored session token, or null when the user is not signed in.
     */
    public static String manageUserSession(Context c) {
        // Reads the token straight from the PreferencesManager singleton.
        return PreferencesManager.getInstance().getUserSession();
    }

    /**
     * Drops the session, preferences and local data, and goes back to the sign-in screen.
     */
    public static void sessionFailure(Activity a) {
        // Stored state is wiped before the sign-in screen starts, so it opens with no session.
        PreferencesManager.getInstance().clear();
        DatabaseUtils.get().clearDatabase();
        Intent intent = new Intent(a, LoginActivity.class);
        // These flags clear the whole task, so Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        a.startActivity(intent);
        a.finish();
    }

    public static void showError(Context c, int msgRes, int btnRes, DialogInterface.OnClickListener l) {
        showError(c, c.getString(msgRes), btnRes, l);
    }

    public static void showError(Context c, String msg, int btnRes, DialogInterface.OnClickListener l) {
        // Not cancelable, so the dialog closes only through its single button.
        new AlertDialog.Builder(c).setTitle(R.string.error).setMessage(msg)
                .setCancelable(false).setPositiveButton(btnRes, l).show();
    }

    public static void showInfo(Context c, int msgRes, int btnRes, DialogInterface.OnClickListener l) {
        new AlertDialog.Builder(c).setMessage(msgRes)
                .setCancelable(false).setPositiveButton(btnRes, l).show();
    }

    /**
     * The listener gets both buttons; it tells them apart by DialogInterface.BUTTON_POSITIVE.
     */
    public static void showConfirm(Context c, int msgRes, DialogInterface.OnClickListener l) {
        // Uses the warn string as title and the accept and cancel labels of the String overload.
        showConfirm(c, c.getString(R.string.warn), c.getString(msgRes), l);
    }

    /**
     * Cancelable, so Back or an outside tap closes it without calling the listener.
     */
    public static void showConfirm(Context c, String title, int msgRes, int positiveRes, int negativeRes, DialogInterface.OnClickListener l) {
        new AlertDialog.Builder(c).setTitle(title).setMessage(msgRes)
                .setPositiveButton(positiveRes, l).setNegativeButton(negativeRes, l).show();
    }

    public static void showConfirm(Context c, String title, String message, DialogInterface.OnClickListener l) {
        new AlertDialog.Builder(c).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.UTIL_ACCEPT, l).setNegativeButton(R.string.UTIL_CANCEL, l).show();
    }

    /**
     * Shows the budget message with this id (index into my_budget_messages); a tap runs l.
     */
    public static void showMyBudgetSnackBar(Activity a, View coordinator, int messageId, final View.OnClickListener l) {
        String[] messages = a.getResources().getStringArray(R.array.my_budget_messages);
        // Ids outside the array, e.g. 5 for a five-entry array, and a null coordinator show
        // nothing.
        if (coordinator == null || messageId < 0 || messageId >= messages.length) {
            return;
        }
        final Snackbar snackbar = Snackbar.make(coordinator, messages[messageId], Snackbar.LENGTH_LONG);
        // A tap anywhere on the bar dismisses it first and then runs l.
        snackbar.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
                l.onClick(v);
            }
        });
        snackbar.show();
    }

    public static void hideKeyboard(Activity a) {
        View focus = a.getCurrentFocus();
        // Without a focused view there is no window token to close the keyboard for.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isInternetEnabled(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false; a connected network does not prove the server is
        // reachable.
        return info != null && info.isConnected();
    }

    /**
     * Applies the stored user language to the app's resources. No stored language keeps the
     * current one.
     */
    public static void changeAppLanguage(Context c) {
        String lang = PreferencesManager.getInstance().getUserLanguage();
        if (lang != null) {
            Locale locale = new Locale(lang);
            // Sets the process-wide default locale, while the configuration change reaches only
            // the resources of c.
            Locale.setDefault(locale);
            Resources res = c.getResources();
            Configuration config = res.getConfiguration();
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * A Celsius temperature in the user's unit.
     */
    public static double getDegreeUserFomat(double celsius) {
        // 21 degrees stay 21 for Celsius users and become 69.8 for all others.
        return CELSIUS.equals(PreferencesManager.getInstance().getUserDegreeFormat()) ? celsius : celsiusToFarhenheit(celsius);
    }

    /**
     * Same absolute conversion as getDegreeUserFomat (used for chart bounds).
     */
    public static double getDegreeConversionUserFormat(double c) {
        return getDegreeUserFomat(c);
    }

    public static double celsiusToFarhenheit(double c) {
        // 100 gives 212; farenheitToCelsius turns 212 back into 100.
        return c * 9 / 5 + 32;
    }

    public static double farenheitToCelsius(double f) {
        return (f - 32) * 5 / 9;
    }

    public static double getDoublePrecision(double v, int decimals) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds to
        // 2.68 at two decimals.
        return BigDecimal.valueOf(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * File path of a gallery pick, read from the MediaStore DATA column.
     */
    public static String getRealPathFromUri(Context c, Uri uri) {
        Cursor cursor = c.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // Without a cursor, or without a row, the Uri's own path is returned; the cursor is closed
        // in every case.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the image downsampled for a preview; null when it cannot be read.
     */
    public static Bitmap decodeUri(Context c, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // First pass reads only the image size; the stream is consumed, so the second decode
            // opens a new one.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = c.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving keeps both sides at least 300 pixels:
            // a 4000 x 3000 image stops at 8 and decodes to 500 x 375.
            while (bounds.outWidth / (options.inSampleSize * 2) >= PREVIEW_SIZE
                    && bounds.outHeight / (options.inSampleSize * 2) >= PREVIEW_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = c.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            // A stream that cannot be opened or read gives null here; undecodable data already
            // gives null from decodeStream.
            Log.e("MomitHome", "Cannot decode " + uri, e);
            return null;
        }
    }

    /**
     * Currency of the default locale, or null when the locale has no country.
     */
    public static Currency getSystemCurrency() {
        try {
            // getInstance throws for a locale without a supported country, such as a language-only
            // one, and that becomes null.
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The locale's number pattern, e.g. "#,##0.###". */
    public static String getSystemNumberFormat() {
        // The pattern is localized: a German locale shows #.##0,### with swapped separators.
        return ((DecimalFormat) NumberFormat.getInstance()).toLocalizedPattern();
    }

    /** The device's date pattern, e.g. "M/d/yy". */
    public static String getSystemDateFormat(Context c) {
        return ((SimpleDateFormat) android.text.format.DateFormat.getDateFormat(c)).toPattern();
    }

    /** The device's time pattern, e.g. "HH:mm" or "h:mm a". */
    public static String getSystemTimeFormat(Context c) {
        // Follows the device's 12 or 24 hour setting.
        return ((SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(c)).toPattern();
    }
}
