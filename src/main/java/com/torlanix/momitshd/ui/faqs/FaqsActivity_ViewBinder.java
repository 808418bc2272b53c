/*
 * Gives ButterKnife a binder for FaqsActivity. Each bind call creates a FaqsActivity_ViewBinding
 * and returns it as the Unbinder.
 */
package com.torlanix.momitshd.ui.faqs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaqsActivity_ViewBinder implements ViewBinder<FaqsActivity> {
  @Override public Unbinder bind(Finder finder, FaqsActivity target, Object source) {
    return new FaqsActivity_ViewBinding<>(target, finder, source);
  }
}
