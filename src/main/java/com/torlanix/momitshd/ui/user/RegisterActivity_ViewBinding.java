/*
 * Connects the register screen's views to a RegisterActivity, then undoes that link on unbind().
 * The constructor looks up thirteen required views by resource id and assigns each one to a field
 * of the target. It also attaches a debounced click listener to the register button that calls
 * target.register(), and keeps that button in a field. unbind() clears the same thirteen fields
 * and removes the button's listener, so it relies on the constructor having run first.
 */
package com.torlanix.momitshd.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * Holds the register button only so unbind() can remove its click listener; it is null after
   * unbind().
   */
  private View view2131689621;

  public RegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each lookup fails with an error if the layout lacks the id or the view has another type, and
    // the quoted text names the field in that error, so renaming a field should update that text
    // too.
    target.photoContainer = finder.findRequiredViewAsType(source, R.id.photo_container, "field 'photoContainer'", FrameLayout.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.nameEdit = finder.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TypefaceEditText.class);
    target.emailEdit = finder.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEdit'", TypefaceEditText.class);
    target.passwordEdit = finder.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", TypefaceEditText.class);
    target.passwordCheckEdit = finder.findRequiredViewAsType(source, R.id.password_check_edit, "field 'passwordCheckEdit'", TypefaceEditText.class);
    target.countryContainer = finder.findRequiredViewAsType(source, R.id.country_container, "field 'countryContainer'", FrameLayout.class);
    target.countryTextView = finder.findRequiredViewAsType(source, R.id.country_text, "field 'countryTextView'", TextView.class);
    target.languageContainer = finder.findRequiredViewAsType(source, R.id.language_container, "field 'languageContainer'", FrameLayout.class);
    target.langTextView = finder.findRequiredViewAsType(source, R.id.lang_text, "field 'langTextView'", TextView.class);
    target.currencyText = finder.findRequiredViewAsType(source, R.id.currency_text, "field 'currencyText'", TypefaceTextView.class);
    target.currencyContainer = finder.findRequiredViewAsType(source, R.id.currency_container, "field 'currencyContainer'", FrameLayout.class);
    target.privacyPolicy = finder.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    view = finder.findRequiredView(source, R.id.register_button, "method 'register'");
    view2131689621 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap does not call register() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps a reference to the target for the clears below, whatever super.unbind()
    // does to this.target.
    T target = this.target;
    super.unbind();

    target.photoContainer = null;
    target.photo = null;
    target.nameEdit = null;
    target.emailEdit = null;
    target.passwordEdit = null;
    target.passwordCheckEdit = null;
    target.countryContainer = null;
    target.countryTextView = null;
    target.languageContainer = null;
    target.langTextView = null;
    target.currencyText = null;
    target.currencyContainer = null;
    target.privacyPolicy = null;

    // Removing the listener drops the anonymous class that captured target, so the button no
    // longer keeps the activity reachable.
    view2131689621.setOnClickListener(null);
    view2131689621 = null;
  }
}
