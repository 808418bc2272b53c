/*
 * Binds the three password fields and the send button of ChangePasswordActivity after
 * HomeBaseActivity_ViewBinding has bound the parent's views. The button gets a debouncing click
 * listener that forwards to target.onClick. unbind runs the parent unbind first, then nulls the
 * fields and detaches that listener.
 */
package com.torlanix.momitshd.ui.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * Kept only so that unbind can remove the click listener from send_button.
   */
  private View view2131689626;

  public ChangePasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.oldPasswordEdit = finder.findRequiredViewAsType(source, R.id.old_password_edit, "field 'oldPasswordEdit'", TypefaceEditText.class);
    target.passwordEdit = finder.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", TypefaceEditText.class);
    target.passwordCheckEdit = finder.findRequiredViewAsType(source, R.id.password_check_edit, "field 'passwordCheckEdit'", TypefaceEditText.class);
    view2131689626 = finder.findRequiredView(source, R.id.send_button, "method 'onClick'");
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap does not start two
    // password requests at once.
    view2131689626.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() so that the fields below can still be nulled,
    // however the parent leaves this.target.
    T target = this.target;

    super.unbind();

    target.oldPasswordEdit = null;
    target.passwordEdit = null;
    target.passwordCheckEdit = null;

    view2131689626.setOnClickListener(null);
    view2131689626 = null;
  }
}
