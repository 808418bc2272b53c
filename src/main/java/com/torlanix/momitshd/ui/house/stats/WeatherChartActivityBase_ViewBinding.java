/*
 * Connects the chart screen's fields to views in its layout and sends taps on the prev and next
 * buttons to its onClick, then undoes all of this in unbind. The constructor runs the parent
 * binding first, then looks up each view by id; lookups are required, so a missing view fails
 * binding with a message naming the field or method. Both buttons use debouncing listeners, which
 * let only one click through until the next frame.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.mikephil.charting.charts.LineChart;
import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class WeatherChartActivityBase_ViewBinding<T extends WeatherChartActivityBase> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove this button's listener.
   */
  private View view2131689644;

  private View view2131689646;

  public WeatherChartActivityBase_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);
    View view;
    // Each lookup checks the view's type against the field it fills.
    target.chart = finder.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.dayText = finder.findRequiredViewAsType(source, R.id.day_text, "field 'dayText'", TypefaceTextView.class);
    target.emptyView = finder.findRequiredView(source, R.id.empty_text, "field 'emptyView'");
    target.legendText = finder.findRequiredViewAsType(source, R.id.legend_text, "field 'legendText'", TextView.class);
    view = finder.findRequiredView(source, R.id.prev, "method 'onClick'");
    view2131689644 = view;
    // Both buttons share the target's onClick, which tells them apart by view id.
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
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind so its fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.chart = null;
    target.dayText = null;
    target.emptyView = null;
    target.legendText = null;

    // Removing the listeners stops later taps from reaching an unbound target.
    view2131689644.setOnClickListener(null);
    view2131689644 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
  }
}
