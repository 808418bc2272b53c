/*
 * Connects MyBudgetEnergyBillFirstFragment to its inflated layout. The constructor looks up each
 * required view in source, stores it in the fragment's fields, and attaches click listeners to the
 * beginning-period field and the next button. Both listeners forward to the fragment's onClick,
 * which switches on the view id. unbind reverses all of this by clearing the fragment's view
 * fields and the two listeners, and it may run only once.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class MyBudgetEnergyBillFirstFragment_ViewBinding<T extends MyBudgetEnergyBillFirstFragment>
    implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener it attached.
   */
  private View beginningPeriodView;

  private View nextButtonView;

  public MyBudgetEnergyBillFirstFragment_ViewBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view is not a
    // TypefaceTextView, so a layout change shows up at bind time.
    target.periodMonthly = finder.findRequiredViewAsType(source, R.id.period_monthly, "field 'periodMonthly'", TypefaceTextView.class);
    target.periodWeekly = finder.findRequiredViewAsType(source, R.id.period_weekly, "field 'periodWeekly'", TypefaceTextView.class);
    view = finder.findRequiredView(source, R.id.beginning_period, "field 'beginningPeriod' and method 'onClick'");
    target.beginningPeriod = finder.castView(view, R.id.beginning_period, "field 'beginningPeriod'", TypefaceTextView.class);
    beginningPeriodView = view;
    // DebouncingOnClickListener hands the click to doClick, which forwards it to the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.discriminationTrue = finder.findRequiredViewAsType(source, R.id.discrimination_true, "field 'discriminationTrue'", TypefaceTextView.class);
    target.discriminationFalse = finder.findRequiredViewAsType(source, R.id.discrimination_false, "field 'discriminationFalse'", TypefaceTextView.class);
    // The next button is not stored on the fragment; it only receives the click listener.
    view = finder.findRequiredView(source, R.id.next_button, "method 'onClick'");
    nextButtonView = view;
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
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.periodMonthly = null;
    target.periodWeekly = null;
    target.beginningPeriod = null;
    target.discriminationTrue = null;
    target.discriminationFalse = null;

    beginningPeriodView.setOnClickListener(null);
    beginningPeriodView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    this.target = null;
  }
}
