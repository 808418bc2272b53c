/*
 * Butter Knife's entry for GeoLocationView: bind creates a GeoLocationView_ViewBinding that fills
 * the target's fields and later clears them through unbind.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class GeoLocationView_ViewBinder implements ViewBinder<GeoLocationView> {
  @Override public Unbinder bind(final Finder finder, final GeoLocationView target, Object source) {
    return new GeoLocationView_ViewBinding<>(target, finder, source);
  }
}
