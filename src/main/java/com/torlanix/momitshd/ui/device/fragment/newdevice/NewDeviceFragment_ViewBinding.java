/*
 * Sends taps on the thermostat and extension kit buttons to the fragment's onClick(View), which
 * has to tell them apart by the view passed in; no fields of the fragment are set. unbind removes
 * both listeners and can run only once.
 */
package com.torlanix.momitshd.ui.device.fragment.newdevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class NewDeviceFragment_ViewBinding<T extends NewDeviceFragment> implements Unbinder {
  protected T target;

  private View thermostateButtonView;

  private View extensionkitButtonView;

  public NewDeviceFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.thermostate_button, "method 'onClick'");
    thermostateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.extensionkit_button, "method 'onClick'");
    extensionkitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked before any listener is removed, so a second unbind throws instead of reaching the
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    thermostateButtonView.setOnClickListener(null);
    thermostateButtonView = null;
    extensionkitButtonView.setOnClickListener(null);
    extensionkitButtonView = null;

    this.target = null;
  }
}
