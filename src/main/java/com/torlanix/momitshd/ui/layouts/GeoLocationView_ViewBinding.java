/*
 * Fills each of GeoLocationView's ten bound fields by looking up its view id in the source, and
 * unbind sets them all back to null. The constructor does all lookups at once, so the layout must
 * already be inflated into the source. unbind may run only once, because a second call finds
 * target null and throws.
 */
package com.torlanix.momitshd.ui.layouts;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

// Generated code from Butter Knife. Do not modify!
public class GeoLocationView_ViewBinding<T extends GeoLocationView> implements Unbinder {
  protected T target;

  public GeoLocationView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name appears in that error message.
    target.radiusInContainer = finder.findRequiredViewAsType(source, R.id.radius_in_container, "field 'radiusInContainer'", FrameLayout.class);
    target.radiusOutContainer = finder.findRequiredViewAsType(source, R.id.radius_out_container, "field 'radiusOutContainer'", FrameLayout.class);
    target.radiusInnerImage = finder.findRequiredViewAsType(source, R.id.radius_inner_image, "field 'radiusInnerImage'", ImageView.class);
    target.location = finder.findRequiredViewAsType(source, R.id.location, "field 'location'", ImageView.class);
    target.userCenterOut = finder.findRequiredViewAsType(source, R.id.user_center_out, "field 'userCenterOut'", UserView.class);
    target.userLeftOut = finder.findRequiredViewAsType(source, R.id.user_left_out, "field 'userLeftOut'", UserView.class);
    target.userRightOut = finder.findRequiredViewAsType(source, R.id.user_right_out, "field 'userRightOut'", UserView.class);
    target.userLeftIn = finder.findRequiredViewAsType(source, R.id.user_left_in, "field 'userLeftIn'", UserView.class);
    target.userCenterIn = finder.findRequiredViewAsType(source, R.id.user_center_in, "field 'userCenterIn'", UserView.class);
    target.userRightIn = finder.findRequiredViewAsType(source, R.id.user_right_in, "field 'userRightIn'", UserView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind lands here and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radiusInContainer = null;
    target.radiusOutContainer = null;
    target.radiusInnerImage = null;
    target.location = null;
    target.userCenterOut = null;
    target.userLeftOut = null;
    target.userRightOut = null;
    target.userLeftIn = null;
    target.userCenterIn = null;
    target.userRightIn = null;

    this.target = null;
  }
}
