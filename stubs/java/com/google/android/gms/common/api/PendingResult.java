// Stand-in for Play services' PendingResult: a result that is ready at once, so its callback runs at once (Play services is an app on the phone, not on the host).
package com.google.android.gms.common.api;

public final class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
