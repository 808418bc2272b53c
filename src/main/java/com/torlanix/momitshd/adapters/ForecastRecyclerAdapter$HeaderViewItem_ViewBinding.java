/*
 * Finds each of the forecast header's views in the source by id and assigns it to the holder's
 * matching field, then nulls those fields on unbind so the holder stops referencing the views.
 */
package com.torlanix.momitshd.adapters;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class ForecastRecyclerAdapter$HeaderViewItem_ViewBinding<T extends ForecastRecyclerAdapter.HeaderViewItem> implements Unbinder {
  protected T target;

  public ForecastRecyclerAdapter$HeaderViewItem_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and the typed lookups below also fail when the
    // view is not the ImageView or TypefaceTextView named beside it.
    target.container = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.forecastIcon = finder.findRequiredViewAsType(source, R.id.forecast_icon, "field 'forecastIcon'", ImageView.class);
    target.forecastTemperature = finder.findRequiredViewAsType(source, R.id.forecast_temperature, "field 'forecastTemperature'", TypefaceTextView.class);
    target.forecastMin = finder.findRequiredViewAsType(source, R.id.forecast_min, "field 'forecastMin'", TypefaceTextView.class);
    target.forecastMax = finder.findRequiredViewAsType(source, R.id.forecast_max, "field 'forecastMax'", TypefaceTextView.class);
    target.forecastRain = finder.findRequiredViewAsType(source, R.id.forecast_rain, "field 'forecastRain'", TypefaceTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.forecastIcon = null;
    target.forecastTemperature = null;
    target.forecastMin = null;
    target.forecastMax = null;
    target.forecastRain = null;

    // Clearing target last makes any further unbind call hit the exception above.
    this.target = null;
  }
}
