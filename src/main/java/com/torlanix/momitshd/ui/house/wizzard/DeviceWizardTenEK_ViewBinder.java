/*
 * Serves as Butter Knife's ViewBinder for DeviceWizardTenEK by passing target, finder and source
 * to a new DeviceWizardTenEK_ViewBinding, which it returns as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardTenEK_ViewBinder implements ViewBinder<DeviceWizardTenEK> {
  @Override
  public Unbinder bind(Finder finder, DeviceWizardTenEK target, Object source) {
    return new DeviceWizardTenEK_ViewBinding<>(target, finder, source);
  }
}
