/*
 * Creates a `NewDeviceFragment_ViewBinding` that binds a `NewDeviceFragment`'s click handlers from
 * the given source.
 */
package com.torlanix.momitshd.ui.device.fragment.newdevice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewDeviceFragment_ViewBinder implements ViewBinder<NewDeviceFragment> {
  @Override public Unbinder bind(Finder finder, NewDeviceFragment target, Object source) {
    return new NewDeviceFragment_ViewBinding<>(target, finder, source);
  }
}
