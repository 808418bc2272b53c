package com.torlanix.momitshd.ui.device.fragment;

import com.torrito.dekaservice.pojo.Device;

/**
 * Marks all the implementations as fragments that will hold the device object.
 */
public interface IDeviceFragment {
    /**
     * @param device Device to pass to the fragment.
     */
    void setDevice(Device device);
}
