/*
 * Pairs an action from a fixed set with an optional device id. The one-argument constructor leaves
 * the id unset, so getDeviceId can return null.
 */
package com.torlanix.momitshd.busevents;

public class DeviceEvent {

    public enum ACTION{
        UPDATE,
        CREATE,
        DELETE,
        UPDATE_ONLY_CURRENT_DEVICE,
        REFRESH,
        SOCKET_REFRESH
    }

    private ACTION action;
    private Long deviceId;

    public DeviceEvent(ACTION action) {
        this.action = action;
    }

    public DeviceEvent(ACTION action, Long deviceId) {
        this.action = action;
        this.deviceId = deviceId;
    }

    public ACTION getAction(){
        return this.action;
    }

    public Long getDeviceId() {
        return deviceId;
    }
}
