/*
 * Keeps user settings and per-installation message ids in the app's default SharedPreferences
 * behind one shared instance. initialize must run first, usually from the Application's onCreate,
 * because getInstance throws IllegalStateException until it has. Calling initialize again replaces
 * the instance.
 */
package com.torlanix.momitshd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PreferencesManager {

    private final String USER_SESSION_PREF = "preferences.user.session";
    private final String MY_BUDGET_MESSAGE_PREFIX = "preferences.message.of.installation.";
    private final String USER_LANGUAGE = "preferences.user.language";
    private final String USER_DEGREE = "preferences.user.degree";
    private final String USER_CURRENCY = "preferences.user.currency.symbol";

    private static PreferencesManager sInstance;

    private SharedPreferences sharedPreferences;

    private PreferencesManager(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void initialize(Context context) {
        sInstance = new PreferencesManager(context);
    }

    public static PreferencesManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("You must call PreferencesManager.initialize in the onCreate method of your custom Application");
        }

        return sInstance;
    }

    /**
     * Set user session
     */
    public void setUserSession(String userSession) {
        // apply updates the in-memory copy at once, so getUserSession sees the new value
        // immediately even though the disk write happens later.
        sharedPreferences.edit().putString(USER_SESSION_PREF, userSession).apply();
    }

    /**
     * Get user session
     */
    @Nullable
    public String getUserSession() {
        return sharedPreferences.getString(USER_SESSION_PREF, null);
    }

    /**
     * Set id of the last message shown for the installation
     */
    public void setLastInstallationMessage(Long idInstallation, int idMessage) {
        // The key is the prefix plus the id's string form: id 42 gives
        // "preferences.message.of.installation.42", and a null id gives the suffix "null".
        sharedPreferences.edit().putInt(MY_BUDGET_MESSAGE_PREFIX + idInstallation, idMessage).apply();
    }

    /**
     * Get id of the last message of the installation
     */
    public int getLastMessageFromInstallation(Long idInstallation) {
        // -1 means no message id has been stored for that installation.
        return sharedPreferences.getInt(MY_BUDGET_MESSAGE_PREFIX + idInstallation, -1);
    }

    public void setUserLanguage(String lang) {
        // Unlike apply in the other setters, commit writes to disk on the calling thread before
        // returning; its boolean result is ignored.
        sharedPreferences.edit().putString(USER_LANGUAGE, lang).commit();
    }

    @Nullable
    public String getUserLanguage() {
        return sharedPreferences.getString(USER_LANGUAGE, null);
    }

    public void setUserDegreeFormat(String userDegreeFormat) {
        sharedPreferences.edit().putString(USER_DEGREE, userDegreeFormat).apply();
    }

    @NonNull
    public String getUserDegreeFormat() {
        // The fallback keeps the result non-null when nothing has been stored.
        return sharedPreferences.getString(USER_DEGREE, "\u00baC");
    }

    public void setUserCurrencySymbol(String currencySymbol) {
        sharedPreferences.edit().putString(USER_CURRENCY, currencySymbol).apply();
    }

    @NonNull
    public String getUserCurrencySymbol() {
        return sharedPreferences.getString(USER_CURRENCY, "\u20ac");
    }

    public void clear() {
        // Removes every key in the default preferences file, not just the keys named here.
        sharedPreferences.edit().clear().apply();
    }
}
