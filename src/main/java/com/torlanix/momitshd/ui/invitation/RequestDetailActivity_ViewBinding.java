/*
 * Wires RequestDetailActivity's user view, two text views and two buttons to its fields. Clicks of
 * both buttons go to the same onClick(View), which receives the clicked view so the activity can
 * tell them apart by id. unbind() unbinds the parent first, then clears every field and both
 * listeners.
 */
package com.torlanix.momitshd.ui.invitation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.UserView;
import com.torlanix.momitshd.util.typeface.TypefaceButton;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class RequestDetailActivity_ViewBinding<T extends RequestDetailActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * One stored view per button, so unbind() can detach each listener from the view it was set on.
   */
  private View deleteUserButtonView;

  private View resendButtonView;

  public RequestDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.userView = finder.findRequiredViewAsType(source, R.id.userview, "field 'userView'", UserView.class);
    target.userMail = finder.findRequiredViewAsType(source, R.id.user_mail, "field 'userMail'", TypefaceTextView.class);
    target.requestText = finder.findRequiredViewAsType(source, R.id.request_text, "field 'requestText'", TypefaceTextView.class);
    View view;
    // Each button is looked up as a plain view first because the same view both fills a field and
    // takes a listener. castView then checks that it is a TypefaceButton.
    view = finder.findRequiredView(source, R.id.delete_user_button, "field 'deleteUserButton' and method 'onClick'");
    target.deleteUserButton = finder.castView(view, R.id.delete_user_button, "field 'deleteUserButton'", TypefaceButton.class);
    deleteUserButtonView = view;
    // p0 is the clicked button, whose id onClick(View) switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.resend_button, "field 'resendButton' and method 'onClick'");
    target.resendButton = finder.castView(view, R.id.resend_button, "field 'resendButton'", TypefaceButton.class);
    resendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can be cleared after super.unbind().
    T target = this.target;

    super.unbind();

    target.userView = null;
    target.userMail = null;
    target.requestText = null;
    target.deleteUserButton = null;
    target.resendButton = null;

    deleteUserButtonView.setOnClickListener(null);
    deleteUserButtonView = null;
    resendButtonView.setOnClickListener(null);
    resendButtonView = null;
  }
}
