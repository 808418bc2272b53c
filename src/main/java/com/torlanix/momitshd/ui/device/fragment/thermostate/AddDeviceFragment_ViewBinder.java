/*
 * Gives ButterKnife a binder for AddDeviceFragment. Each bind call builds a new
 * AddDeviceFragment_ViewBinding, which wires the fragment's views and is returned as the Unbinder.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddDeviceFragment_ViewBinder implements ViewBinder<AddDeviceFragment> {
  @Override public Unbinder bind(Finder finder, AddDeviceFragment target, Object source) {
    return new AddDeviceFragment_ViewBinding<>(target, finder, source);
  }
}
