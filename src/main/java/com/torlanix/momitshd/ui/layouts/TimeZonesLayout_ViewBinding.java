/*
 * Fills TimeZonesLayout's container and its two hour-label fields from the source when
 * constructed. unbind sets those fields and the stored target back to null, after which the
 * layout's methods that touch them can no longer be used.
 */
package com.torlanix.momitshd.ui.layouts;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

@SuppressWarnings("ALL")
public class TimeZonesLayout_ViewBinding<T extends TimeZonesLayout> implements Unbinder {
  protected T target;

  public TimeZonesLayout_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails through ButterKnife if the id is missing, and the string names the field
    // in that error.
    target.timesContainer = finder.findRequiredViewAsType(source, R.id.times_container, "field 'timesContainer'", FrameLayout.class);
    target.secondHour = finder.findRequiredViewAsType(source, R.id.secondHour, "field 'secondHour'", LinearLayout.class);
    target.fourthHour = finder.findRequiredViewAsType(source, R.id.fourthHour, "field 'fourthHour'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timesContainer = null;
    target.secondHour = null;
    target.fourthHour = null;

    this.target = null;
  }
}
