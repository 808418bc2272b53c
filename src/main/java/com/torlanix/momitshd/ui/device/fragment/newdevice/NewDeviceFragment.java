/*
 * Shows a choice between adding a thermostat and an extension kit, and reports the tap to a
 * `DeviceSelectionHandler` set by the host. If no handler is set, taps do nothing.
 */
package com.torlanix.momitshd.ui.device.fragment.newdevice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanix.momitshd.R;

public class NewDeviceFragment extends Fragment {

    DeviceSelectionHandler handler;

    public static NewDeviceFragment newInstance() {

        // The arguments bundle is empty; the fragment needs no input.
        Bundle args = new Bundle();

        NewDeviceFragment fragment = new NewDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_device, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Each button maps to one handler callback through its view id.
     */
    @OnClick({R.id.thermostate_button, R.id.extensionkit_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thermostate_button:
                createThermostate();
                break;
            case R.id.extensionkit_button:
                createExtensionKit();
                break;
        }
    }

    private void createThermostate() {
        if (handler != null) {
            handler.onThermostateSelected();
        }
    }

    private void createExtensionKit() {
        if (handler != null) {
            handler.onExtensionKitSelected();
        }
    }

    /**
     * Must be called by the host before the user taps, or the selection is lost.
     */
    public void setHandler(DeviceSelectionHandler handler) {
        this.handler = handler;
    }

    public interface DeviceSelectionHandler {
        void onThermostateSelected();

        void onExtensionKitSelected();
    }
}
