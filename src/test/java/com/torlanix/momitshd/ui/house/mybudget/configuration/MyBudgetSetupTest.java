/*
 * Tests the My Budget set-up wizard (MyBudgetSetupActivity) and its time-band editor
 * (CreateDiscriminationZoneActivity). A started activity does not report its result on its own
 * here, so each flow first peeks at the started intent, gets the activity with next(), drives it,
 * then passes its result back with receiveResult and idles the main looper. The helpers band,
 * time, back and toRateStep wrap these steps. Each test checks what was stored by reading it back
 * through cost() and getInstallationRateById.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.house.mybudget.Budget;
import com.torlanix.momitshd.ui.house.mybudget.configuration.discrimination.CreateDiscriminationZoneActivity;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Rate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyBudgetSetupTest extends Budget {

    /** J26: first set-up with a single price creates the rate; editing it prefills and updates it. */
    @Test
    public void setUpSinglePriceThenEditUpdatesTheRate() {
        FragmentActivity home = budgetTab(false);
        waitFor(() -> home.findViewById(R.id.first_time_advice).isShown());
        click(home.findViewById(R.id.start_button));
        // The intent is only peeked here and not removed, so it can be passed back to
        // receiveResult once the wizard finishes.
        Intent started = shadowOf(home).peekNextStartedActivity();
        MyBudgetSetupActivity s = next(home, MyBudgetSetupActivity.class);
        type(s, R.id.consumption_edit, "300");
        click(s.findViewById(R.id.next_button));
        assertEquals(string(R.string.MY_BUDGET_ENERGY_BILL_TITLE), s.getTitle().toString());
        click(s.findViewById(R.id.period_monthly));
        click(s.findViewById(R.id.beginning_period));
        // The options are zero-based, so position 14 picks day 15, as the getInvoiceDay assert
        // below confirms.
        options().performItemClick(null, 14, 0);
        click(s.findViewById(R.id.discrimination_false));
        click(s.findViewById(R.id.next_button));
        waitFor(() -> s.findViewById(R.id.price_edit) != null);
        // Pressing next with an empty price must be refused with the mandatory-fields dialog.
        click(s.findViewById(R.id.next_button));
        assertTrue(dialogText().contains(string(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY)));
        accept();
        type(s, R.id.price_edit, "0.2");
        click(s.findViewById(R.id.next_button));
        waitFor(s::isFinishing);
        // Only the wizard's result code is passed back, with no data intent, and that is enough
        // for the tab to reload and show the budget.
        shadowOf(home).receiveResult(started, shadowOf(s).getResultCode(), null);
        waitFor(() -> home.findViewById(R.id.mybudget_container).isShown());
        MyBudgetCost c = cost(home);
        // Picking monthly is stored as invoice type "2".
        assertEquals("2", c.getInvoiceType());
        assertEquals(15, c.getInvoiceDay());
        assertEquals(300.0, c.getPower(), 0);

        click(home.findViewById(R.id.edit_button));
        MyBudgetSetupActivity e = next(home, MyBudgetSetupActivity.class);
        // Power is a double, so 300 comes back prefilled as "300.0".
        assertEquals("300.0", texts(e.findViewById(R.id.consumption_edit)).trim());
        click(e.findViewById(R.id.next_button));
        assertTrue(e.findViewById(R.id.period_monthly).isSelected());
        assertTrue(e.findViewById(R.id.discrimination_false).isSelected());
        click(e.findViewById(R.id.beginning_period));
        // Checked item 14 shows that the stored day 15 is preselected when the budget is edited.
        assertEquals(14, options().getCheckedItemPosition());
        options().performItemClick(null, 14, 0);
        click(e.findViewById(R.id.next_button));
        waitFor(() -> e.findViewById(R.id.price_edit) != null && texts(e.findViewById(R.id.price_edit)).contains("0.2"));
        type(e, R.id.price_edit, "0.3");
        click(e.findViewById(R.id.next_button));
        waitFor(e::isFinishing);
        Rate r = rest(home, (x, cb) -> x.getInstallationRateById(c.getRateId(), cb));
        assertEquals(0.3, r.getPeriods().get(0).getCost(), 0);
        // The rate id is unchanged, so editing updates the existing rate instead of creating a new
        // one.
        assertEquals(c.getRateId(), cost(home).getRateId());
    }

    /** J26 bands: they must cover the day back to back; an overlap (an identical band too) reopens the editor; the rate holds both. */
    @Test
    public void timeBandsMustCoverTheDayWithoutOverlaps() {
        FragmentActivity home = budgetTab(false);
        waitFor(() -> home.findViewById(R.id.start_button).isShown());
        click(home.findViewById(R.id.start_button));
        MyBudgetSetupActivity s = next(home, MyBudgetSetupActivity.class);
        type(s, R.id.consumption_edit, "300");
        click(s.findViewById(R.id.next_button));
        click(s.findViewById(R.id.period_weekly));
        click(s.findViewById(R.id.beginning_period));
        // Weekly with option 1 is stored as invoice type "1" and day 2, as the asserts at the end
        // of the test check.
        options().performItemClick(null, 1, 0);
        click(s.findViewById(R.id.discrimination_true));
        click(s.findViewById(R.id.next_button));
        waitFor(() -> s.findViewById(R.id.timezones_layout) != null);
        // A single band from 0:00 to 8:00 leaves the rest of the day uncovered, so next is refused
        // with the complete-rate error.
        band(s, "0.1", 0, 0, 8, 0);
        click(s.findViewById(R.id.next_button));
        assertTrue(dialogText().contains(string(R.string.MY_BUDGET_INSTALLATION_RATE_COMPLETE_ERROR)));
        accept();
        // 7:00 to 9:00 overlaps the 0:00 to 8:00 band, and once the error is accepted the editor
        // reopens prefilled with the rejected band's start.
        band(s, "0.3", 7, 0, 9, 0);
        assertTrue(dialogText().contains(string(R.string.MY_BUDGET_INSTALLATION_RATE_OVERLAP_ERROR)));
        accept();
        CreateDiscriminationZoneActivity again = next(s, CreateDiscriminationZoneActivity.class);
        assertEquals("7:00", texts(again.findViewById(R.id.rate_from_value)).trim());
        // A band identical to an existing one is also reported as an overlap.
        band(s, "0.3", 0, 0, 8, 0);
        assertTrue(dialogText().contains(string(R.string.MY_BUDGET_INSTALLATION_RATE_OVERLAP_ERROR)));
        accept();
        // The editor reopened after the second overlap is taken off the started list and not used.
        next(s, CreateDiscriminationZoneActivity.class);
        // The 8:00 to 0:00 band closes the day, and its 0:00 end is stored as 23:59 (see the last
        // asserts).
        band(s, "0.2", 8, 0, 0, 0);
        ViewGroup bar = s.findViewById(R.id.times_container);
        // Tapping the first band in the bar opens the editor prefilled with that band's price,
        // start and end.
        click(bar.getChildAt(0));
        Intent i = shadowOf(s).peekNextStartedActivity();
        CreateDiscriminationZoneActivity d = next(s, CreateDiscriminationZoneActivity.class);
        assertEquals("0.1\n0:00\n8:00", texts(d.findViewById(R.id.price_edit)).trim() + "\n"
                + texts(d.findViewById(R.id.rate_from_value)).trim() + "\n" + texts(d.findViewById(R.id.rate_to_value)).trim());
        click(d.findViewById(R.id.delete_button));
        assertTrue(dialogText().contains(string(R.string.CALENDAR_PERIOD_CONFIRM_DELETE)));
        accept();
        // Only the result code is passed back after the delete, and the bar then keeps just the
        // 8:00 band, so the rate is incomplete again.
        shadowOf(s).receiveResult(i, shadowOf(d).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bar.getChildCount());
        click(s.findViewById(R.id.next_button));
        assertTrue(dialogText().contains(string(R.string.MY_BUDGET_INSTALLATION_RATE_COMPLETE_ERROR)));
        accept();
        band(s, "0.1", 0, 0, 8, 0);
        click(s.findViewById(R.id.next_button));
        waitFor(s::isFinishing);
        MyBudgetCost c = cost(home);
        assertEquals("1", c.getInvoiceType());
        assertEquals(2, c.getInvoiceDay());
        Rate r = rest(home, (x, cb) -> x.getInstallationRateById(c.getRateId(), cb));
        // Both bands are stored, and the second stored period is the 8:00 band with its end saved
        // as 23:59.
        assertEquals(2, r.getPeriods().size());
        assertEquals(0.2, r.getPeriods().get(1).getCost(), 0);
        assertEquals(23, r.getPeriods().get(1).getStopHour());
        assertEquals(59, r.getPeriods().get(1).getStopMinute());
    }

    /** Adds a band through the editor opened by new_time_zone_button and hands its result back. */
    static void band(MyBudgetSetupActivity s, String price, int h1, int m1, int h2, int m2) {
        // The intent is peeked before next() takes the editor, so the same intent can be handed to
        // receiveResult.
        click(s.findViewById(R.id.new_time_zone_button));
        Intent i = shadowOf(s).peekNextStartedActivity();
        CreateDiscriminationZoneActivity z = next(s, CreateDiscriminationZoneActivity.class);
        type(z, R.id.price_edit, price);
        time(z, R.id.rate_from_container, h1, m1);
        time(z, R.id.rate_to_container, h2, m2);
        click(z.findViewById(R.id.save_button));
        // The editor's result code and intent are handed back as its result to the wizard.
        shadowOf(s).receiveResult(i, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());
        // Idling the main looper runs any work the result posted, so callers see the updated band
        // bar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the time picker of the given container, sets h:m on it and accepts it with the
     * positive button.
     */
    static void time(Activity z, int id, int h, int m) {
        click(z.findViewById(id));
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        accept();
    }

    /** The mandatory fields of the first steps and of the band editor, and its time order. */
    @Test
    public void eachStepRefusesMissingFields() {
        // House 5 is given with an explicit null cost, which starts the wizard as a first set-up.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyBudgetSetupActivity.class)
                .putExtra("extra.installation", 5L).putExtra("extra.mybudget.cost", (Parcelable) null);
        MyBudgetSetupActivity s = Robolectric.buildActivity(MyBudgetSetupActivity.class, in).setup().get();
        String mandatory = string(R.string.UTIL_ALL_FIELDS_ARE_MANDATORY);
        // An empty consumption is refused at the first step.
        click(s.findViewById(R.id.next_button));
        assertTrue(dialogText().contains(mandatory));
        accept();
        type(s, R.id.consumption_edit, "300");
        click(s.findViewById(R.id.next_button));
        // A period and a discrimination choice but no start day are still refused with the
        // mandatory-fields dialog.
        click(s.findViewById(R.id.period_monthly));
        click(s.findViewById(R.id.discrimination_false));
        click(s.findViewById(R.id.next_button));
        assertTrue(dialogText().contains(mandatory));
        accept();

        // The editor is built directly from a bare intent, so these checks need no wizard flow
        // around it.
        CreateDiscriminationZoneActivity z = Robolectric.buildActivity(CreateDiscriminationZoneActivity.class,
                new Intent(s, CreateDiscriminationZoneActivity.class)).setup().get();
        click(z.findViewById(R.id.save_button));
        assertTrue(dialogText().contains(mandatory));
        accept();
        type(z, R.id.price_edit, "0.1");
        time(z, R.id.rate_from_container, 9, 0);
        // A price and a start time without an end time are still refused.
        click(z.findViewById(R.id.save_button));
        assertTrue(dialogText().contains(mandatory));
        accept();
        // An end of 8:00 before a start of 9:00 gives the end-before-start error, and the editor
        // stays open afterwards.
        time(z, R.id.rate_to_container, 8, 0);
        click(z.findViewById(R.id.save_button));
        assertTrue(dialogText().contains(string(R.string.ERROR_END_DATE_GREATER_THAN_DATE_INI)));
        accept();
        assertTrue(!z.isFinishing());
    }

    /** Started without extras, or with a consumption and no cost, it opens on its first steps. */
    @Test
    public void opensWithoutExtrasOrCost() {
        // With no extras the wizard opens on the consumption step, and with an energy consumption
        // extra it opens on the period step instead.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyBudgetSetupActivity.class);
        MyBudgetSetupActivity s = Robolectric.buildActivity(MyBudgetSetupActivity.class, in).setup().get();
        assertTrue(s.findViewById(R.id.consumption_edit).isShown());
        MyBudgetSetupActivity t = Robolectric.buildActivity(MyBudgetSetupActivity.class,
                new Intent(in).putExtra("extra.energy.consumption", 300.0)).setup().get();
        assertTrue(t.findViewById(R.id.period_monthly).isShown());
    }

    /** Decimal commas are taken; leaving the band editor without saving keeps the bands as they were. */
    @Test
    public void decimalCommasAndLeavingTheBandEditor() {
        Activity home = signIn();
        // "300,5" is read with a comma as the decimal mark and stored as power 300.5.
        MyBudgetSetupActivity s = toRateStep(home, "300,5", R.id.discrimination_true);
        waitFor(() -> s.findViewById(R.id.timezones_layout) != null);
        ViewGroup bar = s.findViewById(R.id.times_container);
        click(s.findViewById(R.id.new_time_zone_button));
        back(s);
        // Backing out of a new band's editor adds nothing to the bar.
        assertEquals(0, bar.getChildCount());
        // A 0:00 to 0:00 band is accepted as covering the whole day, since next then finishes the
        // wizard with only this band.
        band(s, "0,2", 0, 0, 0, 0);
        click(bar.getChildAt(0));
        // Backing out of the editor opened for an existing band leaves that band and its price as
        // they were.
        back(s);
        click(s.findViewById(R.id.next_button));
        waitFor(s::isFinishing);
        MyBudgetCost c = cost(home);
        assertEquals(300.5, c.getPower(), 0);
        Rate r = rest(home, (x, cb) -> x.getInstallationRateById(c.getRateId(), cb));
        assertEquals(0.2, r.getPeriods().get(0).getCost(), 0);
    }

    /** A single price with a decimal comma is stored as that price. */
    @Test
    public void singlePriceWithADecimalComma() {
        Activity home = signIn();
        MyBudgetSetupActivity s = toRateStep(home, "300", R.id.discrimination_false);
        waitFor(() -> s.findViewById(R.id.price_edit) != null);
        type(s, R.id.price_edit, "0,3");
        click(s.findViewById(R.id.next_button));
        waitFor(s::isFinishing);
        Rate r = rest(home, (x, cb) -> x.getInstallationRateById(cost(home).getRateId(), cb));
        assertEquals(0.3, r.getPeriods().get(0).getCost(), 0);
    }

    /** Opens the set-up of house 5 and fills its first steps (monthly, from the 1st) up to the rate step. */
    static MyBudgetSetupActivity toRateStep(Activity home, String consumption, int discrimination) {
        // Built with only house 5 and no cost extra, so it runs as a first set-up; option 0 picks
        // the 1st as the start day.
        MyBudgetSetupActivity s = Robolectric.buildActivity(MyBudgetSetupActivity.class,
                new Intent(home, MyBudgetSetupActivity.class).putExtra("extra.installation", 5L)).setup().get();
        type(s, R.id.consumption_edit, consumption);
        click(s.findViewById(R.id.next_button));
        click(s.findViewById(R.id.period_monthly));
        click(s.findViewById(R.id.beginning_period));
        options().performItemClick(null, 0, 0);
        click(s.findViewById(discrimination));
        click(s.findViewById(R.id.next_button));
        return s;
    }

    /** Leaves the band editor that s has just opened with the back key and hands its result back. */
    static void back(MyBudgetSetupActivity s) {
        // The result of the back press, whatever its code and intent are, is still handed to the
        // wizard, so the caller checks that the wizard ignores it.
        Intent i = shadowOf(s).peekNextStartedActivity();
        CreateDiscriminationZoneActivity z = next(s, CreateDiscriminationZoneActivity.class);
        z.onBackPressed();
        shadowOf(s).receiveResult(i, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
