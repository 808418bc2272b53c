/*
 * Finds the device row's views in the source by id, assigns them to the holder's fields and nulls
 * them again on unbind.
 */
package com.torlanix.momitshd.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class PeriodDevicesRecyclerAdapter$CustomViewHolder_ViewBinding<T extends PeriodDevicesRecyclerAdapter.CustomViewHolder> implements Unbinder {
  protected T target;

  public PeriodDevicesRecyclerAdapter$CustomViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // container and checkContainer are fetched as plain Views, while the rest are also checked
    // against ImageView or TextView; any missing id throws at construction.
    target.container = finder.findRequiredView(source, R.id.device_container, "field 'container'");
    target.deviceSelected = finder.findRequiredViewAsType(source, R.id.device_selected, "field 'deviceSelected'", ImageView.class);
    target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.checkContainer = finder.findRequiredView(source, R.id.device_check_container, "field 'checkContainer'");
    target.groupName = finder.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.deviceSelected = null;
    target.deviceName = null;
    target.checkContainer = null;
    target.groupName = null;

    this.target = null;
  }
}
