/*
 * Binds the houses screen's views onto the fields of a HousesActivity after the parent binding has
 * bound the shared base views, and clears them again on unbind. Each lookup is required, so a
 * layout that lacks any of these ids fails while the binding is built, and the error names the
 * quoted field.
 */
package com.torlanix.momitshd.ui.house;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HousesActivity_ViewBinding<T extends HousesActivity> extends HomeBaseActivity_ViewBinding<T> {
  public HousesActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // content and tabIndicator are looked up as plain views; every other field is also checked
    // against the class given with it.
    target.content = finder.findRequiredView(source, R.id.content_houses, "field 'content'");
    target.installationsPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'installationsPager'", ViewPager.class);
    target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.optionsTab = finder.findRequiredViewAsType(source, R.id.options_tab, "field 'optionsTab'", TabLayout.class);
    target.detailPager = finder.findRequiredViewAsType(source, R.id.detail_pager, "field 'detailPager'", ViewPager.class);
    target.tabIndicator = finder.findRequiredView(source, R.id.tab_indicator, "field 'tabIndicator'");
    target.imageTabIndicator = finder.findRequiredViewAsType(source, R.id.image_tab_indicator, "field 'imageTabIndicator'", ImageView.class);
    target.emptyView = finder.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied before the parent unbind, because an unbind may drop its stored target
    // (PeopleFragment_ViewBinding does), and the copy keeps the fields reachable for clearing.
    T target = this.target;

    super.unbind();

    target.content = null;
    target.installationsPager = null;
    target.indicator = null;
    target.optionsTab = null;
    target.detailPager = null;
    target.tabIndicator = null;
    target.imageTabIndicator = null;
    target.emptyView = null;
  }
}
