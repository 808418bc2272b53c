package com.torlanix.momitshd;

import android.support.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Root of the activity bindings. HomeBaseActivity binds no views itself (it finds its toolbar in
 * setContentView), so this only holds the target.
 */
public class HomeBaseActivity_ViewBinding<T extends HomeBaseActivity> implements Unbinder {
  protected T target;

  public HomeBaseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @CallSuper
  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
