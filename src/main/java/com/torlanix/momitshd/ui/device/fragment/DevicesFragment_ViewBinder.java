/*
 * ButterKnife binder that creates a DevicesFragment_ViewBinding for each bind call and returns it
 * as the Unbinder.
 */
package com.torlanix.momitshd.ui.device.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DevicesFragment_ViewBinder implements ViewBinder<DevicesFragment> {
  @Override public Unbinder bind(Finder finder, DevicesFragment target, Object source) {
    return new DevicesFragment_ViewBinding<>(target, finder, source);
  }
}
