/*
 * Binds the fields of `CreateThermostateFragment` to their views by id, and routes clicks on the
 * scan icon and finish button to its `onClick`. The `unbind` method reverses this by clearing the
 * fields and listeners. It can be called only once.
 */
package com.torlanix.momitshd.ui.device.fragment.newdevice;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class CreateThermostateFragment_ViewBinding<T extends CreateThermostateFragment> implements Unbinder {
  protected T target;

  /**
   * The scan icon view, kept so that `unbind` can remove its click listener.
   */
  private View view2131689758;

  /**
   * The finish button view, kept for the same reason.
   */
  private View view2131689783;

  public CreateThermostateFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails at bind time when the layout lacks the id or the view is of
    // another type, instead of leaving the field null.
    target.nameEdit = finder.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TypefaceEditText.class);
    target.serial = finder.findRequiredViewAsType(source, R.id.serial, "field 'serial'", TypefaceEditText.class);
    target.installWall = finder.findRequiredViewAsType(source, R.id.install_wall, "field 'installWall'", TypefaceTextView.class);
    target.installWireless = finder.findRequiredViewAsType(source, R.id.install_wireless, "field 'installWireless'", TypefaceTextView.class);
    target.installLinkDevice = finder.findRequiredViewAsType(source, R.id.install_link_device, "field 'installLinkDevice'", TypefaceTextView.class);
    target.linkContainer = finder.findRequiredViewAsType(source, R.id.link_container, "field 'linkContainer'", LinearLayout.class);
    view2131689758 = finder.findRequiredView(source, R.id.scan_icon, "method 'onClick'");
    // The debouncing listener filters out rapid repeated taps before they reach the fragment's
    // `onClick`.
    view2131689758.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131689783 = finder.findRequiredView(source, R.id.finish_button, "method 'onClick'");
    view2131689783.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means `unbind` already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEdit = null;
    target.serial = null;
    target.installWall = null;
    target.installWireless = null;
    target.installLinkDevice = null;
    target.linkContainer = null;

    // Listeners are cleared so the views no longer hold references back to the fragment.
    view2131689758.setOnClickListener(null);
    view2131689758 = null;
    view2131689783.setOnClickListener(null);
    view2131689783 = null;

    this.target = null;
  }
}
