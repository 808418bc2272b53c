/*
 * ButterKnife factory that returns a DeviceWizardEightEK_ViewBinding for the fragment; the
 * returned Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardEightEK_ViewBinder implements ViewBinder<DeviceWizardEightEK> {
  @Override public Unbinder bind(Finder finder, DeviceWizardEightEK target, Object source) {
    return new DeviceWizardEightEK_ViewBinding<>(target, finder, source);
  }
}
