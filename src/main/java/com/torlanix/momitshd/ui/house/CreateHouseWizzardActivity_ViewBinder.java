/*
 * Butter Knife entry point for CreateHouseWizzardActivity: bind hands all work to
 * CreateHouseWizzardActivity_ViewBinding and returns that instance as the Unbinder.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CreateHouseWizzardActivity_ViewBinder implements ViewBinder<CreateHouseWizzardActivity> {
  @Override
  public Unbinder bind(Finder finder, CreateHouseWizzardActivity target, Object source) {
    return new CreateHouseWizzardActivity_ViewBinding<>(target, finder, source);
  }
}
