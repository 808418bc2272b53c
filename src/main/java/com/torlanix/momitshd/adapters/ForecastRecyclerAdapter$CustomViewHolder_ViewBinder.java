/*
 * Creates the binding that fills a forecast row holder's view fields from the given source and
 * returns it, so the caller can clear those fields later.
 */
package com.torlanix.momitshd.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForecastRecyclerAdapter$CustomViewHolder_ViewBinder implements ViewBinder<ForecastRecyclerAdapter.CustomViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ForecastRecyclerAdapter.CustomViewHolder target, Object source) {
    return new ForecastRecyclerAdapter$CustomViewHolder_ViewBinding<>(target, finder, source);
  }
}
