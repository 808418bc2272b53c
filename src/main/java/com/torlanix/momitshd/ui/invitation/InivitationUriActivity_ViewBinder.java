/*
 * Lets ButterKnife bind an InivitationUriActivity by handing the target, finder and source to a
 * new InivitationUriActivity_ViewBinding.
 */
package com.torlanix.momitshd.ui.invitation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InivitationUriActivity_ViewBinder implements ViewBinder<InivitationUriActivity> {
  @Override public Unbinder bind(Finder finder, InivitationUriActivity target, Object source) {
    return new InivitationUriActivity_ViewBinding<>(target, finder, source);
  }
}
