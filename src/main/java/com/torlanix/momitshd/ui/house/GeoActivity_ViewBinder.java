/*
 * Butter Knife's entry point for GeoActivity: bind creates a GeoActivity_ViewBinding that finds
 * the views in source and returns it as the Unbinder.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public final class GeoActivity_ViewBinder implements ViewBinder<GeoActivity> {
  @Override public Unbinder bind(Finder finder, GeoActivity target, Object source) {
    return new GeoActivity_ViewBinding<>(target, finder, source);
  }
}
