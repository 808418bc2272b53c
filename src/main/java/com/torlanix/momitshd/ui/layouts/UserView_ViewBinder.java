/*
 * ButterKnife entry point for UserView: bind returns a new UserView_ViewBinding, which fills the
 * view fields and serves as the Unbinder.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class UserView_ViewBinder implements ViewBinder<UserView> {
  @Override public Unbinder bind(Finder finder, UserView target, Object source) {
    return new UserView_ViewBinding<>(target, finder, source);
  }
}
