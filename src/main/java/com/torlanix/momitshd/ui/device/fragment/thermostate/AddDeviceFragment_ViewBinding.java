/*
 * Wires the add-device button to the fragment's onClick through a debouncing click listener. The
 * button is kept in a field so that unbind can detach the listener later. unbind is meant to run
 * once, after the constructor.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class AddDeviceFragment_ViewBinding<T extends AddDeviceFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the button that got the listener in the constructor, so unbind can remove that listener.
   */
  private View view2131689779;

  public AddDeviceFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.add_device_button, "method 'onClick'");
    view2131689779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131689779.setOnClickListener(null);
    view2131689779 = null;

    this.target = null;
  }
}
