/*
 * Serves as Butter Knife's ViewBinder for DeviceWizardThird by passing target, finder and source
 * to a new DeviceWizardThird_ViewBinding, which it returns as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardThird_ViewBinder implements ViewBinder<DeviceWizardThird> {
  @Override
  public Unbinder bind(Finder finder, DeviceWizardThird target, Object source) {
    return new DeviceWizardThird_ViewBinding<>(target, finder, source);
  }
}
