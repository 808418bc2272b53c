/*
 * Binds the extension kit form's name and serial inputs and a text view into the fragment. Taps on
 * the scan icon and the finish button go to the fragment's onClick(View). unbind clears those
 * fields and listeners once; a second call throws.
 */
package com.torlanix.momitshd.ui.device.fragment.newdevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class CreateExtensionKitFragment_ViewBinding<T extends CreateExtensionKitFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only for unbind, since neither clickable view has a matching field on the fragment.
   */
  private View scanIconView;

  private View finishButtonView;

  public CreateExtensionKitFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.nameEdit = finder.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TypefaceEditText.class);
    target.serial = finder.findRequiredViewAsType(source, R.id.serial, "field 'serial'", TypefaceEditText.class);
    target.installLinkDevice = finder.findRequiredViewAsType(source, R.id.install_link_device, "field 'installLinkDevice'", TypefaceTextView.class);
    view = finder.findRequiredView(source, R.id.scan_icon, "method 'onClick'");
    scanIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.finish_button, "method 'onClick'");
    finishButtonView = view;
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
    // A null target means unbind already ran, so a repeated call throws instead of touching the
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEdit = null;
    target.serial = null;
    target.installLinkDevice = null;

    scanIconView.setOnClickListener(null);
    scanIconView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;

    this.target = null;
  }
}
