/*
 * Adds the FAQ list's required RecyclerView to the bindings made by HomeBaseActivity_ViewBinding,
 * and clears it after the base unbind.
 */
package com.torlanix.momitshd.ui.faqs;

import android.support.v7.widget.RecyclerView;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;

public class FaqsActivity_ViewBinding<T extends FaqsActivity> extends HomeBaseActivity_ViewBinding<T> {
  public FaqsActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override public void unbind() {
    // Kept locally because super.unbind() runs before recyclerview is cleared.
    T target = this.target;

    super.unbind();

    target.recyclerview = null;
  }
}
