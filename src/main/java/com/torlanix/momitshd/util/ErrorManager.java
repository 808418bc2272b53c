/*
 * Turns the integer error code of a ServerResponse into a yes/no outcome. For registration and
 * login it also passes one message, with an accept label, to Utils.showError. Code 0 is the only
 * success. A null response and any unlisted non-zero code each fall back to a general message. The
 * reset-password check shows nothing and instead returns the string resource for the caller to
 * present.
 */
package com.torlanix.momitshd.util;

import android.content.Context;
import android.support.annotation.StringRes;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torlanix.momitshd.R;

public class ErrorManager {

    /**
     * Returns true exactly when it has passed a message to Utils.showError, so a caller can simply
     * stop on true; false comes only from code 0.
     */
    public static boolean hasRegistrationError(Context context, ServerResponse response) {
        boolean hasError;
        if (response == null) {
            Utils.showError(context, R.string.generic_error, R.string.UTIL_ACCEPT, null);
            hasError = true;
        } else if (response.getError() == -100 || response.getError() == -111) {
            Utils.showError(context, R.string.ERROR_USER_ALREADY_REGISTERED, R.string.UTIL_ACCEPT, null);
            hasError = true;
        } else if (response.getError() == -105) {
            Utils.showError(context, R.string.DEVICE_USER_ADD_EMAIL_ERROR, R.string.UTIL_ACCEPT, null);
            hasError = true;
        } else if (response.getError() == 0) {
            hasError = false;
        } else {
            Utils.showError(context, R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
            hasError = true;
        }

        return hasError;
    }

    public static boolean hasLoginError(Context context, ServerResponse response) {
        boolean hasError;
        // Here a null response and code -1 share one message, whereas registration gives null the
        // generic_error text.
        if (response == null || response.getError() == -1) {
            Utils.showError(context, R.string.LOGIN_IMPOSSIBLE_TO_LOGIN, R.string.UTIL_ACCEPT, null);
            hasError = true;
        } else if (response.getError() == -101 || response.getError() == -104) {
            Utils.showError(context, R.string.ERROR_USER_NOT_EXISTS, R.string.UTIL_ACCEPT, null);
            hasError = true;
        } else if (response.getError() == -112) {
            Utils.showError(context, R.string.ERROR_USER_LOGGED_NOT_VALIDATED, R.string.UTIL_ACCEPT, null);
            hasError = true;
        } else if (response.getError() == 0) {
            hasError = false;
        } else {
            Utils.showError(context, R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
            hasError = true;
        }

        return hasError;
    }

    /**
     * @param response
     * @return Correct message for reset password
     */
    @StringRes
    public static int hasResetPasswordError(ServerResponse response) {
        int messageError;
        // The result is not always a string resource: code 0 gives -1, so callers must test for -1
        // first. For example, -106 gives ERROR_USER_NOT_EXISTS, and -3 or null gives
        // UTIL_UNKNOWN_SERVER_ERROR.
        if (response == null || response.getError() != 0) {
            if (response != null && response.getError() == -106) {
                messageError = R.string.ERROR_USER_NOT_EXISTS;
            } else {
                messageError = R.string.UTIL_UNKNOWN_SERVER_ERROR;
            }
        } else {
            messageError = -1;
        }

        return messageError;
    }

}
