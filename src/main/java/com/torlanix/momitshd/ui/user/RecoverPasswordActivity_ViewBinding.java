/*
 * Connects RecoverPasswordActivity to its layout. The constructor looks up each bound view by id,
 * casts it to the field's type and assigns it, then wires the send button to the activity's
 * onClick. unbind reverses this by clearing those fields and the button listener, so the activity
 * stops holding the views.
 */
package com.torlanix.momitshd.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;

public class RecoverPasswordActivity_ViewBinding<T extends RecoverPasswordActivity> extends HomeBaseActivity_ViewBinding<T> {
  private View sendButton;

  public RecoverPasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.email = finder.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.recoverPasswordContainer = finder.findRequiredViewAsType(source, R.id.recover_password_container, "field 'recoverPasswordContainer'", LinearLayout.class);
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.recoverPasswordResponseContainer = finder.findRequiredViewAsType(source, R.id.recover_password_response_container, "field 'recoverPasswordResponseContainer'", LinearLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.send_button, "method 'onClick'");
    // Kept so unbind can remove the listener later.
    sendButton = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap does not
    // start two recovery requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() so the fields below can still be cleared, whatever the parent
    // does to this.target.
    T target = this.target;

    super.unbind();
    target.email = null;
    target.recoverPasswordContainer = null;
    target.icon = null;
    target.text = null;
    target.recoverPasswordResponseContainer = null;

    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
