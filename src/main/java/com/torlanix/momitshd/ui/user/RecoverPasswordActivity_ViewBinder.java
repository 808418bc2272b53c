/*
 * ButterKnife factory: for each bind of a RecoverPasswordActivity it returns a new
 * RecoverPasswordActivity_ViewBinding, which is also the Unbinder that later undoes it.
 */
package com.torlanix.momitshd.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecoverPasswordActivity_ViewBinder implements ViewBinder<RecoverPasswordActivity> {
  @Override public Unbinder bind(Finder finder, RecoverPasswordActivity target, Object source) {
    return new RecoverPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
