/*
 * Binds ThermostateFragment's layout to its fields when constructed and clears them in unbind.
 * Four views get both a field and a debouncing click listener: the manual, auto and off mode
 * labels and the settings icon. Those four are also kept in private fields so unbind can remove
 * their listeners. Every other view is a plain required lookup, so a missing or wrongly typed view
 * fails at bind time rather than showing up later as a null field. The direct assignments mean the
 * fragment's fields cannot be private.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.GeoLocationView;
import com.torlanix.momitshd.ui.layouts.ThermostatSeek;

public class ThermostateFragment_ViewBinding<T extends ThermostateFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields holds a view that got a click listener in the constructor, kept so
   * unbind can detach it.
   */
  private View view2131689790;

  private View view2131689516;

  private View view2131689791;

  private View view2131689793;

  /**
   * target is final because the anonymous listeners capture it and call the fragment's handlers on
   * each debounced click.
   */
  public ThermostateFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if R.id.manual is absent, and the description string names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.manual, "field 'manual' and method 'onClick'");
    // castView checks that the found view is a TextView before it is assigned to the field.
    target.manual = finder.castView(view, R.id.manual, "field 'manual'", TextView.class);
    view2131689790 = view;
    // Manual, auto and off share one handler that receives the clicked view p0, so the fragment
    // can tell the three apart only by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auto, "field 'auto' and method 'onClick'");
    target.auto = finder.castView(view, R.id.auto, "field 'auto'", TextView.class);
    view2131689516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.off, "field 'off' and method 'onClick'");
    target.off = finder.castView(view, R.id.off, "field 'off'", TextView.class);
    view2131689791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, most views are looked up and cast in one step, with no listener attached.
    target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name_text, "field 'deviceName'", TextView.class);
    target.battery = finder.findRequiredViewAsType(source, R.id.battery, "field 'battery'", ImageView.class);
    target.weatherIcon = finder.findRequiredViewAsType(source, R.id.weather, "field 'weatherIcon'", ImageView.class);
    // The settings icon routes to its own handler, onDeviceSettingsClick, rather than the shared
    // onClick.
    view = finder.findRequiredView(source, R.id.device_settings, "field 'settings' and method 'onDeviceSettingsClick'");
    target.settings = finder.castView(view, R.id.device_settings, "field 'settings'", ImageView.class);
    view2131689793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeviceSettingsClick(p0);
      }
    });
    target.externalTemperature = finder.findRequiredViewAsType(source, R.id.temperature, "field 'externalTemperature'", TextView.class);
    target.geoLocationView = finder.findRequiredViewAsType(source, R.id.geo_location_view, "field 'geoLocationView'", GeoLocationView.class);
    target.calendar = finder.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", ImageView.class);
    target.flame = finder.findRequiredViewAsType(source, R.id.flame, "field 'flame'", ImageView.class);
    target.legendText = finder.findRequiredViewAsType(source, R.id.legend_text, "field 'legendText'", TextView.class);
    target.temperatureTarget = finder.findRequiredViewAsType(source, R.id.temperature_target, "field 'temperatureTarget'", TextView.class);
    // A layout element of another class than ThermostatSeek under this id fails the cast here, and
    // the same holds for GeoLocationView above.
    target.measurerArc = finder.findRequiredViewAsType(source, R.id.thermostate_measurer, "field 'measurerArc'", ThermostatSeek.class);
    // container, deviceTempContainer and offlineContainer are kept as plain View, so no cast is
    // checked for them.
    target.container = finder.findRequiredView(source, R.id.content, "field 'container'");
    target.deviceTempContainer = finder.findRequiredView(source, R.id.device_temp_container, "field 'deviceTempContainer'");
    target.minusTemperatureButton = finder.findRequiredViewAsType(source, R.id.minus_temperature_button, "field 'minusTemperatureButton'", ImageView.class);
    target.plusTemperatureButton = finder.findRequiredViewAsType(source, R.id.plus_temperature_button, "field 'plusTemperatureButton'", ImageView.class);
    target.realTemperature = finder.findRequiredViewAsType(source, R.id.real_temperature, "field 'realTemperature'", TextView.class);
    target.realTemperatureDecimal = finder.findRequiredViewAsType(source, R.id.real_temperature_decimal, "field 'realTemperatureDecimal'", TextView.class);
    target.imgDegree = finder.findRequiredViewAsType(source, R.id.img_degree, "field 'imgDegree'", ImageView.class);
    target.offlineContainer = finder.findRequiredView(source, R.id.offline_container, "field 'offlineContainer'");
    target.functionModeTextView = finder.findRequiredViewAsType(source, R.id.device_functionmode_text, "field 'functionModeTextView'", TextView.class);
  }

  /**
   * A null target means unbind already ran. The fragment's fields are nulled first, then the
   * listeners are detached, and target is cleared last so that a repeat call hits the check.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.manual = null;
    target.auto = null;
    target.off = null;
    target.deviceName = null;
    target.battery = null;
    target.weatherIcon = null;
    target.settings = null;
    target.externalTemperature = null;
    target.geoLocationView = null;
    target.calendar = null;
    target.flame = null;
    target.legendText = null;
    target.temperatureTarget = null;
    target.measurerArc = null;
    target.container = null;
    target.deviceTempContainer = null;
    target.minusTemperatureButton = null;
    target.plusTemperatureButton = null;
    target.realTemperature = null;
    target.realTemperatureDecimal = null;
    target.imgDegree = null;
    target.offlineContainer = null;
    target.functionModeTextView = null;

    // Removing each listener stops a click after unbind from reaching the fragment through the
    // captured target.
    view2131689790.setOnClickListener(null);
    view2131689790 = null;
    view2131689516.setOnClickListener(null);
    view2131689516 = null;
    view2131689791.setOnClickListener(null);
    view2131689791 = null;
    view2131689793.setOnClickListener(null);
    view2131689793 = null;

    this.target = null;
  }
}
