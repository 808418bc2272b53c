/*
 * Tests the account screen reached from the home menu: the values it loads, editing and saving
 * them, the name and email checks, and the change-password screen. Saved values are checked in the
 * app's preferences and again on the server through serverUser. The rebuilt home screen must then
 * serve FAQs in the new language. pick and find reach a picker's options by searching the latest
 * dialog's views for its ListView.
 */
package com.torlanix.momitshd.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.faqs.FaqsActivity;
import com.torlanix.momitshd.ui.house.HouseScreens;
import com.torlanix.momitshd.ui.house.HousesActivity;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.User;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.torlanix.momitshd.ui.house.HouseScreens.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 my account and J7 change password, opened from the houses menu. */
public class MyAccountTest extends SignedIn {

    static MyAccountActivity openAccount() {
        return openAccount(home());
    }

    static MyAccountActivity openAccount(Activity home) {
        shadowOf(home).clickMenuItem(R.id.menu_my_account);
        MyAccountActivity account = next(home, MyAccountActivity.class);
        // The test waits until the loaded name Ana appears, so the form holds the server's values
        // before it is read or edited.
        waitFor(() -> text(account, R.id.name_edit).equals("Ana"));
        return account;
    }

    /** Opens the picker under container and picks the option with this label. */
    static void pick(Activity a, int container, String label) {
        click(a.findViewById(container));
        // The picker is taken as the latest dialog, and its list is found by walking that dialog's
        // view tree.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            // Each matching position is clicked, with a null view and the position also passed as
            // the id.
            if (list.getItemAtPosition(i).equals(label)) list.performItemClick(null, i, i);
        }
    }

    static ListView find(View v) {
        // Depth-first search that returns the first ListView found, or null; for a view that is
        // not a ViewGroup, the loop does not run.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    static User serverUser(Activity a) {
        // Reads the user through the session call, so the result reflects what the server stored.
        return HouseScreens.<ServerResponse<User>>rest(cb -> RestSessionService.with(a).getUser(cb)).getData();
    }

    @Test
    public void accountIsShownEditedAndSaved() throws Exception {
        Activity home = home();
        MyAccountActivity a = openAccount(home);
        assertEquals("user@example.com", text(a, R.id.email_edit));
        assertEquals("Spain", text(a, R.id.country_text));
        assertEquals("English", text(a, R.id.lang_text));
        assertEquals("Euro (Euro Member) (€)", text(a, R.id.currency_text));
        assertTrue(a.findViewById(R.id.temp_celsius).isSelected() && a.findViewById(R.id.dist_km).isSelected());

        // The name is typed with spaces around it, and the server later holds "Anna", so the
        // spaces are dropped on save.
        type(a, R.id.name_edit, " Anna ");
        pick(a, R.id.country_container, "Italy");
        pick(a, R.id.language_container, "Español");
        pick(a, R.id.currency_container, "Pound Sterling (£)");
        click(a.findViewById(R.id.temp_farenheit));
        click(a.findViewById(R.id.dist_mi));
        // With storage permission granted, choosing the roll option must start an ACTION_PICK
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a.findViewById(R.id.photo_container));
        ok(R.string.REGISTER_ROLL);
        Intent pickIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // A real 4x4 PNG is written so the returned URI points to a readable image.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file's URI back as the pick result.
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        ok(R.string.UTILS_CHANGES_MADE_SUCCESS);
        assertTrue(a.isFinishing());
        // The preferences already hold the new language, currency symbol and degree format before
        // the server is asked.
        assertEquals("es", PreferencesManager.getInstance().getUserLanguage());
        assertEquals("£", PreferencesManager.getInstance().getUserCurrencySymbol());
        assertEquals("ºF", PreferencesManager.getInstance().getUserDegreeFormat());

        User u = serverUser(a);
        assertEquals("Anna", u.getName());
        assertEquals("Italy", u.getRegion().getName());
        assertEquals("es", u.getLanguage());
        assertEquals("£", u.getCurrency().getSymbol());
        assertEquals("ºF", u.getTemperature());
        assertEquals("mi", u.getDistance());
        // The image is waited for rather than asserted, since it may be stored after the success
        // dialog.
        waitFor(() -> serverUser(a).getImage() != null);

        // The home screen is rebuilt, and the FAQs come in the new language.
        Activity again = null;
        // Saving rebuilds the home screen, so the resumed HousesActivity that is not the old
        // instance is the new one.
        for (Activity r : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (r instanceof HousesActivity && r != home) again = r;
        }
        shadowOf(again).clickMenuItem(R.id.menu_faqs);
        Activity faqs = next(again, FaqsActivity.class);
        // FAQs beginning with "Primeros pasos" show that the Spanish language picked above took
        // effect.
        waitFor(() -> texts(faqs.findViewById(R.id.recyclerview)).startsWith("Primeros pasos"));
    }

    @Test
    public void accountNeedsNameAndValidEmail() {
        MyAccountActivity a = openAccount();
        type(a, R.id.name_edit, "");
        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        assertTrue(dialogText().contains(string(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY)));
        type(a, R.id.name_edit, "Ana");
        type(a, R.id.email_edit, "ana@");
        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        assertTrue(dialogText().contains(string(R.string.REGISTER_EMAIL_ERROR)));
        // After both refusals, the server still has the original email.
        assertEquals("user@example.com", serverUser(a).getEmail());
    }

    @Test
    public void passwordChangesOnlyWithTheOldOneAndTwoEqualNewOnes() {
        MyAccountActivity account = openAccount();
        click(account.findViewById(R.id.change_password_container));
        ChangePasswordActivity a = next(account, ChangePasswordActivity.class);
        click(a.findViewById(R.id.send_button));
        assertTrue(dialogText().contains(string(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY)));
        type(a, R.id.old_password_edit, "wrong1");
        type(a, R.id.password_edit, "newpass1");
        type(a, R.id.password_check_edit, "newpass2");
        click(a.findViewById(R.id.send_button));
        // A wrong old password does not stop the mismatch message, so the new passwords are
        // compared first.
        assertTrue(dialogText().contains(string(R.string.RESET_PASSWORD_PASSWORD_NOT_EQUALS_ERROR)));
        type(a, R.id.password_check_edit, "newpass1");
        click(a.findViewById(R.id.send_button));
        // The wrong old password is only reported once the new ones match, and that answer is
        // waited for.
        waitFor(() -> dialogText().contains(string(R.string.CHANGE_PASSWORD_INCORRECT_PASSWORD)));
        type(a, R.id.old_password_edit, PASSWORD);
        click(a.findViewById(R.id.send_button));
        ok(R.string.RESET_PASSWORD_SUCCESS);
        assertTrue(a.isFinishing());

        // Signing in with newpass1 proves the server stored the new password.
        signedIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), EMAIL, "newpass1");
    }
}
