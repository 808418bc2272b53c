/*
 * Checks the settings tab of the home screen: edits are saved, reload from the server and show
 * again, and the saved values are read back over REST. Also covers refusals (an empty name, a save
 * after the house is gone on the server), the advice shown when turning on geolocation with no
 * location provider, and deleting one of two houses.
 */
package com.torlanix.momitshd.ui.house;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.pojo.Installation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 house settings, J13 deleting a house. */
public class HouseSettingsFragmentTest extends HouseScreens {

    /**
     * Waits until the latest toast carries the success text, since the save answers
     * asynchronously.
     */
    static void saved() {
        waitFor(() -> string(R.string.UTILS_CHANGES_MADE_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsAreSavedAndShownAgain() {
        HousesActivity home = home();
        HouseSettingsFragment s = settings(home);
        // Page 5 of the detail pager is the same settings fragment that settings() returns.
        home.detailPager.setCurrentItem(5);
        s.nameEdit.setText("Casa");
        click(s.smartToggle);
        click(s.presenteToggle);
        click(s.geoToggle);
        // Location is granted by home(), so turning geolocation on raises no dialog.
        assertEquals("", dialogText());
        // Progress 95 is expected to read as 1 hour and 45 minutes, which the server stores as
        // presenceHour 1 and presenceMinute 45.
        s.presenceSeekbar.setProgress(95);
        assertEquals(string(R.string.SETTINGS_PRESENCE_TIME, 1, 45), text(s.presenceTimeLabel));
        click(s.geoEndHandledChangesHour);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The reload waits for the new name, "Casa", because the save renames the house.
        reload(home, "Casa", () -> click(s.saveChangesButton));
        saved();
        // The toggles are re-read after the reload, so this proves that the server kept them.
        waitFor(() -> s.smartToggle.isSelected() && s.presenteToggle.isSelected() && s.geoToggle.isSelected());
        assertEquals(string(R.string.SETTINGS_PRESENCE_TIME, 1, 45), text(s.presenceTimeLabel));
        assertEquals("7:05", text(s.geoEndHandledChangesHour));

        Installation i = rest(cb -> RestSessionService.with(home).getInstallationDetail(5L, cb));
        // The minutes are concatenated as ints, so the 7:05 limit reads as "7:5" here.
        assertEquals("Casa on on on 1:45 7:5", i.getName() + " " + i.getSmart() + " " + i.getPresence() + " " + i.getGeolocation() + " "
                + i.getPresenceHour() + ":" + i.getPresenceMinute() + " " + i.getManualHourLimit() + ":" + i.getManualMinuteLimit());
    }

    @Test
    public void anEmptyNameARefusalAndNoLocationProviderAreReported() {
        HousesActivity home = home();
        HouseSettingsFragment s = settings(home);
        s.nameEdit.setText("");
        click(s.saveChangesButton);
        // Saving is refused locally before any request, with a dialog asking for the house name.
        assertTrue(dialogText().contains(string(R.string.ADD_DEVICE_HOUSE_NAME)));
        ok();
        s.nameEdit.setText("Casa");
        // House 5 is deleted on the server so that the next save fails and shows the generic
        // error.
        rest(cb -> RestSessionService.with(home).deleteInstallation(5L, cb));
        click(s.saveChangesButton);
        waitFor(() -> dialogText().contains(string(R.string.generic_error)));
        ok();

        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and the network provider off, no location source is left.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(s.geoToggle);
        assertTrue(dialogText().contains(string(R.string.SETTINGS_GEO_GPS_ADVICE)));
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button of the advice opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void deletingAHouseReloadsFromTheFirst() {
        HousesActivity home = home();
        // A second house is needed so that deleting one still leaves a house to show. It gets
        // gateway 701 and thermostat 702.
        addHouse(home, "Cottage", 702);
        click(settings(home).deleteHouseButton);
        assertTrue(dialogText().contains(string(R.string.SETTINGS_DELETE_HOUSE_CONFIRM)));
        ok();
        // Here the success message arrives in a dialog, not a toast, and pressing its OK is what
        // reloads the list.
        waitFor(() -> dialogText().contains(string(R.string.UTILS_CHANGES_MADE_SUCCESS)));
        assertNull(DatabaseUtils.get().getInstallationById(5L));
        reload(home, "Cottage", HouseScreens::ok);
        assertEquals(1, home.installationsAdapter.getCount());
        // After the deletion the house pager goes back to its first page, now Cottage.
        assertEquals(0, home.installationsPager.getCurrentItem());
        List<Installation> houses = rest(cb -> RestSessionService.with(home).getInstallations(cb));
        assertEquals("Cottage", houses.get(0).getName() + (houses.size() == 1 ? "" : " and more"));
    }
}
