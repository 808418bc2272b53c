/*
 * Gives ButterKnife a binder for DevicesDialog. Each bind call creates a DevicesDialog_ViewBinding
 * for the dialog's views and returns it as the Unbinder.
 */
package com.torlanix.momitshd.ui.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DevicesDialog_ViewBinder implements ViewBinder<DevicesDialog> {
  @Override public Unbinder bind(Finder finder, DevicesDialog target, Object source) {
    return new DevicesDialog_ViewBinding<>(target, finder, source);
  }
}
