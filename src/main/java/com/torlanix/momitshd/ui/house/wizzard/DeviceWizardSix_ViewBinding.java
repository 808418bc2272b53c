/*
 * Finds the yes and no buttons in one view source and sends the debounced clicks of both to the
 * step's onClick(View), so the step tells the answer apart only by the view it receives. Unbind
 * detaches both listeners and works once.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class DeviceWizardSix_ViewBinding<T extends DeviceWizardSix> implements Unbinder {
  protected T target;

  private View yesButtonView;

  private View noButtonView;

  public DeviceWizardSix_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if yes_button is missing from the view source, naming the onClick binding in the
    // error.
    view = finder.findRequiredView(source, R.id.yes_button, "method 'onClick'");
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_button, "method 'onClick'");
    noButtonView = view;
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
    // Target is nulled at the end of unbind, so repeating the call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;

    this.target = null;
  }
}
