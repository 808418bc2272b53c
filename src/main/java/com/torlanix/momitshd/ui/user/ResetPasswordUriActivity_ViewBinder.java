/*
 * Gives ButterKnife the factory for ResetPasswordUriActivity: bind() passes the target, finder and
 * source to a new ResetPasswordUriActivity_ViewBinding, which performs the lookups.
 */
package com.torlanix.momitshd.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResetPasswordUriActivity_ViewBinder implements ViewBinder<ResetPasswordUriActivity> {
  @Override
  public Unbinder bind(Finder finder, ResetPasswordUriActivity target, Object source) {
    return new ResetPasswordUriActivity_ViewBinding<>(target, finder, source);
  }
}
