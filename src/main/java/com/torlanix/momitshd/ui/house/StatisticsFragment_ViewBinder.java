/*
 * Binds a StatisticsFragment by passing it and its source to a new StatisticsFragment_ViewBinding,
 * which does the wiring and is returned as the Unbinder.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StatisticsFragment_ViewBinder implements ViewBinder<StatisticsFragment> {
  @Override
  public Unbinder bind(Finder finder, StatisticsFragment target, Object source) {
    return new StatisticsFragment_ViewBinding<>(target, finder, source);
  }
}
