// Stand-in for Play services' GeofencingApi: keeps the fences registered per PendingIntent and answers success; nothing watches the position (Play services is an app on the phone, not on the host).
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GeofencingApi {

    private final Map<PendingIntent, Map<String, Geofence>> fences = new HashMap<>();

    /**
     * A fence whose request id is already registered for the intent replaces the old one.
     */
    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
        Map<String, Geofence> kept = fences.computeIfAbsent(intent, k -> new LinkedHashMap<>());
        for (Geofence fence : request.getGeofences()) {
            kept.put(fence.getRequestId(), fence);
        }
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent intent) {
        fences.remove(intent);
        return new PendingResult<>(new Status(0));
    }

    /**
     * Stand-in only, for tests: the fences now registered for the intent.
     */
    public List<Geofence> getGeofences(PendingIntent intent) {
        Map<String, Geofence> kept = fences.get(intent);
        return kept == null ? new ArrayList<>() : new ArrayList<>(kept.values());
    }
}
