/*
 * Keeps a single process-wide registration with Play services of circular geofences, one per
 * installation, whose enter and exit transitions go to GeofenceTransitionsIntentService. init must
 * supply a Context before initGeoFencing, because both the client and the PendingIntent are built
 * from it. Each initGeoFencing first asks a connected client to remove the geofences tied to the
 * shared PendingIntent. It then either disconnects (null list) or stores the new list in
 * geofences, which the connection callback also reads. Results of add and remove calls reach only
 * onResult, which logs them.
 */
package com.torlanix.momitshd.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torrito.dekaservice.pojo.Installation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.torlanix.momitshd.intentservice.GeofenceTransitionsIntentService;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceMomit implements ResultCallback<Status> {

    /**
     * Used twice: as the multiplier that turns the installation's radius value into the metres
     * setCircularRegion expects, and as the smallest radius allowed.
     */
    private final int KM_VALUE = 1000;

    private static GeoFenceMomit geoFence;
    GoogleApiClient gApiClient;
    Context context;
    // The newest list, which each connection registers.
    List<Geofence> geofences;

    private GeoFenceMomit() {}

    public static GeoFenceMomit get() {
        if (geoFence == null) {
            geoFence = new GeoFenceMomit();
        }

        return geoFence;
    }

    public void init(Context con) {
        context = con;
    }

    public void initGeoFencing(List<Installation> installationList) {
        stopGeoFencing();
        if (installationList == null) {
            geofences = null;
            finishGeoFencing();
        } else {
            List<Geofence> geoFenceList = new ArrayList<>();
            for (Installation installation : installationList) {
                if (installation != null) {
                    // For example, 0.4 gives 400, which Math.max below raises to 1000; 2.5 gives
                    // 2500, which is kept.
                    Double radius = installation.getRadioGeolocation()* KM_VALUE;
                    Log.i("MomitHome", "initGeoFencing::" + installation.getName()+ " in radius: " + radius);
                    // The request id is the installation id as text. INITIAL_TRIGGER_ENTER in the
                    // request fires an enter at once if the device is already inside.
                    Geofence geofence = new Geofence.Builder()
                                                    .setRequestId(String.valueOf(installation.getId()))
                                                    .setCircularRegion(installation.getLatitude(), installation.getLongitude(), Math.max(radius.floatValue(), KM_VALUE))
                                                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                                                    .build();
                    geoFenceList.add(geofence);
                }
            }

            geofences = geoFenceList;
            // With no client yet, registration waits for onConnected, which reads geofences. An
            // existing client that is still connecting makes startGeoFencing skip, and its later
            // onConnected registers the stored list.
            if (gApiClient == null) {
                buildGoogleApiClient();
            } else {
                startGeoFencing(geoFenceList);
            }
        }
    }

    /**
     * Every onConnected, including one after a suspension, registers the most recent list given
     * to initGeoFencing.
     */
    protected synchronized void buildGoogleApiClient() {
        gApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        startGeoFencing(geofences);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // Reconnecting leads back to onConnected, which registers the stored list
                        // again.
                        gApiClient.connect();
                    }

                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .addApi(LocationServices.API)
                .build();
        gApiClient.connect();
    }

    private GeofencingRequest getGeofencingRequest(List<Geofence> geofences) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofences);
        return builder.build();
    }

    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on every call.
        // This is what lets stopGeoFencing remove what startGeoFencing added.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onResult(@NonNull Status status) {
        Log.i("MomitHome", "STATUS: " + status);
    }

    private void startGeoFencing(List<Geofence> geoFenceList) {
        // This does nothing for a null or empty list, or for a client that is absent or not
        // connected.
        if (geoFenceList != null && geoFenceList.size() > 0 && gApiClient != null && gApiClient.isConnected()) {
            try {
                Log.i("MomitHome", "startGeoFencing");
                LocationServices.GeofencingApi.addGeofences(
                        gApiClient,
                        getGeofencingRequest(geoFenceList),
                        getGeofencePendingIntent()
                ).setResultCallback(this);
            } catch (SecurityException securityException) {
                Log.i("MomitHome","securityException: " + securityException.getMessage());
                // Catch exception generated if the app does not use ACCESS_FINE_LOCATION permission.
            }
        }
    }

    private void stopGeoFencing() {
        if (gApiClient != null && gApiClient.isConnected()) {
            Log.i("MomitHome","Stop geofencing");
            LocationServices.GeofencingApi.removeGeofences(
                    gApiClient,
                    // This is the same pending intent that was used in addGeofences().
                    getGeofencePendingIntent()
            ).setResultCallback(this); // Result processed in onResult().
        }
    }

    private void finishGeoFencing() {
        // Only a connected client is disconnected and cleared. The next initGeoFencing with a list
        // then builds a new client.
        if (gApiClient != null && gApiClient.isConnected()) {
            gApiClient.disconnect();
            gApiClient = null;
        }
    }

}
