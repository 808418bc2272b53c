/*
 * Shows the household budget screen for the current installation. It fetches a cost summary from
 * the server and chooses one state to show: first-time advice, a schedule or calendar error, a
 * learning fragment, or the full budget view, either playing or paused. The budget view draws a
 * spending bar scaled against the expected cost. It also lets the user step through
 * temperature-variation simulations; each step is sent to the server, after a confirm dialog, once
 * one second passes without another step. Server-side pause or resume, returning from setup, and a
 * successful goal change each end by fetching the cost again, so every redraw reads the shared
 * myBudgetCost. New installations arrive through setInstallation, which is also fed by EventBus
 * HouseEvent GET messages, and they trigger a fetch only while the fragment is visible to the
 * user.
 */
package com.torlanix.momitshd.ui.house.mybudget;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Simulation;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.fragment.ActivityManagementFragment;
import com.torlanix.momitshd.ui.device.fragment.IDeviceFragment;
import com.torlanix.momitshd.ui.house.mybudget.configuration.MyBudgetSetupActivity;
import com.torlanix.momitshd.ui.layouts.MyBudgetMoney;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBudgetFragment extends ActivityManagementFragment implements IDeviceFragment {

    /**
     * Tag under which manageCost adds the learning fragment to frame_container.
     * getInstallationCost uses it to find and remove that fragment before each new fetch, so at
     * most one of them stays stacked there.
     */
    private final String LEARNING_FRAGMENT_TAG = "LEARNING_FRAGMENT_TAG";
    /**
     * Request code for the setup activity. onActivityResult fetches the cost again whenever this
     * code returns, whatever the result code is.
     */
    private final int SETUP_REQUEST_ID = 8765;
    /**
     * Wait after a simulation step before the confirm dialog appears. Each new step restarts the
     * wait, so a quick run of taps on plus or minus yields one dialog, for the last position
     * reached.
     */
    private final int SEND_TO_SERVER_DELAY = 1000; //In millis..

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.first_time_advice)
    FrameLayout firstTimeAdvice;

    @BindView(R.id.frame_container)
    FrameLayout frameContainer;

    @BindView(R.id.mybudget_container)
    RelativeLayout mybudgetContainer;

    @BindView(R.id.dates)
    TypefaceTextView dates;

    @BindView(R.id.bill_day)
    TypefaceTextView billDay;

    @BindView(R.id.desired_money_container)
    FrameLayout desiredMoneyContainer;

    @BindView(R.id.desired_money_title)
    TypefaceTextView desiredMoneyTitle;

    @BindView(R.id.total_marker)
    View totalMarker;

    @BindView(R.id.objective_layout)
    LinearLayout objectiveLayout;

    @BindView(R.id.objective_marker)
    View objectiveMarker;

    @BindView(R.id.objective_money_left)
    MyBudgetMoney objectiveMoneyLeft;

    @BindView(R.id.objetive_left_text_container)
    View objectiveLeftTextContainer;

    @BindView(R.id.objective_money_right)
    MyBudgetMoney objectiveMoneyRight;

    @BindView(R.id.objetive_right_text_container)
    View objectiveRightTextContainer;

    @BindView(R.id.current_spending_money)
    MyBudgetMoney currentSpendingMoney;

    @BindView(R.id.current_spending)
    TypefaceTextView currentSpending;

    @BindView(R.id.dolar)
    ImageView dolar;

    @BindView(R.id.selector_objective_money)
    MyBudgetMoney selectorObjectiveMoney;

    @BindView(R.id.bar_bg)
    View barBg;

    @BindView(R.id.bar_spend_value)
    View barSpendValue;

    @BindView(R.id.middle_separator)
    View middleSeparator;

    @BindView(R.id.tricks_text)
    TypefaceTextView tricksText;

    @BindView(R.id.minus)
    ImageView prevSimulation;

    @BindView(R.id.plus)
    ImageView nextSimulation;

    @BindView(R.id.edit_button)
    ImageView editButton;

    @BindView(R.id.play_pause)
    ImageView playPause;

    @BindView(R.id.estimated_spending)
    TypefaceTextView estimatedSpending;

    @BindView(R.id.estimated_spending_money)
    MyBudgetMoney estimatedSpendingMoney;

    @BindView(R.id.my_budget_paused_advice)
    TypefaceTextView myBudgetPausedAdvice;

    @BindView(R.id.separator)
    View separator;

    @BindView(R.id.spend_management)
    LinearLayout spendManagement;

    @BindView(R.id.my_budget_changes_container)
    View changesContainer;

    @BindView(R.id.my_budget_no_calendars_error)
    View noCalendarsError;

    @BindView(R.id.my_budget_schedule_error)
    View scheduleError;


    /**
     * Last cost summary received from the server. It stays null until a fetch returns one, and a
     * later null result keeps the previous value.
     */
    private MyBudgetCost myBudgetCost;
    /**
     * Simulations from the server, plus one built from the current values when none matches the
     * current temperature variation; currentSimulationPosition indexes into this list.
     */
    private List<Simulation> calculatedSimulations;

    /**
     * Set by play and cleared by pause; the play_pause button reads it to decide which of the two
     * to call.
     */
    boolean playing;

    /**
     * Timer used to delay a simulation send; cancelTimer cancels it together with task and sets
     * both to null, so both are null whenever nothing is pending.
     */
    Timer t;
    TimerTask task;
    /**
     * Index in calculatedSimulations of the simulation shown in the selector; previusSimulation
     * and nextSimulation keep it between 0 and size - 1.
     */
    int currentSimulationPosition;

    @OnClick({R.id.start_button, R.id.edit_button, R.id.play_pause, R.id.minus, R.id.plus, R.id.change_plan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_button:
                startSetup();
                break;

            case R.id.edit_button:
                edit();
                break;

            case R.id.play_pause:
                // Both calls pass true, so the server is told, and its reply starts a full refetch
                // that redraws the screen from server state.
                if (playing) {
                    pause(true);
                } else {
                    play(true);
                }
                break;

            case R.id.minus:
                previusSimulation();
                break;

            case R.id.plus:
                nextSimulation();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mybudget, container, false);

        // onCreateView can run again for the same instance when the view is rebuilt, and EventBus
        // throws if an object registers twice. The subscription is only removed in onDestroy, so
        // it lasts across view rebuilds.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Views must be bound before manageCost or any other method touches them.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Fetches each time the page becomes visible; the activity check skips calls that arrive
        // before the fragment is attached.
        if (getActivity() != null && isVisibleToUser && installation != null) {
            getInstallationCost();
        }
    }

    private void getInstallationCost() {
        if (installation != null) {
            // Removing the old learning fragment first means manageCost can add a fresh one for
            // the new infoCost without duplicates.
            Fragment fragment = getFragmentManager().findFragmentByTag(LEARNING_FRAGMENT_TAG);
            if (fragment != null) {
                getFragmentManager().beginTransaction().remove(fragment).commit();
            }

            // The dialog covers the request and is dismissed in onFinish.
            final LoadingDialog ld = new LoadingDialog(getActivity());
            ld.show();

            RestSessionService.with(getActivity()).getInstallationCost(installation.getId(), new ServiceCallbackOnlyOnServiceResults<MyBudgetCost>() {
                @Override
                public void onResults(MyBudgetCost results) {
                    // A null result keeps the previous cost, and manageCost still runs, so the
                    // screen shows the last known cost, or the first-time advice when there has
                    // never been one.
                    if (results != null) {
                        myBudgetCost = results;
                    }

                    manageCost();
                }

                @Override
                public void onFinish() {
                    ld.dismiss();
                }
            });
        }
    }

    /**
     * Branch order matters here. Both error states are checked before the invoice type and rate
     * check, so an error shows even when those are missing. Only INFO_COST_CALCULO_COMPLETED with
     * both present builds simulations and the bar. Any other infoCost hides the view and hands
     * that value to a learning fragment.
     */
    private void manageCost() {

        // si no hay coste, mostramos el primer mensaje
        if (myBudgetCost == null) {
            firstTimeAdvice.setVisibility(View.VISIBLE);
            mybudgetContainer.setVisibility(View.GONE);

            // si hay un error en el schedule, o no tiene calendarios, tambien lo mostramos para darle opciones. (simulations no las mostramos)
        } else if (myBudgetCost != null && myBudgetCost.getInfoCost() == MyBudgetCost.INFO_COST_ERROR_SCHEDULE) {
            mybudgetContainer.setVisibility(View.VISIBLE);
            firstTimeAdvice.setVisibility(View.GONE);
            // The error branches fill in dates and money but build no simulations; the error
            // layout then hides the bar parts.
            fillMyBudgetWhenRendered();

            setScheduleError();
        } else if (myBudgetCost != null && myBudgetCost.getInfoCost() == MyBudgetCost.INFO_COST_ERROR_NO_CALENDARS) {
            mybudgetContainer.setVisibility(View.VISIBLE);
            firstTimeAdvice.setVisibility(View.GONE);
            fillMyBudgetWhenRendered();

            setNoCalendarsError();

            // solo vamos a mostrar el hero si todo esta ok con ambos, el invoiceType y el rateId
        } else if (myBudgetCost.getInvoiceType() == null || myBudgetCost.getRateId() == null) {
            firstTimeAdvice.setVisibility(View.VISIBLE);
            mybudgetContainer.setVisibility(View.GONE);

            // Si el infoCost es 100, entonces mostramos la vista
        } else {
            firstTimeAdvice.setVisibility(View.GONE);
            if (myBudgetCost.getInfoCost() == MyBudgetCost.INFO_COST_CALCULO_COMPLETED) { //Successful
                mybudgetContainer.setVisibility(View.VISIBLE);
                fillMyBudgetWhenRendered();
                // Runs after the fill is set up. If the container is not laid out yet,
                // fillMyBudget runs later, but it only sets the selector to the expected cost,
                // which matches the synthesized simulation.
                calculateSimulations();

                // Passing false only mirrors the server's paused flag. Passing true would send the
                // same value back, and its reply would refetch and land here again, in an endless
                // loop.
                if (myBudgetCost.isBudgetPaused()) {
                    pause(false);
                } else {
                    play(false);
                }
            } else {
                mybudgetContainer.setVisibility(View.GONE);
                // Added with the tag so the next getInstallationCost can remove it.
                getFragmentManager().beginTransaction().add(R.id.frame_container, MyBudgetLearningFragment.newInstance(myBudgetCost.getInfoCost()), LEARNING_FRAGMENT_TAG).commit();
            }
        }
    }

    /**
     * The bar sizes depend on the container's width, which is 0 before the first layout. In that
     * case the fill waits for one global layout pass and then removes its own listener, so it runs
     * only once; below API 16 only the older remove method exists.
     */
    private void fillMyBudgetWhenRendered() {
        if (mybudgetContainer.getWidth() > 0) {
            fillMyBudget();
        } else {
            mybudgetContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    fillMyBudget();

                    if (Build.VERSION.SDK_INT >= 16) {
                        mybudgetContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mybudgetContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    private void fillMyBudget() {
        //set the dates
        dates.setText(DateUtils.getBillingPeriod(myBudgetCost.getInvoiceType(), myBudgetCost.getInvoiceDay()));
        // With no invoice type and a day of 0 or less, the billing day is blank and the title is
        // left as it was. Otherwise, invoice type "1" picks the weekly question and any other
        // value the monthly one.
        if (myBudgetCost.getInvoiceType() == null && myBudgetCost.getInvoiceDay() <= 0) {
            billDay.setText("");
        } else {
            billDay.setText(getString(R.string.MY_BUDGET_BILLING_DAY, DateUtils.getBillingDay(myBudgetCost.getInvoiceType(), myBudgetCost.getInvoiceDay())));
            desiredMoneyTitle.setText("1".equals(myBudgetCost.getInvoiceType()) ? R.string.MY_BUDGET_HOW_MUCH_WEEK : R.string.MY_BUDGET_HOW_MUCH_MONTH);
        }

        // Costs are rounded to whole units for MyBudgetMoney and for the integer pixel math below.
        int estimatedcost = (int) Math.round(myBudgetCost.getExpectedCost());
        int goalCost = (int) Math.round(myBudgetCost.getGoalCost());
        int currentCost = (int) Math.round(myBudgetCost.getCurrentCost());

        //set the values
        currentSpendingMoney.setMoney(currentCost);
        estimatedSpendingMoney.setMoney(estimatedcost);
        objectiveMoneyLeft.setMoney(goalCost);
        objectiveMoneyRight.setMoney(goalCost);
        selectorObjectiveMoney.setMoney(estimatedcost);

        // measure(0, 0) asks for an unspecified size in both directions, which gives the label's
        // natural width before it has been laid out.
        objectiveLayout.measure(0, 0);
        int width = objectiveLayout.getMeasuredWidth();

        int objectiveMargin;
        int spendAmount;

        // Bar length in pixels: the container width minus large_margin on each side.
        int fullWidth = mybudgetContainer.getWidth() - getResources().getDimensionPixelSize(R.dimen.large_margin) * 2;

        // Positions scale against the expected cost, so the expected cost spans the whole bar. For
        // example, fullWidth 600, expected 200, goal 150 and current 50 give a marker at 450 and a
        // spent width of 150. The multiplication comes before the division to keep integer
        // precision. An expected cost of 0 sets both to 0, which avoids dividing by zero.
        if (estimatedcost > 0) {
            objectiveMargin = goalCost * fullWidth / estimatedcost;
            spendAmount = currentCost * fullWidth / estimatedcost;
        } else {
            objectiveMargin = 0;
            spendAmount = 0;
        }

        // Changes the width on the view's own layout params, so it takes effect at the next layout
        // pass.
        barSpendValue.getLayoutParams().width = spendAmount;

        // When the label is wider than the marker offset, it would run past the bar's left edge,
        // so the label right of the marker is used. Otherwise the left label is shown, and the
        // margin is pulled back by the label width plus mybudget_side_margin, so the label ends at
        // the marker. For example, 450 - 120 + 16 = 346.
        if (objectiveMargin < width) {
            objectiveLeftTextContainer.setVisibility(View.GONE);
            objectiveRightTextContainer.setVisibility(View.VISIBLE);
        } else {
            objectiveLeftTextContainer.setVisibility(View.VISIBLE);
            objectiveRightTextContainer.setVisibility(View.GONE);

            objectiveMargin -= width;
            objectiveMargin += getResources().getDimensionPixelSize(R.dimen.mybudget_side_margin);
        }

        // Sets leftMargin on the params object the layout already holds.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) objectiveLayout.getLayoutParams();
        params.leftMargin = objectiveMargin;
    }

    /* Search through the server's simulations to refill our calculatedSimulation array.
     * */
    private void calculateSimulations() {
        // A new list on each call, so repeated fetches do not add up entries.
        calculatedSimulations = new ArrayList<>();
        myBudgetCost.getExpectedCost();
        Simulation equalSimulation = null;
        if (myBudgetCost != null && myBudgetCost.getSimulations() != null) {
            for (Simulation simulation : myBudgetCost.getSimulations()) {
                // Compares doubles exactly; if several simulations match, the last one wins.
                if (simulation.getTemperatureVariation() == myBudgetCost.getTemperatureVariation()) {
                    equalSimulation = simulation;
                }
                calculatedSimulations.add(simulation);
            }
        }

        // si no la encuentra, creamos una, con los datos actuales.
        if (equalSimulation == null) {
            // When nothing matches, a simulation is built from the expected cost and the current
            // variation. The list is then sorted by money cost in ascending order so the new entry
            // lands in place. When a match exists, the server's order is kept.
            equalSimulation = new Simulation();
            equalSimulation.setMoneyCost(myBudgetCost.getExpectedCost());
            equalSimulation.setTemperatureVariation(myBudgetCost.getTemperatureVariation());
            calculatedSimulations.add(equalSimulation);
            Collections.sort(calculatedSimulations, new Comparator<Simulation>() {
                @Override
                public int compare(Simulation lhs, Simulation rhs) {
                    return lhs.getMoneyCost().compareTo(rhs.getMoneyCost());
                }
            });
        }

        // RE-cacular la posicion de la simulation que acabamos de hacer, y que se esta mostrando.
        this.currentSimulationPosition = calculatedSimulations.indexOf(equalSimulation);

        // ocultar los botones, dependiendo de la posicion
        prevSimulation.setVisibility(currentSimulationPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        // An arrow at an end of the list is hidden with INVISIBLE, which keeps its space; with a
        // single simulation both arrows are hidden.
        nextSimulation.setVisibility(currentSimulationPosition == calculatedSimulations.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hides the bar parts with INVISIBLE so the layout does not shift, and swaps the bar
     * background to the paused drawable. Only the edit button stays usable. The playing flag is
     * left unchanged.
     */
    private void setScheduleError() {
        editButton.setVisibility(View.VISIBLE);
        playPause.setVisibility(View.INVISIBLE);

        totalMarker.setVisibility(View.INVISIBLE);
        objectiveLayout.setVisibility(View.INVISIBLE);
        estimatedSpending.setVisibility(View.INVISIBLE);
        estimatedSpendingMoney.setVisibility(View.INVISIBLE);
        barSpendValue.setVisibility(View.INVISIBLE);
        barBg.setBackgroundResource(R.drawable.paused_bar);
        separator.setVisibility(View.INVISIBLE);
        spendManagement.setVisibility(View.INVISIBLE);

        changesContainer.setVisibility(View.GONE);
        noCalendarsError.setVisibility(View.GONE);
        scheduleError.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as setScheduleError; the only difference is which of the three message views is
     * visible.
     */
    private void setNoCalendarsError() {
        editButton.setVisibility(View.VISIBLE);
        playPause.setVisibility(View.INVISIBLE);

        totalMarker.setVisibility(View.INVISIBLE);
        objectiveLayout.setVisibility(View.INVISIBLE);
        estimatedSpending.setVisibility(View.INVISIBLE);
        estimatedSpendingMoney.setVisibility(View.INVISIBLE);
        barSpendValue.setVisibility(View.INVISIBLE);
        barBg.setBackgroundResource(R.drawable.paused_bar);
        separator.setVisibility(View.INVISIBLE);
        spendManagement.setVisibility(View.INVISIBLE);

        changesContainer.setVisibility(View.GONE);
        noCalendarsError.setVisibility(View.VISIBLE);
        scheduleError.setVisibility(View.GONE);
    }

    /**
     * Same hidden bar layout as the error states, but it shows the changes container instead of an
     * error message.
     */
    private void setIsChanging() {
        editButton.setVisibility(View.VISIBLE);
        playPause.setVisibility(View.INVISIBLE);

        totalMarker.setVisibility(View.INVISIBLE);
        objectiveLayout.setVisibility(View.INVISIBLE);
        estimatedSpending.setVisibility(View.INVISIBLE);
        estimatedSpendingMoney.setVisibility(View.INVISIBLE);
        barSpendValue.setVisibility(View.INVISIBLE);
        barBg.setBackgroundResource(R.drawable.paused_bar);
        separator.setVisibility(View.INVISIBLE);
        spendManagement.setVisibility(View.INVISIBLE);

        noCalendarsError.setVisibility(View.GONE);
        scheduleError.setVisibility(View.GONE);
        changesContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the paused advice. When informServer is true, it sends paused = true and refetches on
     * reply, so the screen is then redrawn from what the server stored.
     */
    private void pause(boolean informServer) {
        playing = false;

        editButton.setVisibility(View.VISIBLE);
        playPause.setVisibility(View.VISIBLE);
        playPause.setImageResource(R.drawable.ic_play);

        totalMarker.setVisibility(View.INVISIBLE);
        objectiveLayout.setVisibility(View.INVISIBLE);
        estimatedSpending.setVisibility(View.INVISIBLE);
        estimatedSpendingMoney.setVisibility(View.INVISIBLE);
        barSpendValue.setVisibility(View.INVISIBLE);
        barBg.setBackgroundResource(R.drawable.paused_bar);
        separator.setVisibility(View.INVISIBLE);
        spendManagement.setVisibility(View.INVISIBLE);

        myBudgetPausedAdvice.setVisibility(View.VISIBLE);

        changesContainer.setVisibility(View.GONE);
        noCalendarsError.setVisibility(View.GONE);
        scheduleError.setVisibility(View.GONE);

        if (informServer) {
            RestSessionService.with(getActivity()).changePausedValue(installation.getId(), true, new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
                    getInstallationCost();
                }
            });
        }
    }

    private void play(boolean informServer) {
        playing = true;

        // The pause button appears only when there is a positive goal; otherwise play_pause keeps
        // its earlier visibility and image.
        if (myBudgetCost != null && myBudgetCost.getGoalCost() > 0) {
            playPause.setVisibility(View.VISIBLE);
            playPause.setImageResource(R.drawable.ic_pause);
        }

        editButton.setVisibility(View.VISIBLE);

        totalMarker.setVisibility(View.VISIBLE);
        objectiveLayout.setVisibility(View.VISIBLE);
        estimatedSpending.setVisibility(View.VISIBLE);
        estimatedSpendingMoney.setVisibility(View.VISIBLE);
        barSpendValue.setVisibility(View.VISIBLE);
        // Replaces the paused drawable that pause and the error states set on the bar background
        // with a plain colour.
        barBg.setBackgroundColor(Color.parseColor("#80ffffff"));
        separator.setVisibility(View.VISIBLE);
        spendManagement.setVisibility(View.VISIBLE);

        myBudgetPausedAdvice.setVisibility(View.GONE);

        changesContainer.setVisibility(View.GONE);
        noCalendarsError.setVisibility(View.GONE);
        scheduleError.setVisibility(View.GONE);

        // Same server round trip as pause, with paused = false.
        if (informServer) {
            RestSessionService.with(getActivity()).changePausedValue(installation.getId(), false, new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
                    getInstallationCost();
                }
            });
        }
    }

    /**
     * Without a cost summary this opens a fresh setup. Otherwise it opens setup in editing mode,
     * with the power as a double, or 0 when the power is null, together with the current cost
     * summary.
     */
    private void edit() {
        if (myBudgetCost == null) {
            startSetup();
        } else {
            Intent i = new Intent(getActivity(), MyBudgetSetupActivity.class);
            i.putExtra("extra.installation", installation.getId());
            i.putExtra("extra.energy.consumption", myBudgetCost != null && myBudgetCost.getPower() != null ? myBudgetCost.getPower().doubleValue() : 0);
            i.putExtra("extra.mybudget.cost", myBudgetCost);
            i.putExtra("extra.is.editing", true);
            startActivityForResult(i, SETUP_REQUEST_ID);
        }
    }


    /***********************************************************************************************
     * Simulation management
     **********************************************************************************************/

    private void previusSimulation() {
        // The guard keeps the index at 0 or above, so the first simulation is never left.
        if (currentSimulationPosition != 0) {
            currentSimulationPosition--;
            setSimulation(calculatedSimulations.get(currentSimulationPosition));
        }
    }

    private void nextSimulation() {
        // The guard keeps the index below the list size.
        if (currentSimulationPosition != calculatedSimulations.size() - 1) {
            currentSimulationPosition++;
            setSimulation(calculatedSimulations.get(currentSimulationPosition));
        }
    }

    // RE-cacular la posicion de la simulation que corresponde a la variacion de temperatura actual.
    private void resetSimulation() {
        // Called when the user declines the confirm dialog, so the selector moves back to the
        // simulation the server still holds.
        for (int i = 0; i < calculatedSimulations.size(); i++) {
            Simulation simulation = calculatedSimulations.get(i);
            // The variation is compared with the current one, as calculateSimulations does. If
            // nothing matches, the position stays as it was and only the buttons are refreshed.
            if (simulation.getTemperatureVariation() == myBudgetCost.getTemperatureVariation()) {
                currentSimulationPosition = i;
                // The selector shows the matched simulation's money, rounded like everywhere else.
                int money = (int) Math.round(simulation.getMoneyCost());
                selectorObjectiveMoney.setMoney(money);
                break;
            }
        }

        // ocultar los botones, dependiendo de la posicion
        prevSimulation.setVisibility(currentSimulationPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        nextSimulation.setVisibility(currentSimulationPosition == calculatedSimulations.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Updates the selector and arrows at once; the server is only asked after the delay.
     */
    private void setSimulation(final Simulation simulation) {
        int money = (int) Math.round(simulation.getMoneyCost());
        selectorObjectiveMoney.setMoney(money);

        // ocultar los botones, dependiendo de la posicion
        prevSimulation.setVisibility(currentSimulationPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        nextSimulation.setVisibility(currentSimulationPosition == calculatedSimulations.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        // espera antes de enviar, para agrupar pulsaciones seguidas
        cancelTimer();
        // cancelTimer runs first, so any pending send and its timer thread are dropped. For
        // example, taps at 0, 400 and 900 ms produce one dialog at about 1900 ms, for the last
        // simulation.
        task = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on a background thread and may fire after the fragment has
                // detached, so it bails out when there is no activity, ending the timer's thread.
                if (getActivity() == null) {
                    cancelTimer();
                    return;
                }
                // TimerTask runs on the Timer's own thread, but dialogs and view changes must run
                // on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each Timer here schedules one task, so cancelling it after it fires ends
                        // its background thread.
                        cancelTimer();
                        sendSimulationToServer(simulation);
                    }
                });
            }
        };
        // A fresh Timer for each step, because a cancelled Timer cannot schedule again.
        t = new Timer();
        t.schedule(task, SEND_TO_SERVER_DELAY);
    }

    /**
     * Can be called repeatedly; afterwards both fields are null, so the next check sees nothing
     * pending.
     */
    private void cancelTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (t != null) {
            t.cancel();
            t = null;
        }
    }

    private void sendSimulationToServer(final Simulation simulation) {

        // The change is measured against the variation the server holds. For example, stored 0.5
        // and chosen -1.0 give -1.5, which is worded as a decrease of 1.5 in the user's degree
        // format. A change of 0 is worded as an increase.
        final double temperatureVariation = simulation.getTemperatureVariation() - myBudgetCost.getTemperatureVariation();
        String increase = temperatureVariation < 0 ? getString(R.string.MY_BUDGET_DECREASE) : getString(R.string.MY_BUDGET_INCREASE);

        Utils.showConfirm(getActivity(), getString(R.string.MY_BUDGET_CHANGES_ON_PROFILES), getString(R.string.MY_BUDGET_ADJUST_SPENDINGS, increase, Utils.getDegreeConversionUserFormat(Math.abs(temperatureVariation))), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming sends the chosen simulation's money and absolute variation. Any other
                // button moves the selector back through resetSimulation.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    final LoadingDialog ld = new LoadingDialog(getActivity());
                    ld.show();

                    RestSessionService.with(getActivity()).changeInstallationGoalCost(installation.getId(), simulation.getMoneyCost(), simulation.getTemperatureVariation(), new ServiceCallbackOnlyOnServiceResults<ServerResponse>() {
                        @Override
                        public void onResults(ServerResponse results) {
                            // On success: dismiss, show a toast, then refetch so the screen
                            // matches the new goal. Any other reply, including null, goes to the
                            // callback's onError.
                            if (results != null && results.getResult() == Constants.RESULT_OK) {
                                ld.dismiss();
                                Toast.makeText(getActivity(), R.string.UTILS_CHANGES_MADE_SUCCESS, Toast.LENGTH_SHORT).show();
                                getInstallationCost();
                            } else {
                                onError(getActivity(), "Result Not OK");
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Checks isShowing because the success path may already have dismissed
                            // the dialog.
                            if (ld != null && ld.isShowing()) {
                                ld.dismiss();
                            }
                        }
                    });
                } else {
                    resetSimulation();
                }
            }
        });
    }


    /**
     * Unlike edit, this sends no editing flag and no energy extra.
     */
    private void startSetup() {
        Intent i = new Intent(getActivity(), MyBudgetSetupActivity.class);
        i.putExtra("extra.installation", installation.getId());
        i.putExtra("extra.mybudget.cost", myBudgetCost);
        startActivityForResult(i, SETUP_REQUEST_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancelled setup, refetches the cost.
        if (requestCode == SETUP_REQUEST_ID) {
            getInstallationCost();
        }
    }

    /**
     * Delivered on the main thread, so setInstallation may touch views. Only GET actions are
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HouseEvent event) {
        if(event.getAction().equals(HouseEvent.ACTION.GET)){
            setInstallation(event.getInstallation());
        }
    }

    @Override
    public void setInstallation(Installation i){
        // An installation equal to the current one is ignored, so the same fetch is not repeated.
        // A new one is fetched at once only when the fragment is attached and visible; otherwise
        // setUserVisibleHint fetches it later.
        if(installation==null || !installation.equals(i)) {
            super.setInstallation(i);
            if (!isActivityNull && this.isVisible() && getUserVisibleHint()) {
                getInstallationCost();
            }
        }
    }

    @Override
    public void setDevice(Device d) {
        super.setDevice(d);
    }


    /**
     * Unregisters here, paired with the registration in onCreateView, so events keep arriving
     * while the view is rebuilt.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
