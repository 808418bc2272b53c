/*
 * Binds the activity's RecyclerView field after the base binding has run, and clears it again on
 * unbind.
 */
package com.torlanix.momitshd.ui.calendar.period;

import android.support.v7.widget.RecyclerView;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;

public class PeriodSelectDevicesActivity_ViewBinding<T extends PeriodSelectDevicesActivity> extends HomeBaseActivity_ViewBinding<T> {

  public PeriodSelectDevicesActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.contentPeriodSelectDevices = finder.findRequiredViewAsType(source, R.id.content_period_select_devices, "field 'contentPeriodSelectDevices'", RecyclerView.class);
  }

  @Override public void unbind() {
    final T target = this.target;
    
    super.unbind();

    // super.unbind runs first, then the field is nulled so the activity no longer holds the view.
    target.contentPeriodSelectDevices = null;
  }
}
