/*
 * Butter Knife factory for the device row holder: bind builds the binding object that fills the
 * holder's views and later clears them.
 */
package com.torlanix.momitshd.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StatDevicesRecyclerAdapter$CustomViewHolder_ViewBinder implements ViewBinder<StatDevicesRecyclerAdapter.CustomViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StatDevicesRecyclerAdapter.CustomViewHolder target, Object source) {
    return new StatDevicesRecyclerAdapter$CustomViewHolder_ViewBinding<>(target, finder, source);
  }
}
