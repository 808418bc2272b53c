/*
 * Wizard step screen: it inflates device_wizard_seven_ek and, on a tap on next_button, tells the
 * hosting handler to move on without passing a value.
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

public class DeviceWizardSevenEK extends Fragment {

    ButtonClickHandler handler;

    /**
     * The switch filters on the id of the clicked view; next_button is the only view bound, so it
     * is the only case and any other id does nothing.
     */
    @OnClick(R.id.next_button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                nextButtonClicked();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.device_wizard_seven_ek, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Passes null because this step gathers no input; without a handler the tap does nothing.
     */
    private void nextButtonClicked() {
        if (handler != null) {
            handler.onButtonClicked(null);
        }
    }

    public void setButtonClickHandler(ButtonClickHandler handler) {
        this.handler = handler;
    }
}
