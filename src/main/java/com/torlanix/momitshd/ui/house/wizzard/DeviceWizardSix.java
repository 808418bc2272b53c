/*
 * Shows a yes/no wizard step and reports the choice as a Boolean. onCreateView inflates and binds
 * the layout, and a tap on the yes or no button passes true or false to the ClickDataHandler given
 * through setButtonClickHandler.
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
import com.torlanix.momitshd.handlers.ClickDataHandler;

public class DeviceWizardSix extends Fragment {

    /**
     * Stays null until setButtonClickHandler is called, and any tap that arrives before then is
     * ignored.
     */
    ClickDataHandler<Boolean> handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_wizard_six, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setButtonClickHandler(ClickDataHandler<Boolean> handler) {
        this.handler = handler;
    }

    @OnClick({R.id.yes_button, R.id.no_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes_button:
            case R.id.next_button:
                if (this.handler != null) {
                    this.handler.onClick(true);
                }
                break;
            case R.id.no_button:
                if (this.handler != null) {
                    this.handler.onClick(false);
                }
                break;
        }
    }
}
