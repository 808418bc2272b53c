/*
 * Shows a button that opens NewDeviceActivity and passes along whatever arguments the fragment
 * holds, including the house id when one was given.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.device.NewDeviceActivity;
import com.torlanix.momitshd.util.Constants;

/**
 * Last page of the devices pager: opens NewDeviceActivity for the house.
 */
public class AddDeviceFragment extends Fragment {

    public static AddDeviceFragment newInstance(Long houseId) {
        Bundle args = new Bundle();
        // A null house id leaves the key absent, so NewDeviceActivity falls back to its default of
        // 0 unless the id is added to the arguments later.
        if (houseId != null) {
            args.putLong(Constants.EXTRA_INSTALLATION_ID, houseId);
        }
        AddDeviceFragment fragment = new AddDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.add_device_button)
    public void onClick() {
        Intent intent = new Intent(getActivity(), NewDeviceActivity.class);
        // Copies the whole arguments bundle, so an id put in after creation is still forwarded.
        intent.putExtras(getArguments());
        startActivity(intent);
    }
}
