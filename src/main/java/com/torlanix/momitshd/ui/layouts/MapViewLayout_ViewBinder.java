/*
 * Butter Knife's entry for MapViewLayout: bind creates a MapViewLayout_ViewBinding that fills the
 * target's field and later clears it through unbind.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MapViewLayout_ViewBinder implements ViewBinder<MapViewLayout> {
  @Override public Unbinder bind(final Finder finder, final MapViewLayout target, Object source) {
    return new MapViewLayout_ViewBinding<>(target, finder, source);
  }
}
