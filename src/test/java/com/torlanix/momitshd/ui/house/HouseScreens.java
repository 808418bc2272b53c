package com.torlanix.momitshd.ui.house;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.Screens;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.Utils;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the house screens: the signed-in home screen, its settings tab, REST reads and places to geocode. */
@Config(shadows = HouseScreens.Places.class)
public abstract class HouseScreens extends Screens {

    @Before
    public void noPlaces() {
        Places.KNOWN.clear();
    }

    /** Signs in with location granted and waits until the first house's detail and devices have reached the tabs. */
    public static HousesActivity home() {
        grantLocation();
        HousesActivity home = (HousesActivity) signIn();
        loaded(home, "Home");
        return home;
    }

    /** Waits for the house's name in the settings tab and, online, for each thermostat page to be filled from the server. */
    public static void loaded(HousesActivity home, String house) {
        waitFor(() -> house.equals(text(settings(home).nameEdit)) && home.houseThermostateDevices != null
                && (!Utils.isInternetEnabled(home) || filled(home)));
    }

    static boolean filled(HousesActivity home) {
        ViewGroup pages = home.findViewById(R.id.devices_viewpager);
        int named = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView name = pages.getChildAt(i).findViewById(R.id.device_name_text);
            named += name == null || text(name).isEmpty() ? 0 : 1;
        }
        return named == home.houseThermostateDevices.size();
    }

    /** Does what makes the home screen load its devices again and waits until it has, showing the house. */
    public static void reload(HousesActivity home, String house, Runnable trigger) {
        List<Device> before = home.houseThermostateDevices;
        trigger.run();
        waitFor(() -> home.houseThermostateDevices != before);
        loaded(home, house);
    }

    static String devices(HousesActivity home) {
        return texts(home.detailAdapter.getItem(0).getView());
    }

    static HouseSettingsFragment settings(HousesActivity home) {
        return (HouseSettingsFragment) home.detailAdapter.getItem(5);
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Presses a button of the dialog shown last. */
    static void press(int which) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    static void ok() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Runs one of the app's REST calls and returns what it answered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T rest(Consumer<ServiceCallbackOnlyOnServiceResults> call) {
        Object[] out = new Object[2];
        call.accept(new ServiceCallbackOnlyOnServiceResults() {
            @Override
            public void onResults(Object results) {
                out[0] = results;
            }

            @Override
            public void onFinish() {
                out[1] = true;
            }
        });
        waitFor(() -> out[1] != null);
        return (T) out[0];
    }

    /** Registers a second house with a gateway and a thermostat (serials thermostat - 1 and thermostat) and reloads as the wizard does. */
    public static void addHouse(HousesActivity home, String name, long thermostat) {
        Installation house = new Installation();
        house.setName(name);
        house.setAddress("Rua Nova 3");
        house.setCity("Lisboa");
        house.setLatitude(38.71f);
        house.setLongitude(-9.14f);
        rest(cb -> RestSessionService.with(home).registerInstallationAndDevice(house, thermostat - 1, thermostat, null, cb));
        reload(home, "Home", () -> EventBus.getDefault().post(new HouseEvent(HouseEvent.ACTION.NEW, null)));
        assertEquals(2, home.installationsAdapter.getCount());
    }

    static Address place(String line, String postalCode, String city, double latitude, double longitude) {
        Address a = new Address(Locale.ENGLISH);
        a.setAddressLine(0, line);
        a.setPostalCode(postalCode);
        a.setLocality(city);
        a.setCountryName("Portugal");
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        Places.KNOWN.add(a);
        return a;
    }

    /** Test shadow of the Geocoder: finds the places a test made by a word of their address, or the nearest to a point. */
    @Implements(Geocoder.class)
    public static class Places {
        static final List<Address> KNOWN = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : KNOWN) {
                if (a.getAddressLine(0).contains(name)) found.add(a);
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address best = null;
            for (Address a : KNOWN) {
                if (best == null || d(a, latitude, longitude) < d(best, latitude, longitude)) best = a;
            }
            List<Address> found = new ArrayList<>();
            if (best != null) found.add(best);
            return found;
        }

        private static double d(Address a, double latitude, double longitude) {
            return Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude);
        }
    }
}
