/*
 * Tests the device settings screen opened from the gear on a thermostat's page, starting from the
 * home screen that DeviceScreens prepares. edit taps the gear and returns the started
 * EditDeviceActivity. Each test then saves, deletes or meets a server refusal, and checks the
 * server through device or rest. It also checks that the home screen's pages follow the change.
 */
package com.torlanix.momitshd.ui.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torrito.dekaservice.pojo.Device;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: a device's settings from the gear of its page, and its removal. */
@Config(qualifiers = "w411dp-h891dp")
public class EditDeviceActivityTest extends DeviceScreens {

    static EditDeviceActivity edit(Activity home, String name) {
        click(page(home, name).findViewById(R.id.device_settings));
        // next returns the activity that the gear tap started from the home screen.
        return next(home, EditDeviceActivity.class);
    }

    @Test
    public void savesNameCalibrationHysteresisAndBrightness() {
        Activity home = home();
        EditDeviceActivity screen = edit(home, "Living room");
        ((TextView) screen.findViewById(R.id.name_edit)).setText("Lounge");
        click(screen.findViewById(R.id.calibration_edit));
        // pick takes list positions, not values; the assertions below pin what positions 104 and 5
        // save, 0.5 and 0.8.
        pick(104);
        click(screen.findViewById(R.id.histeresis_edit));
        pick(5);
        ((SeekBar) screen.findViewById(R.id.bright_seekbar)).setProgress(70);
        shadowOf(screen).clickMenuItem(R.id.menu_confirm);
        accept(R.string.UTILS_CHANGES_MADE_SUCCESS);
        assertTrue(screen.isFinishing());
        Device d = device(home, 11);
        assertEquals("Lounge", d.getName());
        assertEquals(0.5, d.getCalibration(), 1e-9);
        assertEquals(0.8, d.getHysteresis(), 1e-9);
        assertEquals(80, d.getBrightness());
        // The home page for the device is redrawn under its new name after the save.
        waitFor(() -> page(home, "Lounge") != null);
    }

    @Test
    public void deleteAsksFirst() {
        Activity home = home();
        EditDeviceActivity screen = edit(home, "Bedroom");
        click(screen.findViewById(R.id.delete_device_button));
        // Answering the negative button keeps the screen open and deletes nothing; the second tap
        // confirms.
        answer(R.string.SETTINGS_CONFIRM_DELETE, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        click(screen.findViewById(R.id.delete_device_button));
        accept(R.string.SETTINGS_CONFIRM_DELETE);
        waitFor(screen::isFinishing);
        // Only the deleted thermostat's page disappears, and the server keeps one device.
        waitFor(() -> page(home, "Bedroom") == null && page(home, "Living room") != null);
        List<Device> left = rest(cb -> RestSessionService.with(home).getInstallationDevices(5L, cb));
        assertEquals(1, left.size());
    }

    @Test
    public void aSaveTheServerRefusesShowsAnError() {
        Activity home = home();
        EditDeviceActivity screen = edit(home, "Bedroom");
        // The Bedroom is deleted on the server while its settings are open, so saving is refused
        // and shows the generic error without closing the screen.
        rest(cb -> RestSessionService.with(home).deleteDevice(5L, 12L, cb));
        shadowOf(screen).clickMenuItem(R.id.menu_confirm);
        waitFor(() -> alert(R.string.generic_error) != null);
        assertFalse(screen.isFinishing());
    }
}
