/*
 * Shows a wizard step with only a next button. The layout is inflated and bound in onCreateView,
 * and each tap calls onButtonClicked(null) on the ButtonClickHandler set through
 * setButtonClickHandler, so nothing is passed forward.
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

public class DeviceWizardTwelveEK extends Fragment {

    /**
     * Null until setButtonClickHandler is called, and any tap that comes in before that is
     * ignored.
     */
    ButtonClickHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_wizard_twelve_ek, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setButtonClickHandler(ButtonClickHandler handler) {
        this.handler = handler;
    }

    @OnClick(R.id.next_button)
    public void onClick() {
        if (this.handler != null) {
            this.handler.onButtonClicked(null);
        }
    }
}
