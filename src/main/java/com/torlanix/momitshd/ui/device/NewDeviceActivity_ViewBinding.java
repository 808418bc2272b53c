/*
 * Binds NewDeviceActivity's ViewPager field on top of the base binding, and nulls it again on
 * unbind once super.unbind has run.
 */
package com.torlanix.momitshd.ui.device;

import android.support.v4.view.ViewPager;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;

public class NewDeviceActivity_ViewBinding<T extends NewDeviceActivity> extends HomeBaseActivity_ViewBinding<T> {

  public NewDeviceActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override public void unbind() {
    final T target = this.target;
    
    super.unbind();

    target.viewpager = null;
  }
}
