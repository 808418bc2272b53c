/*
 * Implements ButterKnife's ViewBinder for MyBudgetLearningFragment by building the matching
 * ViewBinding, which returns as the Unbinder.
 */
package com.torlanix.momitshd.ui.house.mybudget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBudgetLearningFragment_ViewBinder implements ViewBinder<MyBudgetLearningFragment> {
  @Override public Unbinder bind(Finder finder, MyBudgetLearningFragment target, Object source) {
    return new MyBudgetLearningFragment_ViewBinding<>(target, finder, source);
  }
}
