/*
 * Connects ConsumptionStatsActivity's annotated fields and click handlers. The constructor first
 * lets the parent binding run, then looks up each required view from the source and assigns it to
 * the target. It then attaches click listeners to prev, next and group_selector that call the two
 * onClick overloads. unbind undoes this: it clears the target's fields, removes each listener and
 * drops the stored views.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.mikephil.charting.charts.BarChart;
import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class ConsumptionStatsActivity_ViewBinding<T extends ConsumptionStatsActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131689644;

  private View view2131689646;

  private View view2131689629;

  public ConsumptionStatsActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // The quoted field name appears in the error raised when a required view is missing from the
    // layout.
    target.chart = finder.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
    target.dayText = finder.findRequiredViewAsType(source, R.id.day_text, "field 'dayText'", TypefaceTextView.class);
    target.groupText = finder.findRequiredViewAsType(source, R.id.group_text, "field 'groupText'", TypefaceTextView.class);
    target.totalConsumptionText = finder.findRequiredViewAsType(source, R.id.total_consumption_text, "field 'totalConsumptionText'", TextView.class);
    target.emptyView = finder.findRequiredView(source, R.id.empty_text, "field 'emptyView'");
    target.energyValue = finder.findRequiredViewAsType(source, R.id.energy_value_text, "field 'energyValue'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.prev, "method 'onClick'");
    view2131689644 = view;
    // The debouncing listener filters out rapid repeated clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "method 'onClick'");
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_selector, "method 'onClick'");
    view2131689629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The group selector calls the no-argument overload, which opens the grouping dialog.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind, and the field and listener clearing below
    // uses that local.
    T target = this.target;
    super.unbind();

    target.chart = null;
    target.dayText = null;
    target.groupText = null;
    target.totalConsumptionText = null;
    target.emptyView = null;
    target.energyValue = null;

    view2131689644.setOnClickListener(null);
    view2131689644 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689629.setOnClickListener(null);
    view2131689629 = null;
  }
}
