/*
 * Creates the binding that fills a device row holder's view fields from the given source and
 * returns it for later clearing.
 */
package com.torlanix.momitshd.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PeriodDevicesRecyclerAdapter$CustomViewHolder_ViewBinder implements ViewBinder<PeriodDevicesRecyclerAdapter.CustomViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PeriodDevicesRecyclerAdapter.CustomViewHolder target, Object source) {
    return new PeriodDevicesRecyclerAdapter$CustomViewHolder_ViewBinding<>(target, finder, source);
  }
}
