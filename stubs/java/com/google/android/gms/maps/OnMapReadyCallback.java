// Stand-in for Play services' OnMapReadyCallback (Play services is an app on the phone, not on the host).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
