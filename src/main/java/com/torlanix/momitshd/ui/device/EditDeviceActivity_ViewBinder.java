/*
 * ButterKnife factory that creates an EditDeviceActivity_ViewBinding for the given target, finder
 * and view source.
 */
package com.torlanix.momitshd.ui.device;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditDeviceActivity_ViewBinder implements ViewBinder<EditDeviceActivity> {
  @Override public Unbinder bind(Finder finder, EditDeviceActivity target, Object source) {
    return new EditDeviceActivity_ViewBinding<>(target, finder, source);
  }
}
