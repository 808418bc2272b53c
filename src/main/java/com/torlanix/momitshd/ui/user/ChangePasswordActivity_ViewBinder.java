/*
 * Lets ButterKnife bind a ChangePasswordActivity by creating a ChangePasswordActivity_ViewBinding,
 * which is returned as the Unbinder that later clears those bindings.
 */
package com.torlanix.momitshd.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePasswordActivity_ViewBinder implements ViewBinder<ChangePasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, ChangePasswordActivity target, Object source) {
    return new ChangePasswordActivity_ViewBinding<>(target, finder, source);
  }
}
