/*
 * Lets ButterKnife bind MyBudgetEnergyBillFirstFragment: bind builds a
 * MyBudgetEnergyBillFirstFragment_ViewBinding over source and returns it as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBudgetEnergyBillFirstFragment_ViewBinder implements ViewBinder<MyBudgetEnergyBillFirstFragment> {
  @Override
  public Unbinder bind(Finder finder, MyBudgetEnergyBillFirstFragment target, Object source) {
    return new MyBudgetEnergyBillFirstFragment_ViewBinding<>(target,
        finder, source);
  }
}
