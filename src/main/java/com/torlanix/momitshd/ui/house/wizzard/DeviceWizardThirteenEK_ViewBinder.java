/*
 * Serves as Butter Knife's ViewBinder for DeviceWizardThirteenEK by passing target, finder and
 * source to a new DeviceWizardThirteenEK_ViewBinding, which it returns as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardThirteenEK_ViewBinder implements ViewBinder<DeviceWizardThirteenEK> {
  @Override
  public Unbinder bind(Finder finder, DeviceWizardThirteenEK target, Object source) {
    return new DeviceWizardThirteenEK_ViewBinding<>(target, finder, source);
  }
}
