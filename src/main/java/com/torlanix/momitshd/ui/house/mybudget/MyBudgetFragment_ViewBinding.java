/*
 * Connects a MyBudgetFragment to its layout by assigning each required view to a fragment field.
 * It also sends six clickable views to the fragment's single onClick method through debouncing
 * listeners. The constructor does every lookup at once, and with ButterKnife's Finder a missing id
 * or a view of the wrong class throws right there. unbind undoes the constructor in a fixed order:
 * it clears the fragment fields, detaches the listeners, then clears target. Because of that last
 * step, a second unbind fails instead of silently doing nothing.
 */
package com.torlanix.momitshd.ui.house.mybudget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.MyBudgetMoney;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class MyBudgetFragment_ViewBinding<T extends MyBudgetFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled only as the final step of unbind, so a null value means the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * These fields keep their own references to the clickable views because unbind nulls the
   * fragment's fields before it removes the listeners. The start button also has no fragment field
   * at all.
   */
  private View playPauseView;
  private View editButtonView;
  private View tricksTextView;
  private View prevSimulationView;
  private View nextSimulationView;
  private View startButtonView;


  /**
   * target is final because every anonymous listener below captures it to forward clicks.
   */
  public MyBudgetFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.firstTimeAdvice = finder.findRequiredViewAsType(source, R.id.first_time_advice, "field 'firstTimeAdvice'", FrameLayout.class);
    target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.dates = finder.findRequiredViewAsType(source, R.id.dates, "field 'dates'", TypefaceTextView.class);
    target.billDay = finder.findRequiredViewAsType(source, R.id.bill_day, "field 'billDay'", TypefaceTextView.class);

    // The view is looked up once and then used twice, as the typed field and as the click source.
    // The description names both uses so that a lookup failure reports both.
    View view = finder.findRequiredView(source, R.id.play_pause, "field 'playPause' and method 'onClick'");
    target.playPause = finder.castView(view, R.id.play_pause, "field 'playPause'", ImageView.class);
    playPauseView = view;
    // ButterKnife's DebouncingOnClickListener uses one enabled flag shared by all its instances. A
    // click turns that flag off until a posted runnable turns it back on, so a second tap on any
    // of these buttons in the same main-loop pass is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onClick with the clicked view, so the fragment must tell
        // them apart by the view itself or its id.
        target.onClick(p0);
      }
    });


    view = finder.findRequiredView(source, R.id.edit_button, "field 'editButton' and method 'onClick'");
    target.editButton = finder.castView(view, R.id.edit_button, "field 'editButton'", ImageView.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dolar = finder.findRequiredViewAsType(source, R.id.dolar, "field 'dolar'", ImageView.class);

    view = finder.findRequiredView(source, R.id.tricks_text, "field 'tricksText' and method 'onClick'");
    target.tricksText = finder.castView(view, R.id.tricks_text, "field 'tricksText'", TypefaceTextView.class);
    tricksTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Views bound with findRequiredView instead of findRequiredViewAsType are kept as plain View
    // with no cast.
    target.middleSeparator = finder.findRequiredView(source, R.id.middle_separator, "field 'middleSeparator'");
    target.objectiveMoneyLeft = finder.findRequiredViewAsType(source, R.id.objective_money_left, "field 'objectiveMoneyLeft'", MyBudgetMoney.class);
    target.objectiveMoneyRight = finder.findRequiredViewAsType(source, R.id.objective_money_right, "field 'objectiveMoneyRight'", MyBudgetMoney.class);
    target.objectiveMarker = finder.findRequiredView(source, R.id.objective_marker, "field 'objectiveMarker'");
    target.objectiveLayout = finder.findRequiredViewAsType(source, R.id.objective_layout, "field 'objectiveLayout'", LinearLayout.class);
    target.totalMarker = finder.findRequiredView(source, R.id.total_marker, "field 'totalMarker'");
    target.barBg = finder.findRequiredView(source, R.id.bar_bg, "field 'barBg'");
    target.currentSpending = finder.findRequiredViewAsType(source, R.id.current_spending, "field 'currentSpending'", TypefaceTextView.class);
    target.estimatedSpending = finder.findRequiredViewAsType(source, R.id.estimated_spending, "field 'estimatedSpending'", TypefaceTextView.class);
    target.separator = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.desiredMoneyTitle = finder.findRequiredViewAsType(source, R.id.desired_money_title, "field 'desiredMoneyTitle'", TypefaceTextView.class);
    target.desiredMoneyContainer = finder.findRequiredViewAsType(source, R.id.desired_money_container, "field 'desiredMoneyContainer'", FrameLayout.class);
    target.myBudgetPausedAdvice = finder.findRequiredViewAsType(source, R.id.my_budget_paused_advice, "field 'myBudgetPausedAdvice'", TypefaceTextView.class);
    target.mybudgetContainer = finder.findRequiredViewAsType(source, R.id.mybudget_container, "field 'mybudgetContainer'", RelativeLayout.class);
    target.frameContainer = finder.findRequiredViewAsType(source, R.id.frame_container, "field 'frameContainer'", FrameLayout.class);
    target.barSpendValue = finder.findRequiredView(source, R.id.bar_spend_value, "field 'barSpendValue'");
    target.currentSpendingMoney = finder.findRequiredViewAsType(source, R.id.current_spending_money, "field 'currentSpendingMoney'", MyBudgetMoney.class);
    target.estimatedSpendingMoney = finder.findRequiredViewAsType(source, R.id.estimated_spending_money, "field 'estimatedSpendingMoney'", MyBudgetMoney.class);
    target.spendManagement = finder.findRequiredViewAsType(source, R.id.spend_management, "field 'spendManagement'", LinearLayout.class);
    target.selectorObjectiveMoney = finder.findRequiredViewAsType(source, R.id.selector_objective_money, "field 'selectorObjectiveMoney'", MyBudgetMoney.class);
    target.changesContainer = finder.findRequiredView(source, R.id.my_budget_changes_container, "field 'changesContainer'");
    target.scheduleError = finder.findRequiredView(source, R.id.my_budget_schedule_error, "field 'scheduleError'");
    target.noCalendarsError = finder.findRequiredView(source, R.id.my_budget_no_calendars_error, "field 'noCalendarsError'");
    target.objectiveLeftTextContainer = finder.findRequiredView(source, R.id.objetive_left_text_container, "field 'objectiveLeftTextContainer'");
    target.objectiveRightTextContainer = finder.findRequiredView(source, R.id.objetive_right_text_container, "field 'objectiveRightTextContainer'");

    // The minus and plus ids fill the prevSimulation and nextSimulation fields, so searching the
    // layout for the field names will not find these views.
    view = finder.findRequiredView(source, R.id.minus, "field 'prevSimulation' and method 'onClick'");
    target.prevSimulation = finder.castView(view, R.id.minus, "field 'prevSimulation'", ImageView.class);
    prevSimulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.plus, "field 'nextSimulation' and method 'onClick'");
    target.nextSimulation = finder.castView(view, R.id.plus, "field 'nextSimulation'", ImageView.class);
    nextSimulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
 });
    // Only a click listener is attached here, since the description names a method and no field.
    // The fragment gets no reference to this view.
    view = finder.findRequiredView(source, R.id.start_button, "method 'onClick'");
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here before touching any view, because the first call ended by
    // nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the fragment stops referencing the views once its layout is gone.
    target.firstTimeAdvice = null;
    target.container = null;
    target.dates = null;
    target.billDay = null;
    target.playPause = null;
    target.editButton = null;
    target.dolar = null;
    target.tricksText = null;
    target.middleSeparator = null;
    target.objectiveMoneyLeft = null;
    target.objectiveMoneyRight = null;
    target.objectiveMarker = null;
    target.objectiveLayout = null;
    target.totalMarker = null;
    target.barBg = null;
    target.currentSpending = null;
    target.estimatedSpending = null;
    target.separator = null;
    target.desiredMoneyTitle = null;
    target.desiredMoneyContainer = null;
    target.myBudgetPausedAdvice = null;
    target.mybudgetContainer = null;
    target.frameContainer = null;
    target.barSpendValue = null;
    target.currentSpendingMoney = null;
    target.estimatedSpendingMoney = null;
    target.spendManagement = null;
    target.selectorObjectiveMoney = null;
    target.changesContainer = null;
    target.scheduleError = null;
    target.noCalendarsError = null;
    target.objectiveLeftTextContainer = null;
    target.objectiveRightTextContainer = null;
    target.prevSimulation = null;
    target.nextSimulation = null;


    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target. Each of these references is assumed non-null, as the constructor sets all
    // six.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    tricksTextView.setOnClickListener(null);
    tricksTextView = null;
    prevSimulationView.setOnClickListener(null);
    prevSimulationView = null;
    nextSimulationView.setOnClickListener(null);
    nextSimulationView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;

    // Done last so that the null check above only trips after a complete unbind.
    this.target = null;
  }
}
