/*
 * Assigns the pager and circle indicator fields of a DevicesFragment from the source view, where
 * findRequiredViewAsType fails if an id is absent or of another type; unbind sets both fields back
 * to null.
 */
package com.torlanix.momitshd.ui.device.fragment;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.viewpagerindicator.CirclePageIndicator;

public class DevicesFragment_ViewBinding<T extends DevicesFragment> implements Unbinder {
  protected T target;

  public DevicesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.devicesViewpager = finder.findRequiredViewAsType(source, R.id.devices_viewpager, "field 'devicesViewpager'", ViewPager.class);
    target.circleIndicator = finder.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CirclePageIndicator.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.devicesViewpager = null;
    target.circleIndicator = null;

    this.target = null;
  }
}
