/*
 * Connects the exit_button view to DeviceWizardComplete.onClick through a debouncing listener. It
 * keeps the view so that unbind can detach the listener and drop its references to both the view
 * and the fragment.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class DeviceWizardComplete_ViewBinding<T extends DeviceWizardComplete> implements Unbinder {
  protected T target;

  private View view2131689752;

  public DeviceWizardComplete_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks exit_button; the string describes this binding
    // for that failure.
    view = finder.findRequiredView(source, R.id.exit_button, "method 'onClick'");
    view2131689752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131689752.setOnClickListener(null);
    view2131689752 = null;

    this.target = null;
  }
}
