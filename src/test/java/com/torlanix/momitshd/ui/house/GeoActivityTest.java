/*
 * Drives the screen that picks a house's place and geofence radius, using places that each test
 * registers with the shadow geocoder of HouseScreens. Each test reaches the screen either from the
 * settings tab or by building it directly with an installation extra, then waits for its map
 * before touching it. Results are checked in the views, in the result intent, or on the server
 * after the settings tab saves them. An offline geocoder shadow covers failed lookups, and a
 * reflective read covers the map's location client.
 */
package com.torlanix.momitshd.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.layouts.MapViewLayout;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 the house location and geofence radius. */
public class GeoActivityTest extends HouseScreens {

    /** Picks a radius in the options dialog. */
    static void pick(int position) {
        // The list is expected to be the first child of the dialog's content view.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // The position is passed as both the position and the item id. Position 4 is the 5 km
        // choice in these tests.
        list.performItemClick(null, position, position);
        // Idling the main looper runs the click handler and dismisses the dialog before the caller
        // reads the radius field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The installation is passed under the same extra key that the screen returns its result with.
     */
    static GeoActivity open(HousesActivity home, Installation house) {
        GeoActivity geo = Robolectric.buildActivity(GeoActivity.class,
                new Intent(home, GeoActivity.class).putExtra("extra.installation", house)).setup().get();
        // The map is set only once it is ready, so map-based calls before this would meet null.
        waitFor(() -> geo.map != null);
        return geo;
    }

    @Test
    public void thePlaceAndRadiusGoBackToTheSettingsAndAreSentByItsSave() {
        HousesActivity home = home();
        // Both addresses contain distinct words, so a name search for "Rua Nova" matches only the
        // first of them.
        place("Rua Nova 3", "1100-001", "Lisboa", 38.71, -9.14);
        place("Praça do Comércio 1", "1100-148", "Lisboa", 38.7075, -9.1364);
        HouseSettingsFragment s = settings(home);
        click(s.geoSettingsContainer);
        // The intent is peeked, not consumed, so next() can still take it while it stays at hand
        // for delivering the result later.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        GeoActivity geo = next(home, GeoActivity.class);
        waitFor(() -> geo.map != null);
        // The initial values come from house 5 as it is stored after signing in.
        assertEquals("Carrer Major 1, 08001, Barcelona", text(geo.addressEdit));
        assertEquals("1.0km", text(geo.radiusEdit));
        geo.addressEdit.setText("Rua Nova");
        geo.addressEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The marker moves to the searched place, at longitude -9.14.
        assertEquals(-9.14, geo.map.getMarkers().get(0).getPosition().longitude, 1e-4);
        // The reverse lookup picks the nearest known place by straight distance. Praça is about
        // 0.00064 away (0.0005, 0.0004), and Rua Nova is about 0.0045 away (0.002, 0.004), so
        // Praça wins.
        geo.map.performClick(new LatLng(38.708, -9.136));
        assertEquals("Praça do Comércio 1, 1100-148, Lisboa", text(geo.addressEdit));
        click(geo.radiusEdit);
        pick(4);
        assertEquals("5.0km", text(geo.radiusEdit));
        shadowOf(geo).clickMenuItem(R.id.menu_confirm);
        // Feeding the result back to the home screen is what puts the new place into the settings
        // fragment before its save.
        shadowOf(home).receiveResult(intent, shadowOf(geo).getResultCode(), shadowOf(geo).getResultIntent());
        reload(home, "Home", () -> click(s.saveChangesButton));
        HouseSettingsFragmentTest.saved();

        Installation i = rest(cb -> RestSessionService.with(home).getInstallationDetail(5L, cb));
        // The country field comes from the Address that was registered, which sets "Portugal" for
        // every place.
        assertEquals("Praça do Comércio 1 1100-148 Lisboa Portugal", i.getAddress() + " " + i.getPostalCode() + " " + i.getCity() + " " + i.getCountry());
        assertEquals(38.7075, i.getLatitude(), 1e-4);
        assertEquals(5.0, i.getRadioGeolocation(), 0);
    }

    @Test
    public void milesAreShownAndKeptAsKmAndNoRadiusIsRefused() {
        HousesActivity home = home();
        User user = DatabaseUtils.get().getUser();
        // The distance unit is read from the stored user, so it is saved before the screen opens.
        user.setDistance("mi");
        DatabaseUtils.get().saveUser(user);
        Installation house = DatabaseUtils.get().getInstallationById(5L);
        GeoActivity geo = open(home, house);
        // 1.0 km shown in miles is 1 / 1.609 ≈ 0.62, shown with one decimal as 0.6.
        assertEquals("0.6mi", text(geo.radiusEdit));
        click(geo.radiusEdit);
        pick(4);
        // 5 km becomes 3.107, shown as 3.1, while the result below keeps the value in km.
        assertEquals("3.1mi", text(geo.radiusEdit));
        shadowOf(geo).clickMenuItem(R.id.menu_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(geo).getResultCode());
        Installation back = shadowOf(geo).getResultIntent().getParcelableExtra("extra.installation");
        assertEquals(5.0, back.getRadioGeolocation(), 0);

        // A radius of 0 counts as no radius: the field is left empty and confirming is refused.
        house.setRadioGeolocation(0);
        GeoActivity none = open(home, house);
        assertEquals("", text(none.radiusEdit));
        shadowOf(none).clickMenuItem(R.id.menu_confirm);
        assertTrue(dialogText().contains(string(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY)));
        assertFalse(none.isFinishing());
    }

    /** The map's location client is disconnected when the map leaves the closing screen's window. */
    @Test
    public void theMapsLocationClientIsDisconnectedWhenTheMapIsDetached() throws Exception {
        GeoActivity geo = open(home(), DatabaseUtils.get().getInstallationById(5L));
        // The client is a private field of the map layout, so it is read by reflection.
        Field field = MapViewLayout.class.getDeclaredField("mGoogleApiClient");
        field.setAccessible(true);
        GoogleApiClient client = (GoogleApiClient) field.get(geo.mapLayout);
        assertTrue(client.isConnected());
        ((ViewGroup) geo.mapLayout.getParent()).removeView(geo.mapLayout);
        assertFalse(client.isConnected());
    }

    /** A geocoder that cannot reach its service. */
    @Implements(Geocoder.class)
    public static class Offline {
        /**
         * Every lookup by name fails as if there were no network.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            throw new IOException("no network");
        }
    }

    @Test
    @Config(shadows = Offline.class)
    public void noPlaceOrAFailedLookupIsNotReturned() {
        // No installation extra is given, so there is no place yet.
        GeoActivity none = Robolectric.buildActivity(GeoActivity.class).setup().get();
        waitFor(() -> none.map != null);
        click(none.radiusEdit);
        pick(4);
        // Without an installation the radius is shown with no unit suffix.
        assertEquals("5.0", text(none.radiusEdit));
        shadowOf(none).clickMenuItem(R.id.menu_confirm);
        assertTrue(dialogText().contains(string(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY)));
        assertFalse(none.isFinishing());

        Installation house = new Installation();
        house.setAddress("Carrer Major 1");
        house.setLatitude(41.38f);
        house.setLongitude(2.17f);
        house.setRadioGeolocation(1.0);
        // The application context builds the intent because no home screen exists in this part of
        // the test.
        GeoActivity geo = Robolectric.buildActivity(GeoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeoActivity.class).putExtra("extra.installation", house)).setup().get();
        waitFor(() -> geo.map != null);
        // The typed address is not searched, so the lookup presumably happens on confirm, where it
        // throws and yields the generic error.
        geo.addressEdit.setText("Rua Nova");
        shadowOf(geo).clickMenuItem(R.id.menu_confirm);
        assertTrue(dialogText().contains(string(R.string.generic_error)));
        assertFalse(geo.isFinishing());
    }
}
