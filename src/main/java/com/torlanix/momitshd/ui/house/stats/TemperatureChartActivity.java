/*
 * Loads one day of hourly weather stats for the selected installation and hands them to the shared
 * chart screen it extends, supplying the temperature-specific pieces. The base class calls
 * getServerData from changeDate after setting currentDate, and the response is passed through
 * fillStats to either setDatas or setData. Readings and the axis bounds are converted with Utils
 * into the user's degree format, and axis labels get one decimal place and a degree sign.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.os.Bundle;
import android.util.Pair;

import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.pojo.WeatherStat;
import com.torrito.dekaservice.pojo.WeatherStatTotal;
import com.torrito.dekaservice.service.ServiceCallback;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperatureChartActivity extends WeatherChartActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getServerData() {
        // installationId stays null when the launching intent had no extras, and is -1 when the id
        // extra was absent, so in both cases no request is made and the chart is left as it was.
        if (installationId == null || installationId.equals(-1L)) {
            return;
        }

        // The dialog is dismissed in onFinish below, not in onResults, so closing it does not
        // depend on a result arriving.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        // The pair holds the start and end of the day currentDate falls in; with "hourly" each
        // returned stat becomes one x position in the base class.
        Pair<Date, Date> dates = DateUtils.getStartEndHourOfDay(currentDate);

        RestSessionService.with(TemperatureChartActivity.this).getInstallationWeatherStats(installationId, dates.first, dates.second, "hourly", new ServiceCallback<ServerListResponse<WeatherStatTotal>>() {
            @Override
            public void onResults(ServerListResponse<WeatherStatTotal> results) {
                // A null response and a response with a null list are both treated as no data.
                if(results != null && results.getDatas() != null){
                    fillStats(results.getDatas());
                } else {
                    fillStats(null);
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Null or empty input goes to setData with an empty list, which hides the chart and shows the
     * empty view; any other list goes to setDatas, which draws one line per thermostat.
     */
    private void fillStats(List<WeatherStatTotal> statsTotals) {
        if (statsTotals == null || statsTotals.size() == 0) {
            setData(new ArrayList<>());
        } else {
            setDatas(statsTotals);
        }
    }

    @Override
    protected Float getYAxisMaxValue() {
        // The fixed limit is converted the same way as the plotted readings, so the bound and the
        // points are in the same units.
        return (float) Utils.getDegreeConversionUserFormat(Constants.MAX_TEMP);
    }

    @Override
    protected Float getYAxisMinValue() {
        return (float) Utils.getDegreeConversionUserFormat(Constants.MIN_TEMP);
    }

    @Override
    protected IAxisValueFormatter getYAxisValueFormatter(){
        return new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The optional integer digit and the fixed single decimal give, for example, 18 as
                // "18.0º" and 0.5 as ".5º".
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                return decimalFormat.format(value) + "º";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        };
    }

    @Override
    protected Float getIndoorValue(WeatherStat stat) {
        // The base class leaves out any point whose converted value is 0 when drawing per-device
        // lines.
        return (float) Utils.getDegreeUserFomat(stat.getTemperature().floatValue());
    }

    @Override
    protected Float getOutdoorValue(WeatherStat stat) {
        // Only the first thermostat's outdoor readings are drawn as the outdoor line in setDatas.
        return (float) Utils.getDegreeUserFomat(stat.getTemperatureOutdoor().floatValue());
    }

}
