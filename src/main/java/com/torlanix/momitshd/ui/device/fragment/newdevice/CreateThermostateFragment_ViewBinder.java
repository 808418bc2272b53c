/*
 * Creates a `CreateThermostateFragment_ViewBinding` that binds a `CreateThermostateFragment`'s
 * views and click handlers from the given source.
 */
package com.torlanix.momitshd.ui.device.fragment.newdevice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateThermostateFragment_ViewBinder implements ViewBinder<CreateThermostateFragment> {
  @Override public Unbinder bind(Finder finder, CreateThermostateFragment target, Object source) {
    return new CreateThermostateFragment_ViewBinding<>(target, finder, source);
  }
}
