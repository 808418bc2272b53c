/*
 * Edits a rate as a list of priced time periods covering one day, and saves it to the server
 * inside the MyBudgetSetupActivity flow. When a cost with a rate id has been set,
 * onActivityCreated loads that rate and paints it in the TimeZonesLayout. Periods are opened,
 * added or deleted through CreateDiscriminationZoneActivity, and onActivityResult merges each
 * outcome into rate, keeping it sorted by start time and free of collisions. While a period's
 * editor is open, editedPeriod holds the period taken out of the rate. The next button checks that
 * the periods run without gaps from 0:00 to 23:59, then creates or updates the rate and advances.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.torrito.dekaservice.pojo.RatePeriod;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.house.mybudget.configuration.discrimination.CreateDiscriminationZoneActivity;
import com.torlanix.momitshd.ui.layouts.TimeZonesLayout;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;

import io.realm.RealmList;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MyBudgetEnergyBillDiscriminationFragment extends Fragment implements MyBudgetIfcFragment {

    @BindView(R.id.timezones_layout) TimeZonesLayout timezonesLayout;

    /**
     * Set by the host through setMyBudgetCost; its rate id decides whether an existing rate is
     * loaded in onActivityCreated.
     */
    MyBudgetCost cost;
    /**
     * Sent with both the create and the update request.
     */
    Long installationId;

    /**
     * One request code for every launch of the zone editor (new zone, edited zone, or a zone
     * re-opened after an overlap error), so onActivityResult handles them all in a single case.
     */
    private final int DISCRIMINATION_CREATE_ZONE_REQUEST_CODE = 99999;

    /**
     * Null until a rate is loaded or the first period is added; addPeriod keeps its periods in
     * start-time order.
     */
    Rate rate;

    /**
     * The period taken out of the rate while the editor has it open, put back if the editor is
     * left without saving.
     */
    RatePeriod editedPeriod;

    @OnClick({R.id.next_button, R.id.new_time_zone_button}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                saveDiscrimination();
                break;
            case R.id.new_time_zone_button:
                // Cleared so that cancelling the editor for a brand-new zone restores nothing.
                editedPeriod = null;
                startActivityForResult(new Intent(getActivity(),
                        CreateDiscriminationZoneActivity.class),
                        DISCRIMINATION_CREATE_ZONE_REQUEST_CODE);
                break;
        }
    }


    public MyBudgetEnergyBillDiscriminationFragment() {
        // Required empty public constructor
    }


    public static MyBudgetEnergyBillDiscriminationFragment newInstance() {
        return new MyBudgetEnergyBillDiscriminationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_budget_energy_bill_discrimination, container, false);
        ButterKnife.bind(this, view);

        configure();

        return view;
    }

    private void configure() {
        timezonesLayout.setRatePeriodSelectionHandler(new TimeZonesLayout.RatePeriodSelectionHandler() {
            @Override
            public void onRatePeriodSelected(RatePeriod ratePeriod) {
                // The selected period is removed before the editor opens, so the collision check
                // on return does not compare it with itself; editedPeriod keeps it so a cancel can
                // put it back.
                if (rate != null && rate.getPeriods() != null) {
                    rate.getPeriods().remove(ratePeriod);
                    editedPeriod = ratePeriod;

                    Intent intent = new Intent(getActivity(), CreateDiscriminationZoneActivity.class);
                    intent.putExtra("extra.rate.period", ratePeriod);
                    startActivityForResult(intent, DISCRIMINATION_CREATE_ZONE_REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MyBudgetSetupActivity) {
        } else {
            throw new RuntimeException(context.toString()
                    + " must be MyBudgetSetupActivity");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads only when setMyBudgetCost supplied a cost with a rate id; otherwise rate stays
        // null until the first period is added.
        if (cost != null && cost.getRateId() != null) {
            loadRate(cost.getRateId());
        }
    }

    /**
     * Redraws from scratch; with no rate the layout is left empty.
     */
    private void repaintPeriods() {
        timezonesLayout.clear();
        if(rate != null) {
            timezonesLayout.setRate(rate);
        }
    }

    /**
     * Loads the rate with the given rateId
     * @param rateId
     */
    private void loadRate(Long rateId) {
        // The loading dialog is dismissed in onFinish whatever the outcome; a null result leaves
        // rate and the layout unchanged.
        if (rateId != null) {
            final LoadingDialog dialog = new LoadingDialog(getActivity());
            dialog.show();
            RestSessionService.with(getActivity()).getInstallationRateById(rateId, new ServiceCallbackOnlyOnServiceResults<Rate>() {
                @Override
                public void onResults(Rate results) {
                    if (results != null) {
                        fillRate(results);
                    }
                }
                @Override
                public void onFinish() { dialog.dismiss(); }
            });
        }
    }

    private void fillRate(Rate rate) {
        if (rate != null) {
            this.rate = rate;
            // Unlike repaintPeriods, this paints the loaded rate without clearing the layout
            // first.
            timezonesLayout.setRate(rate);

        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.MY_BUDGET_ENERGY_BILL_TITLE);
    }

    @Override
    public void setDeviceId(Long deviceId) {
        // nothing
    }

    @Override
    public void setInstallationId(Long installationId) {
        this.installationId = installationId;
    }

    @Override
    public void setMyBudgetCost(MyBudgetCost cost) {
        // A null cost is ignored, so a cost set earlier is kept.
        if (cost != null) {
            this.cost = cost;
        }
    }

    @Override
    public void setEnergyConsumption(Double energyConsumption) {
        // nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final RatePeriod ratePeriod;

        // RESULT_OK adds the period, -3 drops it and a cancel puts back the period that was opened;
        // any other result from the zone editor changes nothing.
        switch (requestCode) {
            case DISCRIMINATION_CREATE_ZONE_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A result without extras or without a period in them is ignored.
                        if (data != null && data.getExtras() != null) {
                            ratePeriod = data.getExtras().getParcelable("extra.rate.period");

                            if (ratePeriod != null) {
                                // A period that collides with one already in rate is not added.
                                // The error dialog's button re-opens the editor with the rejected
                                // period, and editedPeriod is left untouched, so a later cancel
                                // still restores the period first opened.
                                if (checkRatePeriodValid(ratePeriod)) {
                                    editedPeriod = null;
                                    addPeriod(ratePeriod);
                                } else {
                                    Utils.showError(getActivity(), R.string.MY_BUDGET_INSTALLATION_RATE_OVERLAP_ERROR,
                                            R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(getActivity(), CreateDiscriminationZoneActivity.class);
                                                    intent.putExtra("extra.rate.period", ratePeriod);
                                                    startActivityForResult(intent, DISCRIMINATION_CREATE_ZONE_REQUEST_CODE);
                                                }
                                            });
                                }
                            }
                        }
                        break;
                    // zone deleted in the zone editor
                    case CreateDiscriminationZoneActivity.RESULT_DELETED:
                        // The deleted period was already taken out of rate when it was selected.
                        // Clearing editedPeriod keeps a later cancel from restoring it, and a
                        // repaint is all that is left to do.
                        editedPeriod = null;
                        repaintPeriods();
                    break;
                    case Activity.RESULT_CANCELED:
                        // Only a period opened for editing is put back; cancelling a new zone
                        // leaves rate as it was.
                        if (editedPeriod != null) {
                            addPeriod(editedPeriod);
                            editedPeriod = null;
                        }
                    break;
                }
        }
    }

    /**
     * Creates an empty rate on first use, then appends the period and re-sorts, so isDayCompleted
     * and getRateData always walk the periods in start-time order.
     */
    private void addPeriod(RatePeriod period) {
        if (rate == null) {
            rate = new Rate();
            rate.setPeriods(new RealmList<RatePeriod>());
        }

        rate.getPeriods().add(period);

        Collections.sort(rate.getPeriods(), new Comparator<RatePeriod>() {
            @Override
            public int compare(RatePeriod t0, RatePeriod t1) {
                // Start times compare as minutes after midnight: 7:30 is 7 * 60 + 30 = 450 and
                // 22:00 is 1320, so 7:30 sorts first.
                Integer time0 = t0.getStartHour() * 60 + t0.getStartMinute();
                Integer time1 = t1.getStartHour() * 60 + t1.getStartMinute();
                return time0.compareTo(time1);
            }
        });

        repaintPeriods();
    }

    /**
     * Checks that the given period does not collide with other in the rate
     * @param ratePeriod
     * @return True if the given rate period does not collide with other in the rate. False otherwise.
     */
    private boolean checkRatePeriodValid(RatePeriod ratePeriod) {
        // With no periods there is nothing to collide with, so any period is accepted.
        if (rate == null || rate.getPeriods() == null || rate.getPeriods().size() == 0) {
            return true;
        }
        // Returns false at the first existing period that DateUtils.areColliding reports as
        // colliding with the new one.
        for (RatePeriod rp : rate.getPeriods()) {
            if (DateUtils.areColliding(ratePeriod, rp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the configured discrimination to the server
     */
    private void saveDiscrimination() {
        // ensure day is complete
        if (isDayCompleted()) {
            // isDayCompleted has already confirmed that rate exists. A rate without an id is
            // created on the server, and one with an id is updated.
            if (rate.getId() == null) {
                createRateOnServer();
            } else {
                updateRateOnServer();
            }
        }
    }

    /**
     * Sends the installation id, the period count and the five dash-joined strings from
     * getRateData. A response with RESULT_OK advances the setup. Any other response, or none, is
     * passed to onError with the server's error text, which is empty when there is no response.
     * The dialog is closed in onFinish.
     */
    private void createRateOnServer() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();

        Map<String, String> rateData = getRateData();

        RestSessionService.with(getActivity()).createInstallationRate(installationId,
                rate.getPeriods().size(),
                rateData.get(COSTS),
                rateData.get(INI_HOUR),
                rateData.get(INI_MINUTE),
                rateData.get(END_HOUR),
                rateData.get(END_MINUTE),
                new ServiceCallback<ServerResponse>() {
                    @Override
                    public void onResults(ServerResponse results) {
                        if (results != null && results.getResult() == Constants.RESULT_OK) {
                            ((MyBudgetSetupActivity) getActivity()).goToNextFragment(MyBudgetEnergyBillDiscriminationFragment.this);
                        } else {
                            onError(getActivity(), "Server error: " + (results == null? "" : results.getError()));
                        }
                    }
                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Same request and response handling as createRateOnServer, but addressed to the existing rate
     * id.
     */
    private void updateRateOnServer() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();

        Map<String, String> rateData = getRateData();

        RestSessionService.with(getActivity()).updateInstallationRate(rate.getId(),
                installationId,
                rate.getPeriods().size(),
                rateData.get(COSTS),
                rateData.get(INI_HOUR),
                rateData.get(INI_MINUTE),
                rateData.get(END_HOUR),
                rateData.get(END_MINUTE),
                new ServiceCallback<ServerResponse>() {
                    @Override
                    public void onResults(ServerResponse results) {
                        if (results != null && results.getResult() == Constants.RESULT_OK) {
                            ((MyBudgetSetupActivity) getActivity()).goToNextFragment(MyBudgetEnergyBillDiscriminationFragment.this);
                        } else {
                            onError(getActivity(), "Server error: " + (results == null? "" : results.getError()));
                        }
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Keys into the map built by getRateData; each names one list sent to the server.
     */
    private final String COSTS = "costs";
    private final String INI_HOUR = "ini_hour";
    private final String INI_MINUTE = "ini_minute";
    private final String END_HOUR = "end_hour";
    private final String END_MINUTE = "end_minute";

    /**
     * Converts the data to values sent to the server
     * @return
     */
    private Map<String, String> getRateData() {
        StringBuilder costs, iniHours, iniMinute, endHour, endMinute;
        costs = new StringBuilder();
        iniHours = new StringBuilder();
        iniMinute = new StringBuilder();
        endHour = new StringBuilder();
        endMinute = new StringBuilder();

        // Every value is followed by a dash, leaving a trailing one. For example, periods
        // 0:00–8:00 and 8:00–23:59 give ini_hour "0-8-", ini_minute "0-0-", end_hour "8-23-" and
        // end_minute "0-59-". All five lists follow the order of rate's periods, so the n-th entry
        // of each belongs to the same period.
        for (RatePeriod period : rate.getPeriods()) {
            costs.append(period.getCost());
            costs.append("-");

            iniHours.append(period.getStartHour());
            iniHours.append("-");

            iniMinute.append(period.getStartMinute());
            iniMinute.append("-");

            endHour.append(period.getStopHour());
            endHour.append("-");

            endMinute.append(period.getStopMinute());
            endMinute.append("-");
        }

        Map<String, String> map = new HashMap<>();
        map.put(COSTS, costs.toString());
        map.put(INI_HOUR, iniHours.toString());
        map.put(INI_MINUTE, iniMinute.toString());
        map.put(END_HOUR, endHour.toString());
        map.put(END_MINUTE, endMinute.toString());
        return map;
    }

    /**
     * Checks that the rate periods cover the whole day, showing an error otherwise
     * @return True if the periods cover the whole day. False otherwise.
     */
    private boolean isDayCompleted() {
        // ensure there is at least one period
        if (rate == null || rate.getPeriods() == null || rate.getPeriods().size() == 0) {
            // No periods at all counts as an incomplete day.
            Utils.showError(getActivity(), R.string.MY_BUDGET_INSTALLATION_RATE_COMPLETE_ERROR,
                    R.string.UTIL_ACCEPT, null);
            return false;
        }

        // ensure periods are consecutive starting 0:00 to 23:59
        RatePeriod currentPeriod, lastPeriod;
        currentPeriod = null;
        lastPeriod = null;
        // Walks the periods in list order, relying on the start-time sort. For example, 0:00–8:00
        // then 8:00–23:59 passes, but 0:00–8:00 then 8:30–23:59 fails because 8:30 does not match
        // the previous stop of 8:00. A single period must run from 0:00 to 23:59.
        for (int i=0; i<rate.getPeriods().size(); i++) {
            currentPeriod = rate.getPeriods().get(i);
            // first period must be at 0:00
            if (i == 0 && (currentPeriod.getStartHour() != 0 || currentPeriod.getStartMinute() != 0)) {
                Utils.showError(getActivity(), R.string.MY_BUDGET_INSTALLATION_RATE_COMPLETE_ERROR,
                        R.string.UTIL_ACCEPT, null);
                return false;
            }
            // Each start must match the previous period's stop to the minute.
            if (lastPeriod != null &&
                    (currentPeriod.getStartHour() != lastPeriod.getStopHour() ||
                            currentPeriod.getStartMinute() != lastPeriod.getStopMinute())) {
                Utils.showError(getActivity(), R.string.MY_BUDGET_INSTALLATION_RATE_COMPLETE_ERROR,
                        R.string.UTIL_ACCEPT, null);
                return false;
            }
            // last period must finish at 23:59
            if (i == (rate.getPeriods().size()-1) &&
                    (currentPeriod.getStopHour() != 23 || currentPeriod.getStopMinute() != 59)) {
                Utils.showError(getActivity(), R.string.MY_BUDGET_INSTALLATION_RATE_COMPLETE_ERROR,
                        R.string.UTIL_ACCEPT, null);
                return false;
            }
            lastPeriod = currentPeriod;
        }

        return true;
    }
}
