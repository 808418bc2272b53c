/*
 * Butter Knife's entry for MyBudgetLearningActionView: bind creates a
 * MyBudgetLearningActionView_ViewBinding that fills the target's fields and later clears them
 * through unbind.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyBudgetLearningActionView_ViewBinder implements ViewBinder<MyBudgetLearningActionView> {
  @Override public Unbinder bind(final Finder finder, final MyBudgetLearningActionView target, Object source) {
    return new MyBudgetLearningActionView_ViewBinding<>(target, finder, source);
  }
}
