/*
 * ButterKnife entry point for MyBudgetMoney: bind builds a MyBudgetMoney_ViewBinding, which fills
 * the view fields and is returned as the Unbinder.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class MyBudgetMoney_ViewBinder implements ViewBinder<MyBudgetMoney> {
  @Override public Unbinder bind(Finder finder, MyBudgetMoney target, Object source) {
    return new MyBudgetMoney_ViewBinding<>(target, finder, source);
  }
}
