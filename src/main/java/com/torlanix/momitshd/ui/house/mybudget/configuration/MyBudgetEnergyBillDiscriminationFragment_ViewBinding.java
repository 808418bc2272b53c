/*
 * Binds the time zones layout into the fragment and sends taps on the next button and the new time
 * zone button to the same onClick(View), which tells them apart by the view passed in. unbind
 * clears the field and both listeners and can run only once.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.TimeZonesLayout;

public class MyBudgetEnergyBillDiscriminationFragment_ViewBinding<T extends MyBudgetEnergyBillDiscriminationFragment> implements Unbinder {
  protected T target;

  private View nextButtonView;

  private View newTimeZoneButtonView;

  public MyBudgetEnergyBillDiscriminationFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class, throwing with the field name if the
    // view is not a TimeZonesLayout.
    target.timezonesLayout = finder.findRequiredViewAsType(source, R.id.timezones_layout, "field 'timezonesLayout'", TimeZonesLayout.class);
    view = finder.findRequiredView(source, R.id.next_button, "method 'onClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_time_zone_button, "method 'onClick'");
    newTimeZoneButtonView = view;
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
    // Guards against a second unbind, when the stored views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timezonesLayout = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    newTimeZoneButtonView.setOnClickListener(null);
    newTimeZoneButtonView = null;

    this.target = null;
  }
}
