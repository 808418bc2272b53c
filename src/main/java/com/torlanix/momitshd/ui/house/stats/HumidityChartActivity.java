/*
 * Shows an installation's hourly indoor and outdoor humidity for one day, using the weather chart
 * from WeatherChartActivityBase. getServerData asks for that day's weather stats grouped "hourly".
 * fillStats passes a non-empty result list to setDatas and otherwise passes an empty list to
 * setData. The value hooks read the two humidity fields, and the Y-axis hooks fix the range at 0
 * to 100 with a percent formatter.
 */
package com.torlanix.momitshd.ui.house.stats;

import android.os.Bundle;
import android.util.Pair;

import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.pojo.WeatherStat;
import com.torrito.dekaservice.pojo.WeatherStatTotal;
import com.torrito.dekaservice.service.ServiceCallback;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HumidityChartActivity extends WeatherChartActivityBase {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.STATS_HUMIDITY));
    }

    /**
     * No request is made when installationId is null or -1. There is no weekly mode here, so the
     * range is always currentDate's day.
     */
    protected void getServerData() {
        if(installationId != null && !installationId.equals(-1L)) {

            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();

            Pair<Date, Date> dates;
            dates = DateUtils.getStartEndHourOfDay(currentDate);

            RestSessionService.with(this)
                    .getInstallationWeatherStats(installationId, dates.first, dates.second, "hourly", new ServiceCallback<ServerListResponse<WeatherStatTotal>>() {
                        @Override
                        public void onResults(ServerListResponse<WeatherStatTotal> results) {
                            // A missing response or a missing list goes to fillStats as null and
                            // takes the empty-list path.
                            if (results != null && results.getDatas() != null) {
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

    }

    private void fillStats(List<WeatherStatTotal> statsTotals) {
        if(statsTotals != null && statsTotals.size() != 0) {
            setDatas(statsTotals);
        } else {
            setData(new ArrayList<>());
        }
    }

    /**
     * Indoor and outdoor bars read the humidity and outdoor-humidity fields of each WeatherStat.
     */
    protected Float getIndoorValue(WeatherStat item){
        return item.getHumidity().floatValue();
    }

    protected Float getOutdoorValue(WeatherStat item) {
        return item.getHumidityOutdoor().floatValue();
    }

    /**
     * Humidity is a percentage, so the axis is fixed at 0 to 100 instead of being scaled to the
     * data.
     */
    protected Float getYAxisMaxValue() {
        return 100f;
    }

    protected Float getYAxisMinValue() {
        return 0f;
    }

    /**
     * The library's PercentFormatter adds a percent sign to each axis value.
     */
    protected IAxisValueFormatter getYAxisValueFormatter() {
        return new PercentFormatter();
    }

}
