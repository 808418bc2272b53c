/*
 * Binds MapViewLayout's single mapView field from the mapview id, failing if that view is absent
 * or not a MyMapView, and unbind sets it back to null; a second unbind throws
 * IllegalStateException.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

// Generated code from Butter Knife. Do not modify!
public class MapViewLayout_ViewBinding<T extends MapViewLayout> implements Unbinder {
  protected T target;

  public MapViewLayout_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mapView = finder.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MyMapView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;

    this.target = null;
  }
}
