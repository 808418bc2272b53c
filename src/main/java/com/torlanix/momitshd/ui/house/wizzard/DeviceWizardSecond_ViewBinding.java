/*
 * Finds the serial edit field, the next button and the scan icon in one view source, and routes
 * the debounced clicks of both views to the step's onClick(View), which must distinguish them by
 * the view it receives. Unbind nulls serial, detaches both listeners and can run only once.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class DeviceWizardSecond_ViewBinding<T extends DeviceWizardSecond> implements Unbinder {
  protected T target;

  private View nextButtonView;

  private View scanIconView;

  public DeviceWizardSecond_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if serial is missing or not a TypefaceEditText, naming the field in the error.
    target.serial = finder.findRequiredViewAsType(source, R.id.serial, "field 'serial'", TypefaceEditText.class);
    view = finder.findRequiredView(source, R.id.next_button, "method 'onClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scan icon shares the handler with the next button, so the handler must check the view it
    // is given.
    view = finder.findRequiredView(source, R.id.scan_icon, "method 'onClick'");
    scanIconView = view;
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
    // Unbind ends by nulling target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serial = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    scanIconView.setOnClickListener(null);
    scanIconView = null;

    this.target = null;
  }
}
