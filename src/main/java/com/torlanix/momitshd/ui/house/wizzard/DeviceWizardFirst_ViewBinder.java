/*
 * ButterKnife factory that returns a DeviceWizardFirst_ViewBinding for the fragment; the returned
 * Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardFirst_ViewBinder implements ViewBinder<DeviceWizardFirst> {
  @Override public Unbinder bind(Finder finder, DeviceWizardFirst target, Object source) {
    return new DeviceWizardFirst_ViewBinding<>(target, finder, source);
  }
}
