/*
 * Looks up the activity's views by id, stores them in its fields and routes the send button's
 * clicks to onClick(). unbind() undoes each of these steps after unbinding the parent binding.
 */
package com.torlanix.momitshd.ui.invitation;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class InivitationUriActivity_ViewBinding<T extends InivitationUriActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind() can remove the click listener from the same view it was set on.
   */
  private View sendButtonView;

  public InivitationUriActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup fails with the quoted description if the id is absent from the layout or the
    // view has another type.
    target.passwordEdit = finder.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", TypefaceEditText.class);
    target.passwordCheckEdit = finder.findRequiredViewAsType(source, R.id.password_check_edit, "field 'passwordCheckEdit'", TypefaceEditText.class);
    target.contentInvitationUri = finder.findRequiredViewAsType(source, R.id.content_invitation_uri, "field 'contentInvitationUri'", LinearLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.send_button, "method 'onClick'");
    sendButtonView = view;
    // The debouncing listener ignores clicks until the main thread re-enables it, so a quick
    // double tap starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the target's fields can still be cleared after the parent binding is
    // unbound.
    T target = this.target;

    super.unbind();

    target.passwordEdit = null;
    target.passwordCheckEdit = null;
    target.contentInvitationUri = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
