/*
 * ButterKnife factory that returns a DeviceWizardComplete_ViewBinding for the fragment; the
 * returned Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardComplete_ViewBinder implements ViewBinder<DeviceWizardComplete> {
  @Override public Unbinder bind(Finder finder, DeviceWizardComplete target, Object source) {
    return new DeviceWizardComplete_ViewBinding<>(target, finder, source);
  }
}
