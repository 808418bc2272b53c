/*
 * Holds one timed weather reading, indoor and outdoor temperature and humidity, through getters
 * only.
 */
package com.torrito.dekaservice.pojo;

import java.util.Date;

public class WeatherStat {

    private Date time;
    /**
     * These are boxed, so a missing reading stays null rather than reading as 0.
     */
    private Double temperature;
    private Double temperatureOutdoor;
    private Double humidity;
    private Double humidityOutdoor;

    public Date getTime() {
        return time;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getTemperatureOutdoor() {
        return temperatureOutdoor;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getHumidityOutdoor() {
        return humidityOutdoor;
    }
}
