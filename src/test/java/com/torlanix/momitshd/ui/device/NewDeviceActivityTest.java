/*
 * Tests adding a thermostat or extension kit through NewDeviceActivity, reached from the add
 * button on the devices pager's last page. open, type, wirelessForm and kitForm fill the form as a
 * user would. finish taps the finish button, advances the looper until the created alert shows,
 * accepts it and waits for the houses to reload. loading tells whether a loading dialog is still
 * shown. The tests then check the new device's type, subtype and group on the server, and the
 * errors for failed steps and bad input.
 */
package com.torlanix.momitshd.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.house.wizzard.ScanActivity;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torrito.dekaservice.pojo.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: adding a thermostat or an extension kit from the last page of the devices pager. */
@Config(qualifiers = "w411dp-h891dp")
public class NewDeviceActivityTest extends DeviceScreens {

    static NewDeviceActivity open(Activity home, int type) {
        ViewPager pager = home.findViewById(R.id.devices_viewpager);
        // The add button lives on the pager's last page, which sits after all the device pages.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        click(pager.findViewById(R.id.add_device_button));
        NewDeviceActivity screen = next(home, NewDeviceActivity.class);
        // The type argument is the id of the kind button to tap, thermostat or extension kit.
        click(screen.findViewById(type));
        return screen;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Finishes the form and accepts "Device added." (the wireless link polls the new device every 3 s); the houses reload. */
    static void finish(Activity home, Activity a) {
        // The current Living room page is kept so that a different page object afterwards shows
        // the houses were reloaded.
        View before = page(home, "Living room");
        click(a.findViewById(R.id.finish_button));
        waitFor(() -> {
            // Each poll advances the looper by 3 s so that the wireless link's repeated device
            // polling runs until the created alert appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return alert(R.string.SETTINGS_DEVICE_CREATED) != null;
        });
        accept(R.string.SETTINGS_DEVICE_CREATED);
        assertTrue(a.isFinishing());
        waitFor(() -> page(home, "Living room") != null && page(home, "Living room") != before);
    }

    @Test
    public void addsAWallThermostatWithAScannedSerial() {
        Activity home = home();
        NewDeviceActivity screen = open(home, R.id.thermostate_button);
        type(screen, R.id.name_edit, "Study");
        click(screen.findViewById(R.id.scan_icon));
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's result is delivered by hand with serial "40", which the finished device
        // then has as its id.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("extra.serial", "40"));
        click(screen.findViewById(R.id.install_wall));
        finish(home, screen);
        waitFor(() -> page(home, "Study") != null);
        Device d = device(home, 40);
        // The wall choice gives type 2 and subtype 201; the wireless choice below gives 202.
        assertEquals(2, d.getType());
        assertEquals(201, d.getSubtype());
    }

    @Test
    public void addsAWirelessThermostatLinkedToAWallOne() {
        Activity home = home();
        NewDeviceActivity screen = open(home, R.id.thermostate_button);
        type(screen, R.id.name_edit, "Study");
        type(screen, R.id.serial, "40");
        click(screen.findViewById(R.id.install_wireless));
        assertTrue(screen.findViewById(R.id.link_container).isShown());
        click(screen.findViewById(R.id.install_link_device));
        // The link dialog lists a single entry, so pick(0) links to the Living room.
        assertEquals("Living room\n", dialogText());
        pick(0);
        finish(home, screen);
        waitFor(() -> page(home, "Study") != null);
        assertEquals(202, device(home, 40).getSubtype());
        // Both the new thermostat and the Living room end with group id 11, so linking places them
        // in one group under the Living room's id.
        assertEquals(11L, (long) device(home, 40).getGroupId());
        assertEquals(11L, (long) device(home, 11).getGroupId());
    }

    @Test
    public void addsAnExtensionKitLinkedToAThermostat() {
        Activity home = home();
        NewDeviceActivity screen = kitForm(home);
        finish(home, screen);
        // The kit's serial 41 becomes its device id, with type 3 and the Living room's group.
        Device d = device(home, 41);
        assertEquals("Kit", d.getName());
        assertEquals(3, d.getType());
        assertEquals(11L, (long) d.getGroupId());
    }

    /** The wireless thermostat form filled in ("Study", serial 40) and linked to the Living room, ready to finish. */
    static NewDeviceActivity wirelessForm(Activity home) {
        NewDeviceActivity screen = open(home, R.id.thermostate_button);
        type(screen, R.id.name_edit, "Study");
        type(screen, R.id.serial, "40");
        click(screen.findViewById(R.id.install_wireless));
        click(screen.findViewById(R.id.install_link_device));
        pick(0);
        return screen;
    }

    /** The extension kit form filled in ("Kit", serial 41) and linked to the Living room, ready to finish. */
    static NewDeviceActivity kitForm(Activity home) {
        NewDeviceActivity screen = open(home, R.id.extensionkit_button);
        type(screen, R.id.name_edit, "Kit");
        type(screen, R.id.serial, "41");
        click(screen.findViewById(R.id.install_link_device));
        pick(0);
        return screen;
    }

    /** Whether a loading dialog still blocks the screens. */
    static boolean loading() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a LoadingDialog that is still showing counts as blocking.
            if (d instanceof LoadingDialog && d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void aFailedSettingsOrGroupingStepUnblocksTheScreen() throws Exception {
        Activity home = home();
        // With unreachable("groupDevices") applied, the wireless finish ends in the generic error
        // and the loading dialog is gone. The same then holds for the kit under
        // unreachable("updateDeviceSettings").
        unreachable("groupDevices");
        NewDeviceActivity screen = wirelessForm(home);
        click(screen.findViewById(R.id.finish_button));
        waitFor(() -> dialogText().contains(string(R.string.generic_error)));
        assertFalse(loading());
        accept(R.string.generic_error);

        unreachable("updateDeviceSettings");
        NewDeviceActivity kit = kitForm(home);
        click(kit.findViewById(R.id.finish_button));
        waitFor(() -> dialogText().contains(string(R.string.generic_error)));
        assertFalse(loading());
    }

    @Test
    public void aThermostatOrKitThatCouldNotBeGroupedIsNotReportedAdded() {
        Activity home = home();
        NewDeviceActivity wireless = wirelessForm(home);
        NewDeviceActivity kit = kitForm(home);
        // Both forms are linked to the Living room, which is deleted on the server before
        // finishing. Each finish then ends in the unknown server error, with no created alert, no
        // loading dialog and the kit form left open.
        rest(cb -> RestSessionService.with(home).deleteDevice(5L, 11L, cb));
        click(wireless.findViewById(R.id.finish_button));
        waitFor(() -> alert(R.string.UTIL_UNKNOWN_SERVER_ERROR) != null);
        assertTrue(alert(R.string.SETTINGS_DEVICE_CREATED) == null && !loading());
        accept(R.string.UTIL_UNKNOWN_SERVER_ERROR);
        click(kit.findViewById(R.id.finish_button));
        waitFor(() -> alert(R.string.UTIL_UNKNOWN_SERVER_ERROR) != null);
        assertTrue(alert(R.string.SETTINGS_DEVICE_CREATED) == null && !kit.isFinishing());
    }

    @Test
    public void missingFieldsAndATakenSerialAreRefused() {
        Activity home = home();
        // The screen is built directly for installation 5 rather than reached through the pager.
        Intent intent = new Intent(home, NewDeviceActivity.class).putExtra("extra.installation.id", 5L);
        NewDeviceActivity screen = Robolectric.buildActivity(NewDeviceActivity.class, intent).setup().get();
        click(screen.findViewById(R.id.thermostate_button));
        // An empty form is refused as mandatory; so is a wireless thermostat with name and serial
        // but no link.
        click(screen.findViewById(R.id.finish_button));
        accept(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);
        type(screen, R.id.name_edit, "Study");
        type(screen, R.id.serial, "11");
        click(screen.findViewById(R.id.install_wireless));
        click(screen.findViewById(R.id.finish_button));
        accept(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);
        // Switching to a wall thermostat passes the form checks, and serial 11, already taken, is
        // refused by the server as an unknown server error.
        click(screen.findViewById(R.id.install_wall));
        click(screen.findViewById(R.id.finish_button));
        accept(R.string.UTIL_UNKNOWN_SERVER_ERROR);

        // A fresh screen is used so the kit form starts empty; a kit without a linked thermostat
        // is refused as mandatory.
        screen = Robolectric.buildActivity(NewDeviceActivity.class, intent).setup().get();
        click(screen.findViewById(R.id.extensionkit_button));
        type(screen, R.id.name_edit, "Kit");
        type(screen, R.id.serial, "41");
        click(screen.findViewById(R.id.finish_button));
        assertTrue(alert(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY) != null);
    }
}
