/*
 * Binds the name box, the address box and the map layout of InstallationAddressActivity after the
 * parent binding. Each is a required view of the stated type, so a missing or wrongly typed view
 * fails at bind time. Unbind nulls the three fields after the parent unbind.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.MapViewLayout;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class InstallationAddressActivity_ViewBinding<T extends InstallationAddressActivity> extends HomeBaseActivity_ViewBinding<T> {
  public InstallationAddressActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.nameEdit = finder.findRequiredViewAsType(source, R.id.house_name_edit, "field 'nameEdit'", TypefaceEditText.class);
    target.addressEdit = finder.findRequiredViewAsType(source, R.id.address_edit, "field 'addressEdit'", TypefaceEditText.class);
    target.mapLayout = finder.findRequiredViewAsType(source, R.id.map, "field 'mapLayout'", MapViewLayout.class);
  }

  @Override
  public void unbind() {
    // Copied before the parent unbind, which may drop its stored target.
    T target = this.target;

    super.unbind();

    target.nameEdit = null;
    target.addressEdit = null;
    target.mapLayout = null;
  }
}
