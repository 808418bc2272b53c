/*
 * Binds MyBudgetFragment's views: bind wraps the target, finder and source in a
 * MyBudgetFragment_ViewBinding, which it returns as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.mybudget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBudgetFragment_ViewBinder implements ViewBinder<MyBudgetFragment> {
  @Override public Unbinder bind(Finder finder, MyBudgetFragment target, Object source) {
    return new MyBudgetFragment_ViewBinding<>(target, finder, source);
  }
}
