/*
 * Binds a MyBudgetEnergyBillDiscriminationFragment by passing the target, finder and source to a
 * new MyBudgetEnergyBillDiscriminationFragment_ViewBinding, returned as the Unbinder that releases
 * those bindings.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBudgetEnergyBillDiscriminationFragment_ViewBinder implements ViewBinder<MyBudgetEnergyBillDiscriminationFragment> {
  @Override
  public Unbinder bind(Finder finder, MyBudgetEnergyBillDiscriminationFragment target, Object source
  ) {
    return new MyBudgetEnergyBillDiscriminationFragment_ViewBinding<>(target, finder, source);
  }
}
