/*
 * Checks ForecastActivity for installation 5, either opened from a thermostat page's outside
 * temperature or weather view, or built directly with only the installation extra. The expected
 * values come from fetching the forecast again through forecast(), and the first entry is today.
 * The header temperature, maximum, minimum and rain, the next three weekday names and the toolbar
 * colour are compared with that data and with the reading taken from the page.
 */
package com.torlanix.momitshd.ui.forecast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.DeviceScreens;
import com.torlanix.momitshd.util.MomitColors;
import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.pojo.Forecast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: the forecast, from the outside temperature of a thermostat page. */
@Config(qualifiers = "w411dp-h891dp")
public class ForecastActivityTest extends DeviceScreens {

    /**
     * Formats one decimal plus the degree sign, for example 21.0º.
     */
    static String f(double v) {
        return String.format("%.1fº", v);
    }

    static List<Forecast> forecast(Activity a) {
        ServerListResponse<Forecast> r = rest(cb -> RestSessionService.with(a).getInstallationForecast(5L, cb));
        return r.getDatas();
    }

    @Test
    public void theOutsideTemperatureOpensTheForecast() {
        Activity home = home();
        View page = page(home, "Living room");
        // The outside reading is read from the page before leaving it; both the header check and
        // the colour check use it.
        double now = Double.parseDouble(text(page, R.id.temperature).replace("º", ""));
        click(page.findViewById(R.id.temperature));
        ForecastActivity screen = next(home, ForecastActivity.class);
        View list = screen.findViewById(R.id.recyclerview);
        // The first item's max field must exist and hold text, which shows the data has been
        // bound.
        waitFor(() -> list.findViewById(R.id.forecast_max) != null && text(list, R.id.forecast_max).length() > 0);
        Forecast today = forecast(home).get(0);
        // The header shows a reading above -1, else the day's average (the reading follows the hour).
        assertEquals(f(now > -1 ? now : (today.getTemperatureMax() + today.getTemperatureMin()) / 2), text(list, R.id.forecast_temperature));
        assertEquals(f(today.getTemperatureMax()), text(list, R.id.forecast_max));
        assertEquals(f(today.getTemperatureMin()), text(list, R.id.forecast_min));
        // Rain is expected as the probability with one decimal and a percent sign.
        assertEquals(String.format("%.1f%%", today.getPrecipProbability()), text(list, R.id.forecast_rain));
        String rows = texts(list);
        for (int i = 1; i < 4; i++) {
            // The day names are built in English, so the rows only match when the screen also
            // writes them in English.
            assertTrue(rows, rows.contains(LocalDate.now().plusDays(i).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)));
        }
        // The toolbar colour is the first colour of the gradient pair for the outside reading.
        assertEquals((int) MomitColors.getGradientColorByTemperature(now).first, ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor());

        click(page.findViewById(R.id.weather));
        // The weather view opens the same screen.
        next(home, ForecastActivity.class);
    }

    @Test
    public void withoutTheCurrentWeatherTheHeaderShowsTheDaysAverage() {
        Activity home = home();
        // Only the installation id is passed, with no current reading, so the header falls back to
        // the average of today's maximum and minimum; for example, 18 and 10 give 14.0º.
        Intent intent = new Intent(home, ForecastActivity.class).putExtra("extra.installation.id", 5L);
        View list = Robolectric.buildActivity(ForecastActivity.class, intent).setup().get().findViewById(R.id.recyclerview);
        waitFor(() -> list.findViewById(R.id.forecast_max) != null && text(list, R.id.forecast_max).length() > 0);
        Forecast today = forecast(home).get(0);
        assertEquals(f((today.getTemperatureMax() + today.getTemperatureMin()) / 2), text(list, R.id.forecast_temperature));
    }
}
