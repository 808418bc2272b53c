/*
 * ButterKnife factory that returns a DeviceWizardElevenEK_ViewBinding for the fragment; the
 * returned Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardElevenEK_ViewBinder implements ViewBinder<DeviceWizardElevenEK> {
  @Override public Unbinder bind(Finder finder, DeviceWizardElevenEK target, Object source) {
    return new DeviceWizardElevenEK_ViewBinding<>(target, finder, source);
  }
}
