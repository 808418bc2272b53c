/*
 * Binds MyAccountActivity's annotated view fields to views looked up by id in the source, and
 * connects the change password row to the activity's onClick. The constructor lets the base
 * binding run first, then resolves each required view. unbind clears the base binding, then every
 * field set here, and removes the click listener.
 */
package com.torlanix.momitshd.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the listener it set.
   */
  private View changePasswordContainer;

  public MyAccountActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType throws if the view is missing or of another type; the string names
    // the field in that error.
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", CircleImageView.class);
    target.photoContainer = finder.findRequiredViewAsType(source, R.id.photo_container, "field 'photoContainer'", FrameLayout.class);
    target.nameEdit = finder.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TypefaceEditText.class);
    target.emailEdit = finder.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEdit'", TypefaceEditText.class);
    target.countryText = finder.findRequiredViewAsType(source, R.id.country_text, "field 'countryText'", TypefaceTextView.class);
    target.countryContainer = finder.findRequiredViewAsType(source, R.id.country_container, "field 'countryContainer'", LinearLayout.class);
    target.langText = finder.findRequiredViewAsType(source, R.id.lang_text, "field 'langText'", TypefaceTextView.class);
    target.languageContainer = finder.findRequiredViewAsType(source, R.id.language_container, "field 'languageContainer'", LinearLayout.class);
    target.tempCelsius = finder.findRequiredViewAsType(source, R.id.temp_celsius, "field 'tempCelsius'", TypefaceTextView.class);
    target.tempFarenheit = finder.findRequiredViewAsType(source, R.id.temp_farenheit, "field 'tempFarenheit'", TypefaceTextView.class);
    target.distKm = finder.findRequiredViewAsType(source, R.id.dist_km, "field 'distKm'", TypefaceTextView.class);
    target.distMi = finder.findRequiredViewAsType(source, R.id.dist_mi, "field 'distMi'", TypefaceTextView.class);
    target.currencyContainer = finder.findRequiredViewAsType(source, R.id.currency_container, "field 'currencyContainer'", LinearLayout.class);
    target.currencyText = finder.findRequiredViewAsType(source, R.id.currency_text, "field 'currencyText'", TypefaceTextView.class);
    View view = finder.findRequiredView(source, R.id.change_password_container, "method 'onClick'");
    changePasswordContainer = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap starts the password screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Takes a local reference first, because the fields below are cleared after super.unbind has
    // run.
    T target = this.target;
    super.unbind();

    // Nulling the fields keeps the activity from holding on to views after unbinding.
    target.photo = null;
    target.photoContainer = null;
    target.nameEdit = null;
    target.emailEdit = null;
    target.countryText = null;
    target.countryContainer = null;
    target.langText = null;
    target.languageContainer = null;
    target.tempCelsius = null;
    target.tempFarenheit = null;
    target.distKm = null;
    target.distMi = null;
    target.currencyContainer = null;
    target.currencyText = null;

    // Removing the listener drops the view's reference back to the target.
    changePasswordContainer.setOnClickListener(null);
    changePasswordContainer = null;
  }
}
