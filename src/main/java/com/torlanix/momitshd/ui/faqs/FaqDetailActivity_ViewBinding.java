/*
 * Extends the HomeBaseActivity binding to also bind the FAQ detail title and text. Both are
 * required TypefaceTextViews, bound after the base class has bound its own views.
 */
package com.torlanix.momitshd.ui.faqs;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class FaqDetailActivity_ViewBinding<T extends FaqDetailActivity> extends HomeBaseActivity_ViewBinding<T> {
  public FaqDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TypefaceTextView.class);
    target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TypefaceTextView.class);
  }

  @Override public void unbind() {
    // Taken before super.unbind(), so the local copy stays usable for clearing title and text
    // whatever the base does to this.target.
    T target = this.target;

    super.unbind();

    target.title = null;
    target.text = null;
  }
}
