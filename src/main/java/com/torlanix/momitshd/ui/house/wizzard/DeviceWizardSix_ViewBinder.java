/*
 * Serves as Butter Knife's ViewBinder for DeviceWizardSix: it passes target, finder and source to
 * a new DeviceWizardSix_ViewBinding and returns that as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardSix_ViewBinder implements ViewBinder<DeviceWizardSix> {
  @Override
  public Unbinder bind(Finder finder, DeviceWizardSix target, Object source) {
    return new DeviceWizardSix_ViewBinding<>(target, finder, source);
  }
}
