/*
 * Binds the dialog's devices recycler view into its field and clears that field on unbind; a
 * second unbind throws.
 */
package com.torlanix.momitshd.ui.dialogs;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class DevicesDialog_ViewBinding<T extends DevicesDialog> implements Unbinder {
  protected T target;

  public DevicesDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws an exception naming the field if the layout has no devices_recycler view.
    target.devicesRecycler = finder.findRequiredViewAsType(source, R.id.devices_recycler, "field 'devicesRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.devicesRecycler = null;

    this.target = null;
  }
}
