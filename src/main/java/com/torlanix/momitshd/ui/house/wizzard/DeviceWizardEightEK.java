/*
 * Wizard step screen: it inflates device_wizard_eight_ek, binds it with ButterKnife, and forwards
 * a tap on next_button to the handler set by the hosting code.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.ButtonClickHandler;

public class DeviceWizardEightEK extends Fragment {

	ButtonClickHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.device_wizard_eight_ek, container, false);

		ButterKnife.bind(this, view);

		return view;
	}

	public void setButtonClickHandler(ButtonClickHandler handler) {
		this.handler = handler;
	}

    /**
     * Passes null because this step collects no value; with no handler set, the tap is ignored.
     */
    @OnClick(R.id.next_button)
    public void onClick() {
        if (handler != null) {
            handler.onButtonClicked(null);
        }
    }
}
