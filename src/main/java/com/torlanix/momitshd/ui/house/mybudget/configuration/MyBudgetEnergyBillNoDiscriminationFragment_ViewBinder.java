/*
 * Lets ButterKnife bind MyBudgetEnergyBillNoDiscriminationFragment: bind creates a
 * MyBudgetEnergyBillNoDiscriminationFragment_ViewBinding over source and returns it as the
 * Unbinder.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBudgetEnergyBillNoDiscriminationFragment_ViewBinder implements ViewBinder<MyBudgetEnergyBillNoDiscriminationFragment> {
  @Override
  public Unbinder bind(Finder finder, MyBudgetEnergyBillNoDiscriminationFragment target,
      Object source) {
    return new MyBudgetEnergyBillNoDiscriminationFragment_ViewBinding<>(target, finder, source);
  }
}
