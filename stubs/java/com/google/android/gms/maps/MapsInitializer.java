// Stand-in for Play services' MapsInitializer: there is nothing to set up, as no map is drawn (Play services is an app on the phone, not on the host).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
