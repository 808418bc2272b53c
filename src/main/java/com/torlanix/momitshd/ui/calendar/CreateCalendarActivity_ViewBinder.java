/*
 * Lets ButterKnife bind CreateCalendarActivity by passing the target, finder and source to a new
 * CreateCalendarActivity_ViewBinding and returning it as the Unbinder.
 */
package com.torlanix.momitshd.ui.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateCalendarActivity_ViewBinder implements ViewBinder<CreateCalendarActivity> {
	@Override public Unbinder bind(final Finder finder, final CreateCalendarActivity target, Object source) {
		return new CreateCalendarActivity_ViewBinding<>(target, finder, source);
	}
}
