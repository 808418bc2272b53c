/*
 * Serves as Butter Knife's ViewBinder for DeviceWizardTwelveEK by passing target, finder and
 * source to a new DeviceWizardTwelveEK_ViewBinding, which it returns as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardTwelveEK_ViewBinder implements ViewBinder<DeviceWizardTwelveEK> {
  @Override
  public Unbinder bind(Finder finder, DeviceWizardTwelveEK target, Object source) {
    return new DeviceWizardTwelveEK_ViewBinding<>(target, finder, source);
  }
}
