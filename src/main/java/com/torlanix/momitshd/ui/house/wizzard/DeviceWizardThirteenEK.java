/*
 * Collects a numeric serial for a wizard step, either typed or scanned, and hands it on as a Long.
 * Tapping the scan icon starts ScanActivity for a result, and onActivityResult copies the returned
 * "extra.serial" text into the serial field. The next button then parses that field and passes the
 * number to the ButtonClickHandler. If the text is empty or not a number, it shows an error dialog
 * instead.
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

public class DeviceWizardThirteenEK extends Fragment {

    ButtonClickHandler handler;

    @BindView(R.id.serial)
    TypefaceEditText serial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_wizard_thirteen_ek, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setButtonClickHandler(ButtonClickHandler handler) {
        this.handler = handler;
    }

    @OnClick({R.id.next_button, R.id.scan_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                nextButtonClicked();
                break;
            case R.id.scan_icon:
                // Launch scan activity
                Intent scanActivity = new Intent(getActivity(), ScanActivity.class);
                // The request code lets onActivityResult pick out this scan's reply from other
                // results delivered to the fragment.
                startActivityForResult(scanActivity, ScanActivity.SCAN_REQUEST_ID);
                break;
        }
    }

    private void nextButtonClicked() {
        if (Utils.hasValue(serial.getText().toString())) {
            try {
                // The text is trimmed before parsing, so " 1234 " becomes 1234L. Text like "12a4",
                // or a value above Long.MAX_VALUE, throws NumberFormatException and ends up in the
                // catch.
                Long serialNumber = Long.valueOf(serial.getText().toString().trim());
                if (this.handler != null) {
                    this.handler.onButtonClicked(serialNumber);
                }
            } catch (NumberFormatException e) {
                Utils.showError(getActivity(), R.string.ADD_DEVICE_INTRODUCED_VALUE_NOT_CORRECT, R.string.UTIL_ACCEPT, null);
            }
        } else {
            Utils.showError(getActivity(), R.string.ADD_DEVICE_INTRODUCED_VALUE_NOT_CORRECT, R.string.UTIL_ACCEPT, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ScanActivity.SCAN_REQUEST_ID && resultCode == Activity.RESULT_OK && data != null) {
            // This key must match the one ScanActivity uses. A scanned value only fills the field,
            // and it is sent only when next is pressed.
            String result = data.getStringExtra("extra.serial");
            if (result != null) {
                this.serial.setText(result);
            }
        }

    }
}
