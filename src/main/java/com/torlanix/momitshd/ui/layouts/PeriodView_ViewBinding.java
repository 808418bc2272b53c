/*
 * Finds the degree text view in the given view source and stores it on the PeriodView, and nulls
 * it again in unbind.
 */
package com.torlanix.momitshd.ui.layouts;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;

public class PeriodView_ViewBinding<T extends PeriodView> implements Unbinder {
  protected T target;

  public PeriodView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.degree = finder.findRequiredViewAsType(source, R.id.degree, "field 'degree'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind can run only once, because its last step nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.degree = null;

    this.target = null;
  }
}
