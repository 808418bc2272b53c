/*
 * ButterKnife factory that returns a DeviceWizardFourth_ViewBinding for the fragment; the returned
 * Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardFourth_ViewBinder implements ViewBinder<DeviceWizardFourth> {
  @Override public Unbinder bind(Finder finder, DeviceWizardFourth target, Object source) {
    return new DeviceWizardFourth_ViewBinding<>(target, finder, source);
  }
}
