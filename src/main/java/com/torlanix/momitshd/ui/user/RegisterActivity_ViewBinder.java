/*
 * ButterKnife factory for RegisterActivity: each bind call returns a new
 * RegisterActivity_ViewBinding, which also serves as the Unbinder.
 */
package com.torlanix.momitshd.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity_ViewBinding<>(target, finder, source);
  }
}
