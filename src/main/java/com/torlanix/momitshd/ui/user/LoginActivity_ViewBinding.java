/*
 * Extends the base activity binding with the user and password fields and three buttons. Sign-in
 * and register pass the clicked view to onClick(View), while forgot-password calls a separate
 * no-argument onClick, so the activity needs both overloads. Unbind clears the base bindings
 * first, then the fields and listeners here.
 */
package com.torlanix.momitshd.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends HomeBaseActivity_ViewBinding<T> {
  private View signinButtonView;

  private View registerButtonView;

  private View forgotPassButtonView;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each lookup throws if the view is missing or not an EditText, naming the field in the error.
    target.user = finder.findRequiredViewAsType(source, R.id.user, "field 'user'", EditText.class);
    target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = finder.findRequiredView(source, R.id.signin_button, "method 'onClick'");
    signinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_button, "method 'onClick'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forgot_pass_button, "method 'onClick'");
    forgotPassButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is a different overload from the other two buttons; it receives no view.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the fields below are cleared on this target even if the base
    // class drops its own reference.
    T target = this.target;
    super.unbind();

    target.user = null;
    target.password = null;

    signinButtonView.setOnClickListener(null);
    signinButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    forgotPassButtonView.setOnClickListener(null);
    forgotPassButtonView = null;
  }
}
