/*
 * Extends the base activity binding with a price field, two rate rows with their value labels, a
 * delete button and a save button, all found in one view source. Every clickable view forwards its
 * debounced click to the activity's onClick(View), so the activity must tell them apart by the
 * view it receives. The base constructor runs first, and unbind clears the base bindings before
 * this class's own.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration.discrimination;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class CreateDiscriminationZoneActivity_ViewBinding<T extends CreateDiscriminationZoneActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * Held here as well as in the activity so unbind can still detach the listener after the
   * activity's field is nulled.
   */
  private View rateFromContainerView;

  private View rateToContainerView;

  private View deleteButtonView;

  private View saveButtonView;

  public CreateDiscriminationZoneActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.priceEdit = finder.findRequiredViewAsType(source, R.id.price_edit, "field 'priceEdit'", TypefaceEditText.class);
    // One lookup serves both the field and the click listener; castView then checks that the view
    // is a LinearLayout and throws if it is not.
    view = finder.findRequiredView(source, R.id.rate_from_container, "field 'rateFromContainer' and method 'onClick'");
    target.rateFromContainer = finder.castView(view, R.id.rate_from_container, "field 'rateFromContainer'", LinearLayout.class);
    rateFromContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rateFromValue = finder.findRequiredViewAsType(source, R.id.rate_from_value, "field 'rateFromValue'", TypefaceTextView.class);
    view = finder.findRequiredView(source, R.id.rate_to_container, "field 'rateToContainer' and method 'onClick'");
    target.rateToContainer = finder.castView(view, R.id.rate_to_container, "field 'rateToContainer'", LinearLayout.class);
    rateToContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rateToValue = finder.findRequiredViewAsType(source, R.id.rate_to_value, "field 'rateToValue'", TypefaceTextView.class);
    view = finder.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'onClick'");
    target.deleteButton = view;
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button has no activity field, so this binding holds the only reference it needs for
    // unbind.
    view = finder.findRequiredView(source, R.id.save_button, "method 'onClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the fields below are cleared on this target even if the base
    // class drops its own reference.
    T target = this.target;
    super.unbind();

    target.priceEdit = null;
    target.rateFromContainer = null;
    target.rateFromValue = null;
    target.rateToContainer = null;
    target.rateToValue = null;
    target.deleteButton = null;

    rateFromContainerView.setOnClickListener(null);
    rateFromContainerView = null;
    rateToContainerView.setOnClickListener(null);
    rateToContainerView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
