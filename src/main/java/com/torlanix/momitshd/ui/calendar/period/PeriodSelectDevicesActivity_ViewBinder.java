/*
 * Gives ButterKnife a factory that builds the PeriodSelectDevicesActivity view binding for a
 * target and its view source.
 */
package com.torlanix.momitshd.ui.calendar.period;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PeriodSelectDevicesActivity_ViewBinder implements ViewBinder<PeriodSelectDevicesActivity> {
  @Override public Unbinder bind(Finder finder, PeriodSelectDevicesActivity target, Object source) {
    return new PeriodSelectDevicesActivity_ViewBinding<>(target, finder, source);
  }
}
