/*
 * Shows today's outdoor temperature and humidity and the day's summed consumption time and energy
 * for one installation, and opens a chart screen when one of three containers is tapped. The
 * installation arrives through setInstallation, either called directly or from a HouseEvent GET
 * received on EventBus; the subscription starts in onCreateView and ends in onDestroy. getStats
 * runs whenever a new installation is set while the page is visible, or when the page becomes
 * visible with an installation already known. It sends a weather request and a consumption request
 * that share one LoadingDialog. Both callbacks count down numOperations through finishLoading, and
 * the dialog closes when the count reaches zero.
 */
package com.torlanix.momitshd.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.ConsumptionStatTotal;
import com.torrito.dekaservice.pojo.ConsumptionStats;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.DevicesConsumptionStatTotal;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.WeatherStat;
import com.torrito.dekaservice.pojo.WeatherStatTotal;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.fragment.ActivityManagementFragment;
import com.torlanix.momitshd.ui.device.fragment.IDeviceFragment;
import com.torlanix.momitshd.ui.house.stats.ConsumptionStatsActivity;
import com.torlanix.momitshd.ui.house.stats.HumidityChartActivity;
import com.torlanix.momitshd.ui.house.stats.TemperatureChartActivity;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.text.DecimalFormatSymbols;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsFragment extends ActivityManagementFragment
    implements IDeviceFragment {

  @BindView(R.id.temperature_indoor_value) TypefaceTextView temperatureIndoorValue;
  @BindView(R.id.temperature_indoor_decimal_value) TypefaceTextView temperatureIndoorDecimalValue;
  @BindView(R.id.temperature_outdoor_value) TypefaceTextView temperatureOutdoorValue;
  @BindView(R.id.temperature_outdoor_decimal_value) TypefaceTextView temperatureOutdoorDecimalValue;

  @BindView(R.id.humidity_indoor_value) TypefaceTextView humidityIndoorValue;
  @BindView(R.id.indoor_percent) View indoorPercent;
  @BindView(R.id.outdoor_percent) View outdoorPercent;
  @BindView(R.id.humidity_outdoor_value) TypefaceTextView humidityOutdoorValue;

  @BindView(R.id.consumption_time_value) TypefaceTextView consumptionTimeValue;
  @BindView(R.id.consumption_energy_value) TypefaceTextView consumptionEnergyValue;

  /**
   * Requests still pending from the latest getStats call; each onFinish takes one off, and the
   * dialog closes at zero or below.
   */
  int numOperations;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_stats, container, false);
    ButterKnife.bind(this, view);
    // onCreateView can run again for the same fragment when its view is rebuilt, and EventBus
    // throws on registering a subscriber twice, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return view;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // All three conditions must hold: with no activity there is nothing to show a dialog on, and
    // with no installation there is no id to query; setInstallation covers an installation that
    // arrives after the page is already visible.
    if (getActivity() != null && isVisibleToUser && installation != null) {
      getStats();
    }
  }

  /**
   * Delivered on the main thread because setInstallation may go on to update views and show the
   * dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(HouseEvent event) {
    if (event.getAction().equals(HouseEvent.ACTION.GET)) {
      setInstallation(event.getInstallation());
    }
  }

  @Override public void setInstallation(Installation installation) {
    // A null installation, or one with the same id as the current one, is ignored. A new one
    // loads at once only while the page is shown; otherwise loading waits for visibility.
    if (installation != null && (this.installation == null || !installation.getId()
        .equals(this.installation.getId()))) {
      super.setInstallation(installation);
      // Without the visibility checks, a hidden page would load here and then load again in
      // setUserVisibleHint.
      if (!isActivityNull && this.isVisible() && getUserVisibleHint()) {
        getStats();
      }
    }
  }

  /**
   * This screen works per installation, so a device passed in is ignored.
   */
  @Override public void setDevice(Device device) {

  }

  private void getStats() {
    // The dialog is dismissed once both requests have finished
    numOperations = 2;
    LoadingDialog dialog = new LoadingDialog(getActivity());
    dialog.show();
    // The first and second values are the from and to of both requests, so weather and consumption
    // cover the same span of the current day.
    Pair<Date, Date> todayDates = DateUtils.getStartEndHourOfDay(new Date());
    RestSessionService.with(getActivity())
        .getInstallationWeatherStats(installation.getId(), todayDates.first, todayDates.second,
            "daily", new ServiceCallback<ServerListResponse<WeatherStatTotal>>() {
              @Override public void onResults(ServerListResponse<WeatherStatTotal> results) {
                // Only the first total and its first weather stat are shown; a null or empty
                // response leaves the outdoor views as they were.
                if (results != null && results.getDatas() != null
                    && results.getDatas().size() > 0) {
                  WeatherStatTotal statsTotal = results.getDatas().get(0);
                  if (statsTotal != null && statsTotal.getWeatherStats().size() > 0) {
                    fillWeatherData(statsTotal.getWeatherStats().get(0));
                  }
                }
              }

              // Counting down in onFinish rather than in onResults lets a response that fills
              // nothing still count toward closing the dialog.
              @Override public void onFinish() {
                finishLoading(dialog);
              }
            });
    RestSessionService.with(getActivity())
        .getInstallationConsumptionStats(installation.getId(), todayDates.first, todayDates.second, "daily",
            new ServiceCallback<ServerResponse<DevicesConsumptionStatTotal>>() {
              @Override public void onResults(ServerResponse<DevicesConsumptionStatTotal> results) {
                if (results != null && results.getData() != null) {
                  fillConsumptionData(results.getData());
                }
              }

              @Override public void onFinish() {
                finishLoading(dialog);
              }
            });
  }

  private void finishLoading(LoadingDialog dialog) {
    numOperations--;
    // Uses <= instead of == so that extra onFinish calls cannot push the count past zero and leave
    // the dialog open.
    if (numOperations <= 0) {
      dialog.dismiss();
    }
  }

  private void fillWeatherData(WeatherStat stat) {
    Pair<String,String> outdoorTemp = getRealAndDecimalValues(stat.getTemperatureOutdoor());
    temperatureOutdoorValue.setText(outdoorTemp.first);
    temperatureOutdoorDecimalValue.setText(outdoorTemp.second);
    // Math.round rounds half up, so 56.5 shows as 57; the percent view is made visible only once a
    // value is in place.
    humidityOutdoorValue.setText(String.valueOf(Math.round(stat.getHumidityOutdoor())));
    outdoorPercent.setVisibility(View.VISIBLE);
  }

  private void fillConsumptionData(DevicesConsumptionStatTotal devicesConsumptionStatTotal) {
    if (devicesConsumptionStatTotal != null) {
      // Totals run over every device and every stat it holds; a device whose stat list is null
      // adds nothing, so an empty response shows 0 and 0.0.
      Double timeConsumption = 0D;
      Double energyConsumption = 0D;
      for (ConsumptionStatTotal statTotal : devicesConsumptionStatTotal.getDeviceStats()) {
        if (statTotal.getConsumptionStats() != null) {
          for (ConsumptionStats cStat : statTotal.getConsumptionStats()) {
            timeConsumption += cStat.getTimeConsumption();
            energyConsumption += cStat.getEnergyConsumption();
          }
        }
      }
      // Time shows no decimals and energy shows one, e.g. 12.46 shows as 12.5; both use the
      // default locale's separator.
      consumptionTimeValue.setText(String.format("%.0f",timeConsumption));
      consumptionEnergyValue.setText(String.format("%.1f",energyConsumption));
    }
  }

  private Pair<String, String> getRealAndDecimalValues(Double temp) {
    // The floored value is used only if no point is found below; otherwise the split replaces it.
    // With -3.46 the floor gives -4, but the split gives -3.
    String real = String.format("%.0f", Math.floor(Utils.getDegreeUserFomat(temp)));
    // Default-locale formatting may use a comma or another separator (Arabic has its own), so it
    // is normalised to a point before searching.
    String decimalString = String.format("%.1f", Utils.getDegreeUserFomat(temp))
        .replace(DecimalFormatSymbols.getInstance().getDecimalSeparator(), '.');
    // Trace: a converted 21.37 formats to "21.4", the point is at index 2, so real is "21" and the
    // decimal part is ".4", giving ("21", ".4º").
    int indexOfPoint = decimalString.indexOf(".");
    if (indexOfPoint > -1) {
      real = decimalString.substring(0, indexOfPoint);
      decimalString = decimalString.substring(indexOfPoint);
    } else {
      // With no point, the floored whole part is kept and the fraction is shown as zero.
      decimalString = ".0";
    }
    return new Pair<>(real, decimalString + "º");
  }

  @OnClick({ R.id.temperature_container, R.id.humidity_container, R.id.consumption_container })
  public void onClick(View view) {
    // Every target needs the installation to be set, because its id is passed on; a tap before
    // it has arrived opens nothing.
    if (installation == null) {
      return;
    }
    // The three ids match the ones bound in @OnClick; any other view does nothing.
    switch (view.getId()) {
      case R.id.temperature_container:
        goToTemperatureChart();
        break;
      case R.id.humidity_container:
        goToHumidityChart();
        break;
      case R.id.consumption_container:
        goToConsumptionChart();
        break;
    }
  }

  private void goToHumidityChart() {
    Intent intent = new Intent(getActivity(), HumidityChartActivity.class);
    // All three chart screens receive the installation id under the same extra key.
    intent.putExtra("extra.installation.id", installation.getId());
    startActivity(intent);
  }

  private void goToTemperatureChart() {
    Intent intent = new Intent(getActivity(), TemperatureChartActivity.class);
    intent.putExtra("extra.installation.id", installation.getId());
    startActivity(intent);
  }

  private void goToConsumptionChart() {
    Intent intent = new Intent(getActivity(), ConsumptionStatsActivity.class);
    intent.putExtra("extra.installation.id", installation.getId());
    startActivity(intent);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Guarded because this runs even when onCreateView never registered the fragment, and
    // unregistering an unregistered subscriber makes EventBus log a warning.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
