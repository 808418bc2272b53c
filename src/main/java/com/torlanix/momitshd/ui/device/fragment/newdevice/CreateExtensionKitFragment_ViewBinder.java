/*
 * ButterKnife binder that passes the fragment, finder and source to a new
 * CreateExtensionKitFragment_ViewBinding and returns it as the Unbinder.
 */
package com.torlanix.momitshd.ui.device.fragment.newdevice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateExtensionKitFragment_ViewBinder implements ViewBinder<CreateExtensionKitFragment> {
  @Override public Unbinder bind(Finder finder, CreateExtensionKitFragment target, Object source) {
    return new CreateExtensionKitFragment_ViewBinding<>(target, finder, source);
  }
}
