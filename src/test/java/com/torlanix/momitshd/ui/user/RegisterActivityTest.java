package com.torlanix.momitshd.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J2: register. */
public class RegisterActivityTest extends AccountScreens {

    /** Opens a picker and taps the option with this label. */
    static void pick(View container, String label) {
        click(container);
        // The picker's list is read as the first child of the latest dialog's content view, and
        // this cast fails for a dialog built any other way.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                // Only the first item equal to the label is clicked, with position and id both i;
                // if nothing matches, the test fails with the label as its message.
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(label);
    }

    @Test
    public void registersWithTheServersListsAPhotoAndThePolicyLink() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.register_button));
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Waits for the dialog shown on opening to close, so the dialogs read afterwards are ones
        // opened by the steps below.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity screen = shadowOf(reg);

        TextView policy = reg.findViewById(R.id.privacy_policy);
        Spanned text = (Spanned) policy.getText();
        // The first clickable span must cover exactly the PRIVACY_POLICY text, and tapping it must
        // start a view intent on an https address.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(string(R.string.PRIVACY_POLICY), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(policy);
        Intent web = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://"));

        click(reg.findViewById(R.id.register_button));
        // A form with nothing filled in is refused before any other check.
        accept(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);

        click(reg.findViewById(R.id.photo_container));
        accept(R.string.REGISTER_SELECT_IMAGE_TITLE);
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        // Robolectric records the permission request but does not answer it, so the test grants
        // the permission and then calls the result callback itself with a granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        reg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent gallery = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // An 8 by 8 PNG written to the app cache is returned as the gallery's pick; its width of
        // 8, checked below, shows that the photo displayed came from this file.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(png, reg.userImageFile);
        assertEquals(8, ((BitmapDrawable) ((ImageView) reg.findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth());

        pick(reg.findViewById(R.id.country_container), "Italy");
        pick(reg.findViewById(R.id.language_container), "Italiano");
        pick(reg.findViewById(R.id.currency_container), "Pound Sterling (£)");
        type(reg, R.id.name_edit, "Nora");
        type(reg, R.id.email_edit, "nora@example");
        type(reg, R.id.password_edit, "secret9");
        type(reg, R.id.password_check_edit, "secret9");
        // The malformed address nora@example is reported first, while the two passwords still
        // match.
        click(reg.findViewById(R.id.register_button));
        accept(R.string.REGISTER_EMAIL_ERROR);
        type(reg, R.id.email_edit, EMAIL);
        // With the address now valid, a different repeated password gives the mismatch error.
        type(reg, R.id.password_check_edit, "secret8");
        click(reg.findViewById(R.id.register_button));
        accept(R.string.RESET_PASSWORD_PASSWORD_NOT_EQUALS_ERROR);
        type(reg, R.id.password_check_edit, "secret9");
        click(reg.findViewById(R.id.register_button));
        // EMAIL is an account the server already has, so the server's refusal comes back as a
        // dialog.
        accept(R.string.ERROR_USER_ALREADY_REGISTERED);
        // The spaces around the new address do not stop the registration, and the later sign-in
        // and mail lookup use the address without them.
        type(reg, R.id.email_edit, " nora@example.com ");
        click(reg.findViewById(R.id.register_button));
        accept(R.string.REGISTER_COMPLETED);
        assertTrue(reg.isFinishing());
        // The Italiano and Pound Sterling choices made above are stored as the language code it
        // and the symbol £.
        assertEquals("it", PreferencesManager.getInstance().getUserLanguage());
        assertEquals("£", PreferencesManager.getInstance().getUserCurrencySymbol());

        // The new account waits for the e-mail's validation link.
        assertNotNull(StandInServer.lastMail("nora@example.com").get("token"));
        // Signs in through the sign-in screen kept from the start of the test.
        signIn(login, "nora@example.com", "secret9");
        accept(R.string.ERROR_USER_LOGGED_NOT_VALIDATED);
    }
}
