/*
 * Connects ResetPasswordUriActivity's two password fields and its send button to the activity. The
 * constructor finds both required edit texts and attaches a debounced listener to the send button
 * that calls target.onClick(). unbind() keeps a local copy of target before calling
 * super.unbind(), then clears both fields and removes the listener so the button no longer holds
 * the activity.
 */
package com.torlanix.momitshd.ui.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class ResetPasswordUriActivity_ViewBinding<T extends ResetPasswordUriActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * Holds the send button only so unbind() can detach its listener; it is null afterwards.
   */
  private View view2131689626;

  public ResetPasswordUriActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.passwordEdit = finder.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", TypefaceEditText.class);
    target.passwordCheckEdit = finder.findRequiredViewAsType(source, R.id.password_check_edit, "field 'passwordCheckEdit'", TypefaceEditText.class);
    view = finder.findRequiredView(source, R.id.send_button, "method 'onClick'");
    view2131689626 = view;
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
    super.unbind();

    target.passwordEdit = null;
    target.passwordCheckEdit = null;

    view2131689626.setOnClickListener(null);
    view2131689626 = null;
  }
}
