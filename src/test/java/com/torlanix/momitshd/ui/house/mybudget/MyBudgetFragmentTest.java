/*
 * Tests the My Budget tab. ready() opens a tab whose budget was configured through
 * Budget.budgetTab(true) and waits until the tab is loaded. Each test then either compares the
 * tab's views with cost(home), read from the server, or changes state on the server with send or
 * rest and calls reload so the tab fetches it again. In learningScheduleErrorAndNoCalendars the
 * order of steps matters, because each one starts from the server state the previous step left
 * behind.
 */
package com.torlanix.momitshd.ui.house.mybudget;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.DateUtils;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Simulation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyBudgetFragmentTest extends Budget {

    /**
     * Waiting for non-empty dates as well as the container makes sure the loaded cost has been
     * bound, not just the layout shown.
     */
    static FragmentActivity ready() {
        FragmentActivity home = budgetTab(true);
        waitFor(() -> shown(home, R.id.mybudget_container) && texts(home.findViewById(R.id.dates)).length() > 0);
        return home;
    }

    static String text(FragmentActivity a, int id) {
        return texts(a.findViewById(id)).trim();
    }

    /** J27: the full view shows the billing dates and day, the goal and the current and estimated spending. */
    @Test
    public void fullViewShowsPeriodGoalAndSpending() {
        FragmentActivity home = ready();
        MyBudgetCost c = cost(home);
        // "2" is the monthly invoice type (MyBudgetSetupTest reads "2" back after picking
        // monthly), and 15 is the start day that budgetTab configured.
        assertEquals(DateUtils.getBillingPeriod("2", 15), text(home, R.id.dates));
        assertEquals(string(R.string.MY_BUDGET_BILLING_DAY, DateUtils.getBillingDay("2", 15)), text(home, R.id.bill_day));
        assertEquals(string(R.string.MY_BUDGET_HOW_MUCH_MONTH), text(home, R.id.desired_money_title));
        // Amounts are rounded to whole euros and the euro sign goes on its own line, so a cost of
        // 12.6 must show as "13\n€".
        assertEquals(Math.round(c.getCurrentCost()) + "\n€", text(home, R.id.current_spending_money));
        assertEquals(Math.round(c.getExpectedCost()) + "\n€", text(home, R.id.estimated_spending_money));
        assertTrue(text(home, R.id.objective_layout).contains("50\n€"));
        assertTrue(shown(home, R.id.play_pause));
        assertFalse(shown(home, R.id.first_time_advice));
    }

    /** J27: a changed schedule shows the learning steps; no active calendar, then no calendar, show their errors. */
    @Test
    public void learningScheduleErrorAndNoCalendars() {
        FragmentActivity home = budgetTab(true);
        waitFor(() -> shown(home, R.id.mybudget_container));
        // Setting the calendar active replaces the normal view with the learning steps, which the
        // asserts below show by the container being hidden.
        send(home, (s, c) -> s.updateCalendarActive(21L, 6L, 1, c));
        reload(home);
        waitFor(() -> shown(home, R.id.learning_infocost_25));
        // Only the 75 step shows its tick and the 100 step does not, so the learning is shown as
        // not yet complete.
        assertTrue(home.findViewById(R.id.learning_infocost_75).findViewById(R.id.tick).isShown());
        assertFalse(home.findViewById(R.id.learning_infocost_100).findViewById(R.id.tick).isShown());
        assertFalse(shown(home, R.id.mybudget_container));

        // Setting the same calendar inactive swaps the learning steps for the schedule error, and
        // the edit button stays reachable.
        send(home, (s, c) -> s.updateCalendarActive(21L, 6L, 0, c));
        reload(home);
        waitFor(() -> shown(home, R.id.my_budget_schedule_error));
        assertFalse(shown(home, R.id.learning_infocost_25));
        assertTrue(shown(home, R.id.edit_button));

        // Once the calendar is deleted, the no-calendars error replaces the schedule error, and
        // the play/pause button goes away.
        rest(home, (s, c) -> s.deleteCalendar(21L, c));
        reload(home);
        waitFor(() -> shown(home, R.id.my_budget_no_calendars_error));
        assertFalse(shown(home, R.id.my_budget_schedule_error));
        assertFalse(shown(home, R.id.play_pause));
    }

    /** J28: pausing is stored and shows the paused advice; resuming undoes both. */
    @Test
    public void pauseAndResume() {
        FragmentActivity home = ready();
        click(home.findViewById(R.id.play_pause));
        // The condition checks both the server flag and the advice view, because the click sends
        // its request asynchronously and the UI follows later.
        waitFor(() -> cost(home).isBudgetPaused() && shown(home, R.id.my_budget_paused_advice));
        assertFalse(shown(home, R.id.estimated_spending_money));
        click(home.findViewById(R.id.play_pause));
        waitFor(() -> !cost(home).isBudgetPaused() && shown(home, R.id.estimated_spending_money));
        assertFalse(shown(home, R.id.my_budget_paused_advice));
    }

    /** J29: plus, then cancel, puts the selector back; minus, then confirm, stores and shows the new goal. */
    @Test
    public void pickingASimulationChangesTheGoal() {
        FragmentActivity home = ready();
        List<Simulation> sims = cost(home).getSimulations();
        String current = text(home, R.id.selector_objective_money);
        // The selector opens on simulation index 2, which is the current plan, and plus moves it
        // to index 3 before any dialog appears.
        assertEquals(Math.round(sims.get(2).getMoneyCost()) + "\n€", current);
        click(home.findViewById(R.id.plus));
        assertEquals(Math.round(sims.get(3).getMoneyCost()) + "\n€", text(home, R.id.selector_objective_money));
        waitFor(() -> dialogText().contains(string(R.string.MY_BUDGET_CHANGES_ON_PROFILES)));
        // The dialog describes an increase with a variation of 1.0, which is one step up from the
        // current plan.
        assertTrue(dialogText().contains(string(R.string.MY_BUDGET_ADJUST_SPENDINGS, string(R.string.MY_BUDGET_INCREASE), 1.0)));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(current, text(home, R.id.selector_objective_money));

        // Because the cancel put the selector back on index 2, minus lands on index 1, and
        // confirming that choice stores its cost.
        click(home.findViewById(R.id.minus));
        waitFor(() -> dialogText().contains(string(R.string.MY_BUDGET_DECREASE)));
        accept();
        waitFor(() -> string(R.string.UTILS_CHANGES_MADE_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        long goal = Math.round(sims.get(1).getMoneyCost());
        waitFor(() -> text(home, R.id.objective_layout).contains(goal + "\n€"));
        MyBudgetCost c = cost(home);
        assertEquals(sims.get(1).getMoneyCost(), c.getGoalCost(), 0);
        // Confirming one step down is stored as a temperature variation of -1.0.
        assertEquals(-1.0, c.getTemperatureVariation(), 0);
    }

    /** J29: with a half-degree variation, cancelling a step puts the selector back on the current plan. */
    @Test
    public void cancelWithAFractionalVariationPutsTheSelectorBack() {
        FragmentActivity home = ready();
        // The goal is set to 77 with a variation of 0.5 directly on the server, so the selector
        // starts from a plan that is not a whole number of steps away.
        send(home, (s, c) -> s.changeInstallationGoalCost(5L, 77.0, 0.5, c));
        reload(home);
        waitFor(() -> text(home, R.id.objective_layout).contains("77\n€"));
        String current = text(home, R.id.selector_objective_money);
        click(home.findViewById(R.id.plus));
        waitFor(() -> dialogText().contains(string(R.string.MY_BUDGET_CHANGES_ON_PROFILES)));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(current, text(home, R.id.selector_objective_money));
    }
}
