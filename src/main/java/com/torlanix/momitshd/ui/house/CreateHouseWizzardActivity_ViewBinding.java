/*
 * Butter Knife binding for CreateHouseWizzardActivity: the constructor runs the base activity
 * binding, then looks up the pager and indicator views by id, and unbind clears both fields after
 * the base unbind.
 */
package com.torlanix.momitshd.ui.house;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.NonSwipeableViewPager;
import com.viewpagerindicator.CirclePageIndicator;

// Generated code from Butter Knife. Do not modify!
public class CreateHouseWizzardActivity_ViewBinding<T extends CreateHouseWizzardActivity> extends HomeBaseActivity_ViewBinding<T> {
  public CreateHouseWizzardActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Both ids must exist in the layout with these view types, as findRequiredViewAsType requires.
    target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", NonSwipeableViewPager.class);
    target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    T target = (T) this.target;

    super.unbind();

    // Nulling the fields drops the activity's references to the views.
    target.pager = null;
    target.indicator = null;
  }
}
