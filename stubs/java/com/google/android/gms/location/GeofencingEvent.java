// Stand-in for Play services' GeofencingEvent: reads the int extras "geofence.transition" and "geofence.error" (absent: none) of the intent that starts the service (Play services is an app on the phone, not on the host).
package com.google.android.gms.location;

import android.content.Intent;

public final class GeofencingEvent {

    static final String EXTRA_TRANSITION = "geofence.transition";
    static final String EXTRA_ERROR = "geofence.error";

    private final int transition;
    private final int errorCode;

    private GeofencingEvent(int transition, int errorCode) {
        this.transition = transition;
        this.errorCode = errorCode;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), intent.getIntExtra(EXTRA_ERROR, -1));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Geofence.GEOFENCE_TRANSITION_ENTER or _EXIT; -1 when there is none.
     */
    public int getGeofenceTransition() {
        return transition;
    }
}
