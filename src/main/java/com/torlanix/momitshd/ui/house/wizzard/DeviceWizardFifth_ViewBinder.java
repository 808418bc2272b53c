/*
 * ButterKnife factory that returns a DeviceWizardFifth_ViewBinding for the fragment; the returned
 * Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardFifth_ViewBinder implements ViewBinder<DeviceWizardFifth> {
  @Override public Unbinder bind(Finder finder, DeviceWizardFifth target, Object source) {
    return new DeviceWizardFifth_ViewBinding<>(target, finder, source);
  }
}
