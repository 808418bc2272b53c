/*
 * Lets ButterKnife bind a LoginActivity by creating a LoginActivity_ViewBinding, which is returned
 * as the Unbinder that later releases those bindings.
 */
package com.torlanix.momitshd.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginActivity_ViewBinding<>(target, finder, source);
  }
}
