/*
 * ButterKnife factory that returns a DeviceWizardSecond_ViewBinding for the fragment; the returned
 * Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardSecond_ViewBinder implements ViewBinder<DeviceWizardSecond> {
  @Override public Unbinder bind(Finder finder, DeviceWizardSecond target, Object source) {
    return new DeviceWizardSecond_ViewBinding<>(target, finder, source);
  }
}
