/*
 * Collects an energy consumption value as a number inside the MyBudgetSetupActivity flow. The
 * value passed to setEnergyConsumption is shown in the edit field by onActivityCreated. The next
 * button checks the field, parses it and hands the Double to the ClickDataHandler set by the host.
 * It then asks the activity to move to the next step.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.ClickDataHandler;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class MyBudgetConsumptionFragment extends Fragment implements MyBudgetIfcFragment {

    @BindView(R.id.consumption_edit) TypefaceEditText consumptionEdit;

    Long installationId;
    Double energyConsumption;

    ClickDataHandler<Double> clickDataHandler;

    @OnClick(R.id.next_button) public void onClick() {
        saveChanges();
    }


    public MyBudgetConsumptionFragment() {
        // Required empty public constructor
    }


    public static MyBudgetConsumptionFragment newInstance() {
        return new MyBudgetConsumptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_budget_consumption, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than MyBudgetSetupActivity fails here at attach time, which is what lets
        // saveChanges cast getActivity() to that activity without a check.
        if (context instanceof MyBudgetSetupActivity) {
        } else {
            throw new RuntimeException(context.toString()
                    + " must be MyBudgetSetupActivity");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a consumption above zero is written into the field, so a zero leaves the field
        // empty for the user to fill.
        if(energyConsumption > 0) {
            consumptionEdit.setText(String.valueOf(energyConsumption));
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.MY_BUDGET_ENERGY_BILL_ENERGY_PRICE_TITLE);
    }

    @Override
    public void setDeviceId(Long deviceId) {
        // nothing
    }

    /**
     * Sets the click handler action
     * @param clickDataHandler
     */
    public void setClickDataHandler(ClickDataHandler<Double> clickDataHandler) {
        this.clickDataHandler = clickDataHandler;
    }

    @Override
    public void setInstallationId(Long installationId) {
        this.installationId = installationId;
    }

    @Override
    public void setEnergyConsumption(Double energyConsumption) {
        this.energyConsumption = energyConsumption;
    }

    @Override
    public void setMyBudgetCost(MyBudgetCost cost) {
        // nothing
    }

    /**
     * Validates and forwards the entered value, then moves on. Blank text shows the
     * mandatory-fields error and stops. Text that Double.valueOf rejects, such as "abc", shows the
     * same error and also stops. Parsing happens only when a handler is set, so without one the
     * step advances without checking the number at all.
     */
    private void saveChanges() {
        if (!Utils.hasValue(consumptionEdit.getText().toString())) {
            Utils.showError(getActivity(), R.string.UTIL_ALL_FIELDS_ARE_MANDATORY,
                    R.string.UTIL_ACCEPT, null);
            return;
        }

        if(clickDataHandler != null) {
            // For example, "12,5" becomes "12.5" and reaches the handler as 12.5, while ","
            // becomes "." and is rejected with the error dialog.
            try {
                // A decimal comma is read as a point; a lone separator is no value.
                clickDataHandler.onClick(Double.valueOf(consumptionEdit.getText().toString().replace(",", ".")));
            } catch (NumberFormatException e) {
                Utils.showError(getActivity(), R.string.UTIL_ALL_FIELDS_ARE_MANDATORY,
                        R.string.UTIL_ACCEPT, null);
                return;
            }
        }
        // Reached after a successful handler call or when no handler is set; the cast holds
        // because onAttach accepts no other host.
        MyBudgetSetupActivity activity = (MyBudgetSetupActivity) getActivity();
        activity.goToNextFragment(this);
    }
}
