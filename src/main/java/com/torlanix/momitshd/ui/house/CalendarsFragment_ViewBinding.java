/*
 * Looks up the empty text, recycler view and container in the source and assigns them to the
 * fragment; unbind nulls them, and only once.
 */
package com.torlanix.momitshd.ui.house;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class CalendarsFragment_ViewBinding<T extends CalendarsFragment> implements Unbinder {
  protected T target;

  public CalendarsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.emptyView = finder.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The container field is a plain View, so no type check is needed.
    target.calendarsContainer = finder.findRequiredView(source, R.id.calendars_container, "field 'calendarsContainer'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.recyclerview = null;
    target.calendarsContainer = null;

    this.target = null;
  }
}
