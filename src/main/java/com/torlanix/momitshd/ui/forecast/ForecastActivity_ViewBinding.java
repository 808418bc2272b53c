/*
 * Sets the activity's recycler view and toolbar after the superclass binds its own views, and
 * nulls both on unbind.
 */
package com.torlanix.momitshd.ui.forecast;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;

public class ForecastActivity_ViewBinding<T extends ForecastActivity> extends HomeBaseActivity_ViewBinding<T> {
  public ForecastActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Throws if the id is absent or the view is not a RecyclerView.
    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind, so the clearing below does not depend on the
    // inherited field afterwards.
    T target = this.target;

    super.unbind();

    target.recyclerview = null;
    target.toolbar = null;
  }
}
