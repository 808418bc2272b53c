/*
 * Checks the geofencing path from sign-in to the position the server stores. After the location
 * permission is granted, the app registers one fence per house. A simulated crossing starts the
 * transitions service, which sends the device's position, and the house state read back from the
 * server gives its distance. Helpers rebuild the PendingIntent the app registers under to read its
 * fences, place a GPS fix, and start the service with a transition as the system would. Other
 * tests check that the service waits for a fix, that the newest house list wins, and that each
 * fence is at least 1000 m across.
 */
package com.torlanix.momitshd.util;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.intentservice.GeofenceTransitionsIntentService;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.house.HouseScreens;
import com.torlanix.momitshd.ui.house.HousesActivity;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.dto.UserLocationsDto;
import com.torrito.dekaservice.pojo.Installation;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J35 reporting the position on arriving at or leaving a house. */
public class GeoFenceMomitTest extends HouseScreens {

    static List<Geofence> fences(Context c) {
        // The lookup finds only fences registered under an equal PendingIntent, so the target
        // service and request code 0 must match the ones used when registering.
        return LocationServices.GeofencingApi.getGeofences(PendingIntent.getService(c, 0,
                new Intent(c, GeofenceTransitionsIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** Crosses a fence at the given point, as Play services starts the service. */
    static void cross(Context c, int transition, double latitude) {
        place(c, latitude);
        start(c, transition);
    }

    static void place(Context c, double latitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        // Longitude stays at 2.17, the house's own, so only the latitude moves the fix.
        here.setLongitude(2.17);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Starts the service as the system does: its worker thread handles the intent, then the service stops itself. */
    static GeofenceTransitionsIntentService start(Context c, int transition) {
        Intent intent = new Intent(c, GeofenceTransitionsIntentService.class).putExtra("geofence.transition", transition);
        GeofenceTransitionsIntentService s = Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, intent).create().get();
        // Building the service runs only onCreate, so onStartCommand is called by hand with start
        // id 1; this hands the intent to the worker thread.
        s.onStartCommand(intent, 0, 1);
        return s;
    }

    static double distance(HousesActivity home) {
        ServerResponse<UserLocationsDto> state = rest(cb -> RestSessionService.with(home).getInstallationLocationUsers(5L, cb));
        List<UserLocationsDto.UserLocation> l = state.getData().getLocations();
        // -1 means the server holds no location for house 5 yet, a value the callers' waits never
        // match.
        return l.isEmpty() ? -1 : l.get(0).getDistance();
    }

    @Test
    public void aFenceCrossingReportsThePositionThatTheHouseStateShows() {
        HousesActivity home = (HousesActivity) signIn();
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        // The home screen must ask for location under request code 222, and the result below is
        // delivered with the same code.
        assertEquals(222, shadowOf(home).getLastRequestedPermission().requestCode);
        grantLocation();
        home.onRequestPermissionsResult(222, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> fences(home).size() == 1);
        Geofence f = fences(home).get(0);
        // Request id 5 is the house id, the radius is in metres, and 3 is ENTER (1) combined with
        // EXIT (2).
        assertEquals("5 41.38 2.17 1000.0 3", f.getRequestId() + " " + (float) f.getLatitude() + " " + (float) f.getLongitude() + " "
                + f.getRadius() + " " + f.getTransitionTypes());

        // 41.385 lies 0.005 degrees north of the fence centre at 41.38, about 0.56 km at roughly
        // 111.2 km per degree; 41.48 lies 0.1 degrees north, about 11.12 km.
        cross(home, Geofence.GEOFENCE_TRANSITION_ENTER, 41.385);
        waitFor(() -> distance(home) == 0.56);
        cross(home, Geofence.GEOFENCE_TRANSITION_EXIT, 41.48);
        waitFor(() -> distance(home) == 11.12);
    }

    /** Without a known position the service waits for the next fix and stops only once it has been sent. */
    @Test
    public void theServiceStaysUntilALaterFixIsSent() {
        HousesActivity home = home();
        // The service starts before place is called in this test, so at first it has no fix to
        // send.
        GeofenceTransitionsIntentService s = start(home, Geofence.GEOFENCE_TRANSITION_ENTER);
        long end = System.currentTimeMillis() + 1000;
        // A second of waiting gives the service time to stop if it were going to, so the check
        // below is meaningful.
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(shadowOf(s).isStoppedBySelf());
        place(home, 41.385);
        waitFor(() -> shadowOf(s).isStoppedBySelf());
        assertEquals(0.56, distance(home), 0);
    }

    static Installation house(long id) {
        Installation h = new Installation();
        h.setId(id);
        h.setRadioGeolocation(1);
        return h;
    }

    /** A newer list given while the client connects, or before it reconnects, is the one registered. */
    @Test
    public void theNewestListIsRegistered() {
        Context c = RuntimeEnvironment.getApplication();
        LocationServices.GeofencingApi.removeGeofences(null, PendingIntent.getService(c, 0,
                new Intent(c, GeofenceTransitionsIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT));
        GeoFenceMomit g = GeoFenceMomit.get();
        // Clearing the client makes init build a new one, so the test starts from a client that
        // has not connected yet.
        g.gApiClient = null;
        g.init(c);
        g.initGeoFencing(Arrays.asList(house(7), house(8)));
        // This second list, house 7 only, is given before the main looper runs the connection
        // callbacks, so it is the one that must be registered.
        g.initGeoFencing(Arrays.asList(house(7)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fences(c).size());
        // Reconnecting registers the kept list again, and the count of one shows that house 8 does
        // not come back.
        g.gApiClient.reconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fences(c).size());
    }

    @Test
    public void eachHouseGetsAFenceOfAtLeastOneKm() {
        HousesActivity home = home();
        addHouse(home, "Cottage", 702);
        for (Installation h : DatabaseUtils.get().getInstallations()) {
            // Judged by the radii asserted below, the value is in km: 2.5 becomes 2500 m, and 0.3,
            // which is 300 m, is raised to 1000 m.
            h.setRadioGeolocation(h.getId() == 5 ? 2.5 : 0.3);
            rest(cb -> RestSessionService.with(home).updateInstallation(h, cb));
        }
        // Posts REFRESH_DATA so that the home screen reloads the houses and registers the fences
        // again with the new radii.
        reload(home, "Home", () -> EventBus.getDefault().post(new HouseEvent(HouseEvent.ACTION.REFRESH_DATA, null)));
        assertEquals(2, fences(home).size());
        assertEquals(2500, fences(home).get(0).getRadius(), 0);
        assertEquals(1000, fences(home).get(1).getRadius(), 0);
    }
}
