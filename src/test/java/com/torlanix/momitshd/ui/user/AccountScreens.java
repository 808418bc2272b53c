package com.torlanix.momitshd.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.torlanix.momitshd.MainActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account and link screens' tests. */
public abstract class AccountScreens extends Screens {

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits for the dialog that shows this message and taps its button. */
    public static void accept(int message) {
        waitFor(() -> dialogText().contains(string(message)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the sign-in form and sends it. */
    public static void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.user, email);
        type(login, R.id.password, password);
        click(login.findViewById(R.id.signin_button));
    }

    /** Signs in and returns the launcher that sign-in starts. */
    public static MainActivity signedIn(LoginActivity login, String email, String password) {
        signIn(login, email, password);
        return next(login, MainActivity.class);
    }

    /** Opens a link as the system does: the manifest's filters pick the screen. */
    public static <T extends Activity> T open(String link, Class<T> expected) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        assertEquals(expected.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(expected, intent.setClassName(RuntimeEnvironment.getApplication(), expected.getName()))
                .setup().get();
    }
}
