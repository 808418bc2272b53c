/*
 * Binds NewInvitationActivity's email field, name field and send button, sending button clicks to
 * onClick(). unbind() clears the fields and detaches the listener after the parent binding is
 * unbound.
 */
package com.torlanix.momitshd.ui.invitation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class NewInvitationActivity_ViewBinding<T extends NewInvitationActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * Held only so unbind() can detach the listener it set.
   */
  private View sendButtonView;

  public NewInvitationActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Throws with the quoted description if the id is absent or the view is not a
    // TypefaceEditText.
    target.emailEdit = finder.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEdit'", TypefaceEditText.class);
    target.nameEdit = finder.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TypefaceEditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.send_button, "method 'onClick'");
    sendButtonView = view;
    // Debouncing keeps a quick double tap from calling onClick twice and sending two invitations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() so the fields can still be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.emailEdit = null;
    target.nameEdit = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
