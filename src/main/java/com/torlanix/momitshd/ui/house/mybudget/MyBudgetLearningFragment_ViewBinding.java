/*
 * Assigns the four learning-step views of a MyBudgetLearningFragment's layout to its fields.
 * unbind nulls those fields and then target, so target doubles as the bound/unbound state.
 */
package com.torlanix.momitshd.ui.house.mybudget;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.MyBudgetLearningActionView;

public class MyBudgetLearningFragment_ViewBinding<T extends MyBudgetLearningFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required and typed, so with ButterKnife's Finder a missing id or a view that
   * is not a MyBudgetLearningActionView throws during construction.
   */
  public MyBudgetLearningFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.learningInfocostInertial = finder.findRequiredViewAsType(source, R.id.learning_infocost_25, "field 'learningInfocostInertial'", MyBudgetLearningActionView.class);
    target.learningInfocostEffect = finder.findRequiredViewAsType(source, R.id.learning_infocost_50, "field 'learningInfocostEffect'", MyBudgetLearningActionView.class);
    target.learningInfocostAnomalies = finder.findRequiredViewAsType(source, R.id.learning_infocost_75, "field 'learningInfocostAnomalies'", MyBudgetLearningActionView.class);
    target.learningInfocostComplete = finder.findRequiredViewAsType(source, R.id.learning_infocost_100, "field 'learningInfocostComplete'", MyBudgetLearningActionView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one ended by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.learningInfocostInertial = null;
    target.learningInfocostEffect = null;
    target.learningInfocostAnomalies = null;
    target.learningInfocostComplete = null;

    // Cleared after the fields so the null check above only trips once everything is released.
    this.target = null;
  }
}
