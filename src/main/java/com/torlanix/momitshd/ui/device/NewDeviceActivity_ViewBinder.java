/*
 * ButterKnife factory creating a NewDeviceActivity_ViewBinding for a target and its view source.
 */
package com.torlanix.momitshd.ui.device;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewDeviceActivity_ViewBinder implements ViewBinder<NewDeviceActivity> {
  @Override public Unbinder bind(Finder finder, NewDeviceActivity target, Object source) {
    return new NewDeviceActivity_ViewBinding<>(target, finder, source);
  }
}
