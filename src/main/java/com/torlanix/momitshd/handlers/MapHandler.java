/*
 * Two callbacks: one receives the ready GoogleMap, the other the connected GoogleApiClient.
 */
package com.torlanix.momitshd.handlers;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;

public interface MapHandler {

    void onMapReady(GoogleMap googleMap);
    void onGoogleClientConnected(GoogleApiClient mGoogleApiClient);
}
