/*
 * ButterKnife entry point for TimeZonesLayout: bind creates a TimeZonesLayout_ViewBinding, which
 * fills the view fields and is returned as the Unbinder.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class TimeZonesLayout_ViewBinder implements ViewBinder<TimeZonesLayout> {
  @Override public Unbinder bind(Finder finder, TimeZonesLayout target, Object source) {
    return new TimeZonesLayout_ViewBinding<>(target, finder, source);
  }
}
