/*
 * Event carrying one service error kind, of which SESSION_FAILURE is the only one defined.
 */
package com.torrito.dekaservice.busevents;

public class ServiceErrorEvent {

    public enum ERROR{
        SESSION_FAILURE,
    }

    private ERROR error;

    public ServiceErrorEvent(ERROR error){
        this.error = error;
    }

    public ERROR getError() {
        return error;
    }
}
