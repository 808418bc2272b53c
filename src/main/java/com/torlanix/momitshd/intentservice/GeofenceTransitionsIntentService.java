/*
 * Handles geofence events on the IntentService worker thread. For an enter or exit transition it
 * takes one location fix and sends it to the server through RestSessionService. It then blocks on
 * a latch until that send finishes. Event errors and any other transition are only logged, and no
 * location is sent for them.
 */
package com.torlanix.momitshd.intentservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.ServiceCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.torlanix.momitshd.service.RestSessionService;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GeofenceTransitionsIntentService extends IntentService{

    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // fromIntent reads the geofencing result that location services put into the delivering
        // intent.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // A failed event is logged with its error code, and nothing is sent.
        if (geofencingEvent.hasError()) {
            Log.e("MomitHome", "Error : " + geofencingEvent.getErrorCode());
        } else {

            int transition = geofencingEvent.getGeofenceTransition();
            // Any transition other than enter is logged as an exit here, before the type is
            // checked below.
            Log.i("MomitHome", "transition :: " + (transition == Geofence.GEOFENCE_TRANSITION_ENTER ? "HA ENTRADO" : "HA SALIDO"));
            // Test that the reported transition was of interest.
            if (transition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                    transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                // Only the first fix is delivered. The service stops when onHandleIntent returns, so
                // it waits, for a minute at most, until that fix has been sent.
                final CountDownLatch sent = new CountDownLatch(1);
                SmartLocation.with(this).location().oneFix().start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        // Results and missing internet are ignored; only send errors are logged.
                        RestSessionService.with(getApplicationContext()).sendUserLocation(location, new ServiceCallback<ServerResponse>() {
                            @Override
                            public void onResults(ServerResponse results) {}

                            @Override
                            public void onError(Context context, String message) {
                                Log.i("MomitHome", "ERROR SENDING POSITION: " + (message == null ? "NO ERROR" : message));
                            }

                            @Override
                            public void onNotInternetError(Context context) {}

                            @Override
                            public void onFinish() {
                                // onFinish releases the wait in onHandleIntent. If no fix ever
                                // arrives, it is never called and the wait ends by timeout
                                // instead.
                                sent.countDown();
                            }
                        });
                    }
                });
                try {
                    // The return value is ignored, so a timeout and a completed send look the same
                    // here.
                    sent.await(1, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the code running this thread can still see
                    // it.
                    Thread.currentThread().interrupt();
                }
            } else {
                // Log the error.
                Log.e("MomitHome", "Invalid transition type");
            }
        }
    }
}
