/*
 * Wizard step that collects a device serial number, typed in or filled in from ScanActivity, and
 * hands it as a Long to the hosting handler. A tap on next_button validates and parses the field.
 * A tap on scan_icon starts ScanActivity for a result, and onActivityResult puts the returned
 * serial into the field, where the user can check it before pressing next.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.ButtonClickHandler;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class DeviceWizardSecond extends Fragment {

    ButtonClickHandler handler;

    /**
     * Both bound views share this method, which picks the action by the id of the clicked view.
     */
    @OnClick({R.id.next_button, R.id.scan_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                nextButtonClicked();
                break;
            case R.id.scan_icon:
                startActivityForResult(new Intent(getActivity(),ScanActivity.class), ScanActivity.SCAN_REQUEST_ID);
                break;
        }
    }

    @BindView(R.id.serial)
    TypefaceEditText serial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.device_wizard_second, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    private void nextButtonClicked() {
        // If Utils.hasValue accepts the raw text, it is trimmed before parsing, so " 12345 "
        // yields 12345L. Input such as "12a", or a number beyond the long range, throws
        // NumberFormatException and shows the same error as an empty field.
        if (Utils.hasValue(serial.getText().toString())) {
            try {
                Long serialNumber = Long.valueOf(serial.getText().toString().trim());
                if (handler != null) {
                    handler.onButtonClicked(serialNumber);
                }
            } catch (NumberFormatException e) {
                Utils.showError(getActivity(), R.string.ADD_DEVICE_INTRODUCED_VALUE_NOT_CORRECT, R.string.UTIL_ACCEPT, null);
            }
        } else {
            Utils.showError(getActivity(), R.string.ADD_DEVICE_INTRODUCED_VALUE_NOT_CORRECT, R.string.UTIL_ACCEPT, null);
        }
    }

    public void setButtonClickHandler(ButtonClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fill in the serial read by the scanner
        if (requestCode == ScanActivity.SCAN_REQUEST_ID && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("extra.serial");
            if (result != null) {
                serial.setText(result);
            }
        }
    }
}
