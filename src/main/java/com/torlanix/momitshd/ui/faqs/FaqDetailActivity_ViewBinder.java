/*
 * Gives ButterKnife a binder for FaqDetailActivity. Each bind call creates a
 * FaqDetailActivity_ViewBinding and returns it as the Unbinder.
 */
package com.torlanix.momitshd.ui.faqs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaqDetailActivity_ViewBinder implements ViewBinder<FaqDetailActivity> {
  @Override public Unbinder bind(Finder finder, FaqDetailActivity target, Object source) {
    return new FaqDetailActivity_ViewBinding<>(target, finder, source);
  }
}
