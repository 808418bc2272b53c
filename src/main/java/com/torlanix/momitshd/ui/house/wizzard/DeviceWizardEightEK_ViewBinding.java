/*
 * Finds the next button in the given view source and sends its debounced clicks to the wizard
 * step's no-argument onClick. Unbind detaches that listener and drops both references.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class DeviceWizardEightEK_ViewBinding<T extends DeviceWizardEightEK> implements Unbinder {
  protected T target;

  private View nextButtonView;

  public DeviceWizardEightEK_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.next_button, "method 'onClick'");
    nextButtonView = view;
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
    // Unbind works once: its last step nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    this.target = null;
  }
}
