// Stand-in for Play services' Api: names an API a client is built with; every one is served here (Play services is an app on the phone, not on the host).
package com.google.android.gms.common.api;

public final class Api {
}
