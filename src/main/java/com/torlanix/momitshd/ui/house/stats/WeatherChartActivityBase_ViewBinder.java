/*
 * Makes a WeatherChartActivityBase_ViewBinding for the target, which looks up its views and wires
 * its click handlers.
 */
package com.torlanix.momitshd.ui.house.stats;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeatherChartActivityBase_ViewBinder implements ViewBinder<WeatherChartActivityBase> {
  @Override
  public Unbinder bind(Finder finder, WeatherChartActivityBase target, Object source) {
    return new WeatherChartActivityBase_ViewBinding<>(target, finder, source);
  }
}
