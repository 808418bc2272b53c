/*
 * Looks up each of a forecast row holder's views in the source by id and stores it in the matching
 * field, then nulls those fields again on unbind.
 */
package com.torlanix.momitshd.adapters;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class ForecastRecyclerAdapter$CustomViewHolder_ViewBinding<T extends ForecastRecyclerAdapter.CustomViewHolder> implements Unbinder {
  protected T target;

  public ForecastRecyclerAdapter$CustomViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source, and the typed lookups also check
    // the view's class, so a layout lacking any of these views fails here rather than on first
    // use.
    target.container = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.day = finder.findRequiredViewAsType(source, R.id.day, "field 'day'", TypefaceTextView.class);
    target.min = finder.findRequiredViewAsType(source, R.id.min, "field 'min'", TypefaceTextView.class);
    target.max = finder.findRequiredViewAsType(source, R.id.max, "field 'max'", TypefaceTextView.class);
    target.rain = finder.findRequiredViewAsType(source, R.id.rain, "field 'rain'", TypefaceTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.icon = null;
    target.day = null;
    target.min = null;
    target.max = null;
    target.rain = null;

    this.target = null;
  }
}
