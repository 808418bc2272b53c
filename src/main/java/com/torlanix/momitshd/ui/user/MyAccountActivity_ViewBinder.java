/*
 * Creates the MyAccountActivity_ViewBinding that binds the activity's views and click handler,
 * returning it as the Unbinder.
 */
package com.torlanix.momitshd.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAccountActivity_ViewBinder implements ViewBinder<MyAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, MyAccountActivity target, Object source) {
    return new MyAccountActivity_ViewBinding<>(target, finder, source);
  }
}
