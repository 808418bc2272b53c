/*
 * Gives ButterKnife an Unbinder that binds InstallationAddressActivity's views from the given
 * source and can later clear them.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InstallationAddressActivity_ViewBinder implements ViewBinder<InstallationAddressActivity> {
  @Override
  public Unbinder bind(Finder finder, InstallationAddressActivity target, Object source) {
    return new InstallationAddressActivity_ViewBinding<>(target, finder, source);
  }
}
