/*
 * Gives ButterKnife the binder for CreateDiscriminationZoneActivity, which builds a
 * CreateDiscriminationZoneActivity_ViewBinding that looks up the target's views through the finder
 * in source.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration.discrimination;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateDiscriminationZoneActivity_ViewBinder implements ViewBinder<CreateDiscriminationZoneActivity> {
	@Override public Unbinder bind(Finder finder, CreateDiscriminationZoneActivity target, Object source) {
		return new CreateDiscriminationZoneActivity_ViewBinding<>(target, finder, source);
	}
}
