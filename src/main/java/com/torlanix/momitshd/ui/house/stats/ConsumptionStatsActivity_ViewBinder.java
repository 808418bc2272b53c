/*
 * Gives ButterKnife the binding for ConsumptionStatsActivity by building a
 * ConsumptionStatsActivity_ViewBinding from the target, finder and source.
 */
package com.torlanix.momitshd.ui.house.stats;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumptionStatsActivity_ViewBinder implements ViewBinder<ConsumptionStatsActivity> {
  @Override public Unbinder bind(Finder finder, ConsumptionStatsActivity target, Object source) {
    return new ConsumptionStatsActivity_ViewBinding<>(target, finder, source);
  }
}
