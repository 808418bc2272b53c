/*
 * Sets the fragment's view fields from the source by id and sends taps on the temperature,
 * humidity and consumption containers to the fragment's onClick; unbind undoes both. Every id is
 * looked up as required, so a layout without one of them fails during construction, not later on
 * use. The three clicked views are kept in fields so that unbind can detach their listeners.
 * unbind clears the fragment's fields and this object's own references, and a second call throws.
 */
package com.torlanix.momitshd.ui.house;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class StatisticsFragment_ViewBinding<T extends StatisticsFragment>
    implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a repeated call.
   */
  protected T target;

  /**
   * These three fields hold the temperature, humidity and consumption containers, in that order,
   * so their listeners can be removed in unbind.
   */
  private View view2131689875;
  private View view2131689880;
  private View view2131689885;

  public StatisticsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted text names the member in the error raised when the view is missing or of another
    // type.
    target.temperatureIndoorValue = finder.findRequiredViewAsType(source, R.id.temperature_indoor_value, "field 'temperatureIndoorValue'", TypefaceTextView.class);
    target.temperatureIndoorDecimalValue = finder.findRequiredViewAsType(source, R.id.temperature_indoor_decimal_value, "field 'temperatureIndoorDecimalValue'", TypefaceTextView.class);
    target.temperatureOutdoorValue = finder.findRequiredViewAsType(source, R.id.temperature_outdoor_value, "field 'temperatureOutdoorValue'", TypefaceTextView.class);
    target.temperatureOutdoorDecimalValue = finder.findRequiredViewAsType(source, R.id.temperature_outdoor_decimal_value, "field 'temperatureOutdoorDecimalValue'", TypefaceTextView.class);
    target.humidityIndoorValue = finder.findRequiredViewAsType(source, R.id.humidity_indoor_value, "field 'humidityIndoorValue'", TypefaceTextView.class);
    target.indoorPercent = finder.findRequiredView(source, R.id.indoor_percent, "field 'indoorPercent'");
    target.outdoorPercent = finder.findRequiredView(source, R.id.outdoor_percent, "field 'outdoorPercent'");
    target.humidityOutdoorValue = finder.findRequiredViewAsType(source, R.id.humidity_outdoor_value, "field 'humidityOutdoorValue'", TypefaceTextView.class);
    target.consumptionTimeValue = finder.findRequiredViewAsType(source, R.id.consumption_time_value, "field 'consumptionTimeValue'", TypefaceTextView.class);
    target.consumptionEnergyValue = finder.findRequiredViewAsType(source, R.id.consumption_energy_value, "field 'consumptionEnergyValue'", TypefaceTextView.class);
    view = finder.findRequiredView(source, R.id.temperature_container, "method 'onClick'");
    view2131689875 = view;
    // DebouncingOnClickListener drops taps that come before the previous one has settled, so a
    // quick double tap opens one chart screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.humidity_container, "method 'onClick'");
    view2131689880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.consumption_container, "method 'onClick'");
    view2131689885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.temperatureIndoorValue = null;
    target.temperatureIndoorDecimalValue = null;
    target.temperatureOutdoorValue = null;
    target.temperatureOutdoorDecimalValue = null;
    target.humidityIndoorValue = null;
    target.indoorPercent = null;
    target.outdoorPercent = null;
    target.humidityOutdoorValue = null;
    target.consumptionTimeValue = null;
    target.consumptionEnergyValue = null;

    // Removing each listener breaks the link from the view back to the fragment held by the
    // anonymous listener.
    view2131689875.setOnClickListener(null);
    view2131689875 = null;
    view2131689880.setOnClickListener(null);
    view2131689880 = null;
    view2131689885.setOnClickListener(null);
    view2131689885 = null;

    this.target = null;
  }
}
