/*
 * Describes one weather forecast read from JSON: its time, temperature range, place, chance of
 * rain and a condition code string. The two icon methods turn that code into an Android drawable
 * resource id in two steps. First they match the string to an index from 0 to 7, then they match
 * the index to a drawable, so a code that matches nothing still ends on a default image.
 * getResourceIconId returns the large drawables and getSmallResourceIconId the small ones, from
 * the same mapping.
 */
package com.torrito.dekaservice.pojo;

import com.torrito.dekaservice.R;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Forecast {

    /**
     * These are the condition codes recognised in iconId. They are compile-time constant strings,
     * so they can serve as switch case labels.
     */
    private final String CLEAR_DAY = "clear-day";
    private final String CLEAR_NIGHT = "clear-night";
    private final String CLOUDY = "cloudy";
    private final String PARTLY_CLOUDY_DAY = "partly-cloudy-day";
    private final String PARTY_CLOUDY_NIGHT = "partly-cloudy-night";
    private final String RAIN = "rain";
    private final String SNOW = "snow";
    private final String WIND = "wind";

    /**
     * Parsed with a pattern of date, a literal T, time to the second and then a time zone, so the
     * incoming text must end with a zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ssz")
    private Date time;

    @JsonProperty("maxTemperature")
    private double temperatureMax;

    @JsonProperty("minTemperature")
    private double temperatureMin;

    private String city;

    private Long countryId;

    private String iconId;

    /**
     * Filled from the JSON property "rain", not from a property named like the field.
     */
    @JsonProperty("rain")
    private double precipProbability;


    public Forecast() {}

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    /**
     * Returns -1 only when iconId is null; otherwise the result is a drawable id. Example: "rain"
     * gives index 5 and then ic_rain. An unknown code such as "fog" leaves the index at -1, which
     * falls to the default and gives ic_clear_day.
     */
    public int getResourceIconId() {
        int drawableResource = -1;
        if (iconId != null) {
            switch (iconId) {
                case CLEAR_DAY:     drawableResource = 0; break;
                case CLEAR_NIGHT:   drawableResource = 1; break;
                case CLOUDY:        drawableResource = 2; break;
                case PARTLY_CLOUDY_DAY: drawableResource = 3; break;
                case PARTY_CLOUDY_NIGHT:drawableResource = 4; break;
                case RAIN:              drawableResource = 5; break;
                case SNOW:              drawableResource = 6; break;
                case WIND:              drawableResource = 7; break;
            }

            // The index is read once here and then overwritten by the drawable id, so after this
            // switch the variable no longer holds an index.
            switch (drawableResource) {
                case 0: drawableResource = R.drawable.ic_clear_day; break;
                case 1: drawableResource = R.drawable.ic_clear_night; break;
                case 2: drawableResource = R.drawable.ic_cloudy; break;
                case 3: drawableResource = R.drawable.ic_partly_cloudy_day; break;
                case 4: drawableResource = R.drawable.ic_partly_cloudy_night; break;
                case 5: drawableResource = R.drawable.ic_rain; break;
                case 6: drawableResource = R.drawable.ic_snow; break;
                case 7: drawableResource = R.drawable.ic_wind; break;
                default:    drawableResource = R.drawable.ic_clear_day; break;
            }

        }
        return drawableResource;
    }

    /**
     * Same mapping as getResourceIconId but to the small drawable variants, so a change to the
     * codes or indexes has to be made in both methods to keep large and small icons matched. A
     * null iconId again returns -1, and an unknown code gives ic_clear_day_small.
     */
    public int getSmallResourceIconId() {
        int drawableResource = -1;
        if (iconId != null) {
            switch (iconId) {
                case CLEAR_DAY:     drawableResource = 0; break;
                case CLEAR_NIGHT:   drawableResource = 1; break;
                case CLOUDY:        drawableResource = 2; break;
                case PARTLY_CLOUDY_DAY: drawableResource = 3; break;
                case PARTY_CLOUDY_NIGHT:drawableResource = 4; break;
                case RAIN:              drawableResource = 5; break;
                case SNOW:              drawableResource = 6; break;
                case WIND:              drawableResource = 7; break;
            }

            switch (drawableResource) {
                case 0: drawableResource = R.drawable.ic_clear_day_small; break;
                case 1: drawableResource = R.drawable.ic_clear_night_small; break;
                case 2: drawableResource = R.drawable.ic_cloudy_small; break;
                case 3: drawableResource = R.drawable.ic_partly_cloudy_day_small; break;
                case 4: drawableResource = R.drawable.ic_partly_cloudy_night_small; break;
                case 5: drawableResource = R.drawable.ic_rain_small; break;
                case 6: drawableResource = R.drawable.ic_snow_small; break;
                case 7: drawableResource = R.drawable.ic_wind_small; break;
                default:    drawableResource = R.drawable.ic_clear_day_small; break;
            }

        }
        return drawableResource;
    }
}
