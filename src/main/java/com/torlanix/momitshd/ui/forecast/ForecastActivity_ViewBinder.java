/*
 * Binds a ForecastActivity's views by creating a ForecastActivity_ViewBinding, which is returned
 * as the Unbinder that later clears them.
 */
package com.torlanix.momitshd.ui.forecast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForecastActivity_ViewBinder implements ViewBinder<ForecastActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ForecastActivity target, Object source) {
    return new ForecastActivity_ViewBinding<>(target, finder, source);
  }
}
