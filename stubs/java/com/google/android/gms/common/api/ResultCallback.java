// Stand-in for Play services' ResultCallback: gets the result of a PendingResult (Play services is an app on the phone, not on the host).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
