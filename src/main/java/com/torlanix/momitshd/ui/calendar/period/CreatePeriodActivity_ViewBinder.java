/*
 * Connects CreatePeriodActivity to ButterKnife: bind returns a new
 * CreatePeriodActivity_ViewBinding built from the target, finder and source, which serves as the
 * Unbinder.
 */
package com.torlanix.momitshd.ui.calendar.period;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreatePeriodActivity_ViewBinder
    implements ViewBinder<CreatePeriodActivity> {
  @Override
  public Unbinder bind(Finder finder, CreatePeriodActivity target, Object source) {
    return new CreatePeriodActivity_ViewBinding<>(target, finder, source);
  }
}
