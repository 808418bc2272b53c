// Stand-in for Play services' Status: the status code of a call (Play services is an app on the phone, not on the host).
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;

    /**
     * @param statusCode 0 for success
     */
    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
