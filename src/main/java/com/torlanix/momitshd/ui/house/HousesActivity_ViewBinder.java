/*
 * Gives ButterKnife a factory that binds the views annotated in HousesActivity through its
 * generated HousesActivity_ViewBinding class.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HousesActivity_ViewBinder implements ViewBinder<HousesActivity> {
  @Override public Unbinder bind(Finder finder, HousesActivity target, Object source) {
    return new HousesActivity_ViewBinding<>(target, finder, source);
  }
}
