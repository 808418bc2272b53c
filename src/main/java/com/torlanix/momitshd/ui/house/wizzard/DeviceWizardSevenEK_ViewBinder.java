/*
 * ButterKnife factory that returns a DeviceWizardSevenEK_ViewBinding for the fragment; the
 * returned Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardSevenEK_ViewBinder implements ViewBinder<DeviceWizardSevenEK> {
  @Override public Unbinder bind(Finder finder, DeviceWizardSevenEK target, Object source) {
    return new DeviceWizardSevenEK_ViewBinding<>(target, finder, source);
  }
}
