/*
 * Creates the binding that fills the forecast header holder's view fields from the given source
 * and returns it, so they can be cleared later.
 */
package com.torlanix.momitshd.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForecastRecyclerAdapter$HeaderViewItem_ViewBinder implements ViewBinder<ForecastRecyclerAdapter.HeaderViewItem> {
  @Override
  public Unbinder bind(Finder finder, ForecastRecyclerAdapter.HeaderViewItem target, Object source) {
    return new ForecastRecyclerAdapter$HeaderViewItem_ViewBinding<>(target, finder, source);
  }
}
