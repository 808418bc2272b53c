/*
 * Lets ButterKnife bind a RequestDetailActivity by handing the target, finder and source to a new
 * RequestDetailActivity_ViewBinding.
 */
package com.torlanix.momitshd.ui.invitation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RequestDetailActivity_ViewBinder implements ViewBinder<RequestDetailActivity> {
  @Override public Unbinder bind(Finder finder, RequestDetailActivity target, Object source) {
    return new RequestDetailActivity_ViewBinding<>(target, finder, source);
  }
}
