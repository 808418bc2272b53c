/*
 * ButterKnife factory that returns a DeviceWizardEightNoEK_ViewBinding for the fragment; the
 * returned Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardEightNoEK_ViewBinder implements ViewBinder<DeviceWizardEightNoEK> {
  @Override public Unbinder bind(Finder finder, DeviceWizardEightNoEK target, Object source) {
    return new DeviceWizardEightNoEK_ViewBinding<>(target, finder, source);
  }
}
