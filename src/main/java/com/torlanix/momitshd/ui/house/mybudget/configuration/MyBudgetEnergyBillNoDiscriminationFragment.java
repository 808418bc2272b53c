/*
 * Collects a single energy price for an installation whose rate has no time discrimination, and
 * saves it on the server as a one-period rate. MyBudgetSetupActivity passes in the installation id
 * and, through setMyBudgetCost, the id of any existing rate. When a rate id is known,
 * onActivityCreated fetches that rate and prefills the price. The next button validates the field,
 * then either creates a rate (no rate id known) or updates the existing one. On success it hands
 * control back to the activity, which finishes the setup.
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

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Rate;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class MyBudgetEnergyBillNoDiscriminationFragment extends Fragment implements MyBudgetIfcFragment {

    /**
     * The hint includes the user's currency symbol and is set in onCreateView.
     */
    @BindView(R.id.price_edit) TypefaceEditText priceEdit;

    @OnClick(R.id.next_button)
    public void onClick() {
        saveChanges();
    }

    Long installationId;
    /**
     * Null until setMyBudgetCost supplies a cost; whether it is null decides between creating and
     * updating the rate on save.
     */
    Long rateId;

    public static MyBudgetEnergyBillNoDiscriminationFragment newInstance() {
        return new MyBudgetEnergyBillNoDiscriminationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_budget_energy_bill_no_discrimination, container, false);
        ButterKnife.bind(this, view);
        priceEdit.setHint(getString(R.string.MY_BUDGET_ENERGY_BILL_ENERGY_PRICE_PLACEHOLDER,
                PreferencesManager.getInstance().getUserCurrencySymbol()));
        return view;
    }

    /**
     * Rejects any other host so the casts to MyBudgetSetupActivity in the save callbacks hold.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof MyBudgetSetupActivity)) {
            throw new RuntimeException(context.toString()
                    + " must be MyBudgetSetupActivity");
        }
    }

    /**
     * The fetch starts only once the activity exists, because the service is obtained from
     * getActivity().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rateId != null) {
            loadRate(rateId);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.MY_BUDGET_ENERGY_BILL_TITLE);
    }

    @Override
    public void setEnergyConsumption(Double value) {}

    /**
     * Only the rate id is kept. A null cost leaves rateId null, so saving creates a new rate.
     */
    @Override
    public void setMyBudgetCost(MyBudgetCost cost) {
        if (cost != null) {
            this.rateId = cost.getRateId();
        }
    }

    @Override
    public void setInstallationId(Long id) {
        this.installationId = id;
    }

    @Override
    public void setDeviceId(Long id) {}

    /**
     * Responses that are null or have no periods are ignored, which leaves the price field empty.
     */
    private void loadRate(Long rateId) {
        RestSessionService.with(getActivity()).getInstallationRateById(rateId, new ServiceCallback<Rate>() {
            @Override
            public void onResults(Rate results) {
                if (results != null) {
                    if (results.getPeriods() != null) {
                        fillRate(results);
                    }
                }
            }
        });

    }

    /**
     * Only the first period's cost is shown, matching the single period this screen saves.
     */
    private void fillRate(Rate rate) {
        if (rate.getPeriods().size() > 0) {
            String price = String.valueOf(rate.getPeriods().get(0).getCost());

            // Saved prices carry a trailing dash, so text stored as 0.15- is shown as 0.15.
            if (price.endsWith("-")) {
                price = price.substring(0, price.length()-1);
            }

            priceEdit.setText(price);
        }
    }

    /**
     * An empty price shows the mandatory-fields error and sends nothing.
     */
    private void saveChanges() {
        if (!Utils.hasValue(priceEdit.getText().toString())) {
            Utils.showError(getActivity(), R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
        } else if (rateId == null){
            createRateOnServer();
        } else {
            updateRateOnServer();
        }
    }

    private void createRateOnServer() {

        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();

        // Decimal commas become points and a trailing dash is appended, so 0,15 is sent as 0.15-.
        String price = priceEdit.getText().toString().replace(",", ".") + "-";

        // The remaining arguments are fixed and match those in updateRateOnServer, so both calls
        // describe the same single-period rate and only the price varies.
        RestSessionService.with(getActivity()).createInstallationRate(installationId, 1,
                price, "0-", "0-", "23-", "59-",
                new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {
                if (results != null && results.getResult() == Constants.RESULT_OK) {

                    MyBudgetSetupActivity activity = (MyBudgetSetupActivity)getActivity();
                    activity.goToNextFragment(MyBudgetEnergyBillNoDiscriminationFragment.this);
                } else {
                    onError(getActivity(), "Server error: " + (results == null ? "" : results.getError()));
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same request as createRateOnServer, but addressed to the existing rateId.
     */
    private void updateRateOnServer() {

        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();

        String price = priceEdit.getText().toString().replace(",", ".") + "-";

        RestSessionService.with(getActivity()).updateInstallationRate(rateId, installationId, 1,
                price, "0-", "0-", "23-", "59-",
                new ServiceCallback<ServerResponse>() {
                    @Override
                    public void onResults(ServerResponse results) {
                        if (results != null && results.getResult() == Constants.RESULT_OK) {
                            MyBudgetSetupActivity activity = (MyBudgetSetupActivity)getActivity();
                            activity.goToNextFragment(MyBudgetEnergyBillNoDiscriminationFragment.this);
                        } else {
                            onError(getActivity(), "Server error: " + (results == null ? "" : results.getError()));
                        }
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
    }
}
