/*
 * Checks the home screen: its tabs, the budget message snackbar, switching between houses,
 * refreshes driven by bus events and server changes, offline start from stored data, closing on an
 * account change, and opening the wizard when there are no houses. Most steps trigger a change and
 * then wait through reload() or waitFor, because the loads are asynchronous.
 */
package com.torlanix.momitshd.ui.house;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.AccountChangeEvent;
import com.torlanix.momitshd.busevents.HouseDevicesRefreshEvent;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.PreferencesManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 the home screen, J36 live updates. */
public class HousesActivityTest extends HouseScreens {

    /**
     * Returns the first Snackbar layout inside the coordinator, or null while none is shown.
     */
    static View snackbar(HousesActivity home) {
        ViewGroup c = home.findViewById(R.id.coordinatorLayout);
        for (int i = 0; i < c.getChildCount(); i++) {
            if (c.getChildAt(i) instanceof Snackbar.SnackbarLayout) return c.getChildAt(i);
        }
        return null;
    }

    @Test
    public void housesSwitchReloadTheTabsAndWorkOffline() throws ReflectiveOperationException {
        HousesActivity home = home();
        assertEquals(6, ((TabLayout) home.findViewById(R.id.options_tab)).getTabCount());
        assertTrue(devices(home).contains("Living room"));
        // The snackbar is expected to show the first budget message, index 0, for house 5.
        String onTrack = home.getResources().getStringArray(R.array.my_budget_messages)[0];
        waitFor(() -> snackbar(home) != null);
        assertTrue(texts(snackbar(home)).contains(onTrack));
        assertEquals(0, PreferencesManager.getInstance().getLastMessageFromInstallation(5L));
        click(snackbar(home));
        // Tapping the snackbar jumps the detail pager to page 3.
        assertEquals(3, home.detailPager.getCurrentItem());

        addHouse(home, "Cottage", 702);
        // Adding a house resets the detail pager to its first page.
        assertEquals(0, home.detailPager.getCurrentItem());
        // A third device, serial 703, is registered on house 5 on the server only. The refresh
        // event is what brings it onto the screen.
        rest(cb -> RestSessionService.with(home).registerDevice(5L, "703", 2, cb));
        reload(home, "Home", () -> EventBus.getDefault().post(new HouseDevicesRefreshEvent()));
        assertEquals(3, home.houseThermostateDevices.size());
        reload(home, "Cottage", () -> home.installationsPager.setCurrentItem(1));
        assertTrue(devices(home).contains("Thermostat") && !devices(home).contains("Living room"));
        assertTrue(texts(home.installationsPager).contains("Cottage"));
        // Switching houses records message index 0 for the newly shown house.
        waitFor(() -> PreferencesManager.getInstance().getLastMessageFromInstallation(home.currentInstallationId) == 0);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the new activity must load from the local database. loaded() then
        // skips the check on filled thermostat pages.
        shadowOf(cm).setActiveNetworkInfo(null);
        freshBus();
        HousesActivity offline = Robolectric.buildActivity(HousesActivity.class).setup().get();
        loaded(offline, "Home");
        assertEquals(2, offline.installationsAdapter.getCount());
        // The offline screen shows the same 2 houses and 3 devices that the online session stored.
        assertEquals(3, offline.houseThermostateDevices.size());
        reload(offline, "Cottage", () -> offline.installationsPager.setCurrentItem(1));
        assertEquals("Thermostat", offline.houseThermostateDevices.get(0).getName());

        EventBus.getDefault().post(new AccountChangeEvent());
        // Idling the main looper lets the activity finish and be destroyed before the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(offline.isDestroyed());
    }

    @Test
    public void withoutHousesTheWizardOpens() {
        HousesActivity home = home();
        // With its only house deleted on the server, a new home screen has nothing to list.
        rest(cb -> RestSessionService.with(home).deleteInstallation(5L, cb));
        HousesActivity empty = Robolectric.buildActivity(HousesActivity.class).setup().get();
        next(empty, CreateHouseWizzardActivity.class);
        assertEquals(string(R.string.ERROR_INSTALLATION_EMPTY_INSTALLATIONS), text(empty.emptyView));
        // The details are hidden and only the empty message shows.
        assertEquals(View.GONE, empty.detailPager.getVisibility());
    }

    @Test
    public void aDeviceChangedOnTheServerReloadsItsThermostatPage() {
        HousesActivity home = home();
        assertFalse(devices(home).contains("23.5º"));
        // The setpoint change is made on the server, not in the UI, so the page updates only
        // through the live update path.
        rest(cb -> RestSessionService.with(home).updateDeviceSetpoint(11L, 23.5, cb));
        waitFor(() -> devices(home).contains("23.5º"));
    }
}
