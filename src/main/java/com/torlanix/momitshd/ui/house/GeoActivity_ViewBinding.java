/*
 * Assigns GeoActivity's three annotated view fields by resource ID after the base class binds its
 * own, and nulls them again on unbind.
 */
package com.torlanix.momitshd.ui.house;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.MapViewLayout;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public class GeoActivity_ViewBinding<T extends GeoActivity> extends HomeBaseActivity_ViewBinding<T> {
  public GeoActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);
    // Each lookup is required, so a layout without one of these IDs, or with the wrong view type,
    // makes binding fail instead of leaving a null field.
    target.addressEdit = finder.findRequiredViewAsType(source, R.id.address_edit, "field 'addressEdit'", TypefaceEditText.class);
    target.mapLayout = finder.findRequiredViewAsType(source, R.id.map, "field 'mapLayout'", MapViewLayout.class);
    target.radiusEdit = finder.findRequiredViewAsType(source, R.id.radius_edit, "field 'radiusEdit'", TextView.class);
  }

  @Override public void unbind() {
    // target is read first so it is still at hand after super.unbind(); the fields are then nulled
    // so the activity drops its view references.
    T target = this.target;

    super.unbind();
    target.addressEdit = null;
    target.mapLayout = null;
    target.radiusEdit = null;
  }
}
