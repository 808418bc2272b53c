// Stand-in for Play services' ConnectionResult: the result codes the code reads (Play services is an app on the phone, not on the host).
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
}
