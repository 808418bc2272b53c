/*
 * Binds a CalendarsFragment's views to a given source by creating a CalendarsFragment_ViewBinding,
 * which is returned as the Unbinder.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarsFragment_ViewBinder implements ViewBinder<CalendarsFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CalendarsFragment target, Object source) {
    return new CalendarsFragment_ViewBinding<>(target, finder, source);
  }
}
