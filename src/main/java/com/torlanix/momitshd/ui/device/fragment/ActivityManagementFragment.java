/*
 * Base fragment that stores the device, installation and temperature color handed to it, and sets
 * a flag when any of them arrives while no activity is attached. When onActivityCreated runs with
 * the flag set, it calls the three setters again in the order color, installation, device, so any
 * override of them runs once more with an activity present.
 */
package com.torlanix.momitshd.ui.device.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;
import com.torlanix.momitshd.ui.layouts.LifecycleManagerFragment;

public class ActivityManagementFragment extends LifecycleManagerFragment implements IDeviceFragment {

    protected Device device;
    protected Installation installation;
    protected Pair<Integer, Integer> currentTemperatureColor;

    protected boolean isActivityNull;

    public ActivityManagementFragment() {
        super();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*
        * Re-apply the state that was set while there was no activity yet.
        * */

        if (isActivityNull) {
            // Cleared before the setters run, because each setter sets it back to true only if the
            // activity is still null.
            isActivityNull = false;

            setTemperatureColor(currentTemperatureColor);
            setInstallation(installation);
            setDevice(device);
        }
    }

    protected void setInstallation(Installation installation) {
        this.installation = installation;

        if (getActivity() == null) {
            isActivityNull = true;
        }
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;

        if (getActivity() == null) {
            isActivityNull = true;
        }
    }

    protected void setTemperatureColor(Pair<Integer, Integer> colorGradient) {
        currentTemperatureColor = colorGradient;

        if (getActivity() == null) {
            isActivityNull = true;
        }
    }

}
