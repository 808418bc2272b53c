/*
 * Hands a Finder, a HouseSettingsFragment and its view source to a new
 * HouseSettingsFragment_ViewBinding, which binds them and is returned as the Unbinder.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseSettingsFragment_ViewBinder implements ViewBinder<HouseSettingsFragment> {
  @Override public Unbinder bind(Finder finder, HouseSettingsFragment target, Object source) {
    return new HouseSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
