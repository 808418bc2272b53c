/*
 * Connects EditDeviceActivity's four input views and its delete button after the base class
 * binding, and undoes both on unbind.
 */
package com.torlanix.momitshd.ui.device;

import android.view.View;
import android.widget.SeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class EditDeviceActivity_ViewBinding<T extends EditDeviceActivity> extends HomeBaseActivity_ViewBinding<T> {
  private View deleteDeviceButton;

  public EditDeviceActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // a different type.
    target.nameEdit = finder.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TypefaceEditText.class);
    target.calibrationEdit = finder.findRequiredViewAsType(source, R.id.calibration_edit, "field 'calibrationEdit'", TypefaceTextView.class);
    target.histeresisEdit = finder.findRequiredViewAsType(source, R.id.histeresis_edit, "field 'histeresisEdit'", TypefaceTextView.class);
    target.brightSeekbar = finder.findRequiredViewAsType(source, R.id.bright_seekbar, "field 'brightSeekbar'", SeekBar.class);
    View view;
    // The button is kept in a field so unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.delete_device_button, "method 'onClick'");
    deleteDeviceButton = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so one tap leads to
    // one delete confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    final T target = this.target;
    
    super.unbind();

    target.nameEdit = null;
    target.calibrationEdit = null;
    target.histeresisEdit = null;
    target.brightSeekbar = null;

    // Removing the listener releases the anonymous class that references the target activity.
    deleteDeviceButton.setOnClickListener(null);
    deleteDeviceButton = null;
  }
}
