/*
 * Binds a MyBudgetConsumptionFragment by passing the target, finder and source to a new
 * MyBudgetConsumptionFragment_ViewBinding, which it returns as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBudgetConsumptionFragment_ViewBinder implements ViewBinder<MyBudgetConsumptionFragment> {
  @Override
  public Unbinder bind(Finder finder, MyBudgetConsumptionFragment target, Object source) {
    return new MyBudgetConsumptionFragment_ViewBinding<>(target, finder, source);
  }
}
