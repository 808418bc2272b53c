/*
 * Fills the two view fields of a device row holder when constructed and sets them to null again on
 * unbind, so each binding can be cleared only once.
 */
package com.torlanix.momitshd.adapters;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class StatDevicesRecyclerAdapter$CustomViewHolder_ViewBinding<T extends StatDevicesRecyclerAdapter.CustomViewHolder> implements Unbinder {
  protected T target;

  public StatDevicesRecyclerAdapter$CustomViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required, so binding fails at once if the layout lacks either id; the
    // quoted field name only serves that error message.
    target.deviceMarker = finder.findRequiredViewAsType(source, R.id.device_marker, "field 'deviceMarker'", ImageView.class);
    target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TypefaceTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceMarker = null;
    target.deviceName = null;

    this.target = null;
  }
}
