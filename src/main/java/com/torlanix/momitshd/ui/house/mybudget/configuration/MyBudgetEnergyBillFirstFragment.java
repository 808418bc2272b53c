/*
 * Collects the first page of the energy bill setup (whether the bill is monthly or weekly, the day
 * its period starts, and whether the rate has time discrimination) and sends it to the server.
 * MyBudgetSetupActivity calls the setters before the fragment is shown, and onActivityCreated then
 * fills the screen from any saved MyBudgetCost. The next button runs isValid and then saveChanges.
 * Each pair of options is kept as two text views whose selected state the click listeners keep
 * mutually exclusive. After a successful save the activity picks the next step by reading
 * hasDiscrimination, which decides between the two rate screens.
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
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.DialogSelectHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.dialogs.OptionsDialog;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyBudgetEnergyBillFirstFragment extends Fragment implements MyBudgetIfcFragment {

    /**
     * Selected state on these views is the only record of the user's choices; isValid and
     * saveChanges read it back with isSelected.
     */
    @BindView(R.id.period_monthly) TypefaceTextView periodMonthly;
    @BindView(R.id.period_weekly) TypefaceTextView periodWeekly;
    @BindView(R.id.beginning_period) TypefaceTextView beginningPeriod;
    @BindView(R.id.discrimination_true) TypefaceTextView discriminationTrue;
    @BindView(R.id.discrimination_false) TypefaceTextView discriminationFalse;

    /**
     * Bound by the binding class to both the beginning-period field and the next button, so the
     * view id decides which action runs.
     */
    @OnClick({R.id.beginning_period, R.id.next_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.beginning_period:
                showBeginningPeriods();
                break;
            case R.id.next_button:
                saveChanges();
                break;
        }
    }

    /**
     * Set by MyBudgetSetupActivity through the MyBudgetIfcFragment setters before the transaction
     * commits; energyConsumption and installationId are passed unchanged to the server on save.
     */
    Double energyConsumption;
    Long installationId;
    MyBudgetCost cost;

    /**
     * One-based start day of the billing period, or -1 while none is chosen, and isValid refuses
     * to save at -1. For a monthly bill 5 means the fifth day of the month; for a weekly bill it
     * means the fifth weekday entry.
     */
    int beginningPeriodDay = -1;

    public static MyBudgetEnergyBillFirstFragment newInstance() {
        return new MyBudgetEnergyBillFirstFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_budget_energy_bill_first, container, false);
        ButterKnife.bind(this, view);
        configure();
        return view;
    }

    /**
     * Pairs the options by hand: selecting one view deselects its partner, so at most one view of
     * each pair is selected.
     */
    private void configure() {
        periodMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                periodMonthly.setSelected(true);
                periodWeekly.setSelected(false);
                // A day number picked under one period type means something else under the other,
                // so the chosen day is dropped whenever the type changes.
                clearBeginningPeriod();
            }
        });

        periodWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                periodWeekly.setSelected(true);
                periodMonthly.setSelected(false);
                clearBeginningPeriod();
            }
        });

        discriminationTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discriminationTrue.setSelected(true);
                discriminationFalse.setSelected(false);
            }
        });

        discriminationFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discriminationFalse.setSelected(true);
                discriminationTrue.setSelected(false);
            }
        });
    }

    /**
     * Restores the screen from a saved cost. The period type is selected before
     * getTextByInvoiceDay runs, because that method builds its list from the selected type.
     */
    private void loadCost() {
        if (cost != null) {
            if (cost.getInvoiceType() != null) {
                periodMonthly.setSelected(cost.getInvoiceType().equals("2"));
                periodWeekly.setSelected(cost.getInvoiceType().equals("1"));

                // Days of 0 or below count as unset and leave beginningPeriodDay at -1.
                if (cost.getInvoiceDay() > 0) {
                    beginningPeriodDay = cost.getInvoiceDay();
                    beginningPeriod.setText(getTextByInvoiceDay(cost.getInvoiceDay()));
                }
            }

            if (cost.getRateType() != null) {
                discriminationTrue.setSelected(cost.getRateType().equals("1"));
                discriminationFalse.setSelected(cost.getRateType().equals("2"));
            }
        }
    }

    /**
     * Rejects any other host up front, so the casts to MyBudgetSetupActivity in saveChanges hold
     * later.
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
     * Runs after onCreateView, so the bound views exist when loadCost selects them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (cost != null) {
            loadCost();
        }
    }

    /**
     * Shows the dialog with the possible beginning periods. If it's monthly, the day of the month
     * starts the billing period, if it's weekly, the day of the week.
     */
    private void showBeginningPeriods() {

        // The option list depends on the period type; with neither type selected it stays empty
        // and no dialog is shown.
        List<String> options = new ArrayList<>();

        if (periodMonthly.isSelected()) {
            // Builds thirty entries, days 1 to 30, each formatted from the same string resource.
            for (int i=1; i<31; i++) {
                options.add(getString(R.string.MY_BUDGET_ENERGY_BILL_START_START_PERIOD_DAY, i));
            }
        }

        if (periodWeekly.isSelected()) {
            options = Arrays.asList(getResources().getStringArray(R.array.weekdays));
        }

        if (options.size() != 0) {
            // Passes the stored day minus one as the dialog's starting position, the reverse of
            // the +1 applied when a choice comes back.
            OptionsDialog<String> dialog =
                    new OptionsDialog<String>(getActivity(), options, beginningPeriodDay - 1, new DialogSelectHandler<String>() {
                        @Override
                        public void onSelect(String value, int option) {
                            if (value != null) {
                                // Adds one to the zero-based option so the stored day is
                                // one-based; picking the third entry stores 3.
                                setBeginningDay(option+1, value);
                            }
                        }
                    });
            dialog.show();
        }
    }

    private void clearBeginningPeriod() {
        beginningPeriodDay = -1;
        beginningPeriod.setText(null);
    }

    /**
     * Sets the beginning periodDay in the UI.
     */
    private void setBeginningDay(int column, String text) {

        // Stores the day and its label together and switches the text to the chosen-value colour.
        beginningPeriodDay = column;
        beginningPeriod.setText(text);
        beginningPeriod.setTextColor(getResources().getColor(R.color.inverseSecondaryColor));
    }

    /**
     * The loading dialog is dismissed in onFinish, not in onResults, so neither result branch has
     * to close it.
     */
    private void saveChanges() {
        if (isValid()) {

            final LoadingDialog dialog = new LoadingDialog(getActivity());
            dialog.show();

            String invoiceType = "";

            // isValid has already ensured that one period is selected, so anything other than
            // monthly is sent as weekly.
            if (periodMonthly.isSelected()) {
                invoiceType = "monthly";
            } else {
                invoiceType = "weekly";
            }

            String rateType = discriminationTrue.isSelected() ? "with-discrimination" : "no-discrimination";

            RestSessionService.with(getActivity()).modifyInstallationCostConfig(installationId, invoiceType, beginningPeriodDay, rateType, energyConsumption,
                    new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
                    // Only a non-null response whose result equals Constants.RESULT_OK moves on,
                    // and the activity then picks the next screen from hasDiscrimination.
                    if (results != null && results.getResult() == Constants.RESULT_OK) {
                        MyBudgetSetupActivity activity = (MyBudgetSetupActivity)getActivity();
                        activity.goToNextFragment(MyBudgetEnergyBillFirstFragment.this);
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

    private boolean isValid() {
        boolean isValid = true;

        // Every field is mandatory: one period type, a chosen day and one discrimination option.
        // If any is missing, a single error dialog is shown and false is returned.
        if ( !((periodWeekly.isSelected() || periodMonthly.isSelected()) && beginningPeriodDay != -1
                && (discriminationTrue.isSelected() || discriminationFalse.isSelected())) ) {
            Utils.showError(getActivity(), R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Read by MyBudgetSetupActivity.goToNextFragment to choose which rate screen follows this one.
     */
    public boolean hasDiscrimination() {
        return discriminationTrue.isSelected();
    }

    @Override
    public String getTitle() {
        return getString(R.string.MY_BUDGET_ENERGY_BILL_TITLE);
    }

    @Override
    public void setDeviceId(Long id) {}

    @Override
    public void setMyBudgetCost(MyBudgetCost cost) {
        this.cost = cost;
    }

    @Override
    public void setInstallationId(Long id) {
        this.installationId = id;
    }

    @Override
    public void setEnergyConsumption(Double value) {
        this.energyConsumption = value;
    }

    /**
     * Maps a stored one-based day back to its label by rebuilding the same list as
     * showBeginningPeriods; day 3 under monthly gives the third formatted day string.
     */
    private String getTextByInvoiceDay(int invoiceDay) {
        List<String> options = new ArrayList<>();

        if (periodMonthly.isSelected()) {
            for (int i=1; i<31; i++) {
                options.add(getString(R.string.MY_BUDGET_ENERGY_BILL_START_START_PERIOD_DAY, i));
            }
        }

        if (periodWeekly.isSelected()) {
            options = Arrays.asList(getResources().getStringArray(R.array.weekdays));
        }

        // A period type must already be selected and invoiceDay must fall inside the list,
        // otherwise get throws.
        return options.get(invoiceDay -1);
    }
}
