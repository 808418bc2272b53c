/*
 * Carries a list of devices to subscribers; the same reference passed in is stored and returned.
 */
package com.torlanix.momitshd.busevents;

import com.torrito.dekaservice.pojo.Device;

import java.util.List;

public class GetHouseDevicesEvent {

    private List<Device> devices;

    public GetHouseDevicesEvent(List<Device> devices) {
        this.devices = devices;
    }

    public List<Device> getDevices() {
        return devices;
    }
}
