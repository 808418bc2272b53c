/*
 * ButterKnife factory that returns a DeviceWizardNineEK_ViewBinding for the fragment; the returned
 * Unbinder later clears that binding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceWizardNineEK_ViewBinder implements ViewBinder<DeviceWizardNineEK> {
  @Override public Unbinder bind(Finder finder, DeviceWizardNineEK target, Object source) {
    return new DeviceWizardNineEK_ViewBinding<>(target, finder, source);
  }
}
