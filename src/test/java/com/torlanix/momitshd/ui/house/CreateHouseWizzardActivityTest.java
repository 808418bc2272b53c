/*
 * Runs CreateHouseWizzardActivity page by page through the serial entries, the yes/no
 * extension-kit question, the address screen and the final creation, checking the page count and
 * what reaches the server. page finds the current page's fragment by the tag FragmentPagerAdapter
 * gives it, and forward optionally types a serial and presses next. address fills
 * InstallationAddressActivity and hands its result back to the wizard by hand. Each test calls
 * place before any address search, and the searches only find what place was given.
 */
package com.torlanix.momitshd.ui.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.house.wizzard.ScanActivity;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 creating a house with the installation wizard. */
public class CreateHouseWizzardActivityTest extends HouseScreens {

    static View page(CreateHouseWizzardActivity w) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", so the
        // current item's id finds the visible page.
        return w.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + w.adapter.getItemId(w.pager.getCurrentItem())).getView();
    }

    /** Presses next on the current page, after typing the serial when one is given. */
    static void forward(CreateHouseWizzardActivity w, String serial) {
        // A null serial leaves the field untouched, while an empty string clears it.
        if (serial != null) ((TextView) page(w).findViewById(R.id.serial)).setText(serial);
        click(page(w).findViewById(R.id.next_button));
    }

    /** Leaves the last page for the address screen, fills it and brings its result back to the wizard. */
    static void address(CreateHouseWizzardActivity w, String search, LatLng tap) {
        forward(w, null);
        // The intent is only peeked, so next() can still take it; it is kept to match the result
        // to its request later.
        Intent intent = shadowOf(w).peekNextStartedActivity();
        InstallationAddressActivity a = next(w, InstallationAddressActivity.class);
        waitFor(() -> a.map != null);
        a.nameEdit.setText("Cottage");
        a.addressEdit.setText(search);
        a.addressEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // In the first test, a tap at 38.708, -9.136 makes the house take the second place's
        // address and latitude 38.7075.
        if (tap != null) a.map.performClick(tap);
        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        assertTrue(a.isFinishing());
        shadowOf(w).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    static CreateHouseWizzardActivity wizard(HousesActivity home) {
        return Robolectric.buildActivity(CreateHouseWizzardActivity.class, new Intent(home, CreateHouseWizzardActivity.class)).setup().get();
    }

    @Test
    public void aHouseWithAnExtensionKitReachesTheHomeScreen() {
        HousesActivity home = home();
        place("Rua Nova 3", "1100-001", "Lisboa", 38.71, -9.14);
        place("Praça do Comércio 1", "1100-148", "Lisboa", 38.7075, -9.1364);
        CreateHouseWizzardActivity w = wizard(home);
        forward(w, null);
        // "8O1" has a letter O where a digit belongs, so the not-correct dialog appears.
        forward(w, "8O1");
        assertTrue(dialogText().contains(string(R.string.ADD_DEVICE_INTRODUCED_VALUE_NOT_CORRECT)));
        ok();
        click(page(w).findViewById(R.id.scan_icon));
        Intent scan = shadowOf(w).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result supplies serial 801 in its extra.
        shadowOf(w).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra.serial", "801"));
        forward(w, null);
        forward(w, null);
        forward(w, null);
        forward(w, "802");
        // Answering yes to the extension-kit question adds its pages, and after six more steps the
        // adapter holds 14.
        click(page(w).findViewById(R.id.yes_button));
        for (int i = 0; i < 6; i++) forward(w, null);
        assertEquals(14, w.adapter.getCount());
        ((TextView) page(w).findViewById(R.id.serial)).setText("803");
        address(w, "Rua Nova", new LatLng(38.708, -9.136));
        // Each check advances the main looper by 3 s so delayed steps can run, until the last
        // page, item 13, is shown.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return w.pager.getCurrentItem() == 13;
        });
        click(page(w).findViewById(R.id.exit_button));
        assertTrue(w.isFinishing());

        // The new house is the second entry, and the last of its three devices has id 803.
        waitFor(() -> home.installationsAdapter.getCount() == 2);
        Installation cottage = home.installationsAdapter.getInstallation(1);
        assertEquals("Cottage", cottage.getName());
        assertEquals("Praça do Comércio 1", cottage.getAddress());
        assertEquals(38.7075, cottage.getLatitude(), 1e-4);
        List<Device> devices = rest(cb -> RestSessionService.with(home).getInstallationDevices(cottage.getId(), cb));
        assertEquals(3, devices.size());
        assertEquals(Long.valueOf(803), devices.get(2).getId());
    }

    @Test
    public void missingEntriesAndARefusalRestartTheWizard() {
        HousesActivity home = home();
        place("Rua Nova 3", "1100-001", "Lisboa", 38.71, -9.14);
        CreateHouseWizzardActivity w = wizard(home);
        forward(w, null);
        forward(w, "901");
        forward(w, null);
        forward(w, null);
        // An empty serial gets the same dialog as a malformed one.
        forward(w, "");
        assertTrue(dialogText().contains(string(R.string.ADD_DEVICE_INTRODUCED_VALUE_NOT_CORRECT)));
        ok();
        forward(w, "11");
        // Answering no to the extension-kit question gives 9 pages instead of 14.
        click(page(w).findViewById(R.id.no_button));
        assertEquals(9, w.adapter.getCount());
        forward(w, null);

        forward(w, null);
        Intent intent = shadowOf(w).peekNextStartedActivity();
        InstallationAddressActivity a = next(w, InstallationAddressActivity.class);
        // Confirming with no name, and then with a name but no address, each shows its mandatory
        // dialog and leaves the screen open.
        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        assertTrue(dialogText().contains(string(R.string.ADD_DEVICE_NAME_MANDATORY)));
        ok();
        a.nameEdit.setText("Cottage");
        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        assertTrue(dialogText().contains(string(R.string.ADD_DEVICE_ADDRESS_MANDATORY)));
        ok();
        // A cancelled address result finishes the wizard.
        shadowOf(w).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(w.isFinishing());

        CreateHouseWizzardActivity again = wizard(home);
        for (String serial : new String[] {null, "901", null, null, "11"}) forward(again, serial);
        click(page(again).findViewById(R.id.no_button));
        forward(again, null);
        address(again, "Rua Nova", null);
        // This run ends in the failed dialog; after it the wizard is back at page 0 with 6 pages
        // and no gateway serial, and the server still has one house.
        waitFor(() -> dialogText().contains(string(R.string.ADD_DEVICE_FAILED_TEXT)));
        ok();
        assertEquals(0, again.pager.getCurrentItem());
        assertEquals(6, again.adapter.getCount());
        assertNull(again.serialGateway);
        List<Installation> houses = rest(cb -> RestSessionService.with(home).getInstallations(cb));
        assertEquals(1, houses.size());

        // The rerun takes the other branch at the EK question and walks its own pages.
        for (String serial : new String[] {null, "901", null, null, "902"}) forward(again, serial);
        click(page(again).findViewById(R.id.yes_button));
        for (int i = 0; i < 6; i++) forward(again, null);
        // Answering yes and pressing next six more times reaches item 12.
        assertEquals(12, again.pager.getCurrentItem());
    }

    @Test
    public void anAddressSearchedBeforeTheMapIsReadyIsKept() {
        place("Rua Nova 3", "1100-001", "Lisboa", 38.71, -9.14);
        // Built without setup(), the screen has no map yet, so the search runs while map is null.
        InstallationAddressActivity a = Robolectric.buildActivity(InstallationAddressActivity.class).create().start().resume().get();
        assertNull(a.map);
        a.nameEdit.setText("Cottage");
        a.addressEdit.setText("Rua Nova");
        a.addressEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        Installation back = shadowOf(a).getResultIntent().getParcelableExtra("extra.installation");
        // The returned address is the found place's full address, not the typed search text.
        assertEquals("Rua Nova 3", back.getAddress());
    }
}
