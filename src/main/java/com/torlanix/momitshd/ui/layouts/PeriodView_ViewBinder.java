/*
 * ButterKnife entry point for PeriodView: bind returns a new PeriodView_ViewBinding, which fills
 * the bar field and serves as the Unbinder.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class PeriodView_ViewBinder implements ViewBinder<PeriodView> {
  @Override public Unbinder bind(Finder finder, PeriodView target, Object source) {
    return new PeriodView_ViewBinding<>(target, finder, source);
  }
}
