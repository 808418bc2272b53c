/*
 * ButterKnife factory that returns a DeviceWizardSevenNoEK_ViewBinding for the fragment; the
 * returned Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardSevenNoEK_ViewBinder implements ViewBinder<DeviceWizardSevenNoEK> {
  @Override public Unbinder bind(Finder finder, DeviceWizardSevenNoEK target, Object source) {
    return new DeviceWizardSevenNoEK_ViewBinding<>(target, finder, source);
  }
}
