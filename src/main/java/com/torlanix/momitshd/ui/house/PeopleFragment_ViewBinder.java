/*
 * Gives ButterKnife an Unbinder that binds PeopleFragment's views from the given source and clears
 * them later.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PeopleFragment_ViewBinder implements ViewBinder<PeopleFragment> {
  @Override
  public Unbinder bind(Finder finder, PeopleFragment target, Object source) {
    return new PeopleFragment_ViewBinding<>(target, finder, source);
  }
}
