// Stand-in for Play services' LocationServices: the location API and its geofencing part (Play services is an app on the phone, not on the host).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();

    public static final GeofencingApi GeofencingApi = new GeofencingApi();
}
