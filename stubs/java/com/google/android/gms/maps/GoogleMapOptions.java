// Stand-in for Play services' GoogleMapOptions: options of a MapView made in code; none are read here (Play services is an app on the phone, not on the host).
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
