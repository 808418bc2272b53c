package com.torlanix.momitshd.ui.invitation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewInvitationActivity_ViewBinder implements ViewBinder<NewInvitationActivity> {
  @Override public Unbinder bind(Finder finder, NewInvitationActivity target, Object source) {
    // Creates the binding that fills the activity's views. The returned Unbinder releases them.
    return new NewInvitationActivity_ViewBinding<>(target, finder, source);
  }
}
