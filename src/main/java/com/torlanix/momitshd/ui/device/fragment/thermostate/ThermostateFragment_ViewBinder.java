/*
 * Gives ButterKnife a binder for ThermostateFragment. Each bind call creates a
 * ThermostateFragment_ViewBinding, which fills the fragment's view fields and is returned as the
 * Unbinder.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThermostateFragment_ViewBinder implements ViewBinder<ThermostateFragment> {
  @Override public Unbinder bind(Finder finder, ThermostateFragment target, Object source) {
    return new ThermostateFragment_ViewBinding<>(target, finder, source);
  }
}
