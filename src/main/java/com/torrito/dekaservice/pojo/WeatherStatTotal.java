package com.torrito.dekaservice.pojo;

import java.util.List;

/**
 * Weather readings of one device.
 */
public class WeatherStatTotal {

    /**
     * Id of the device the readings belong to.
     */
    private Long id;
    private String name;
    private List<WeatherStat> weatherStats;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<WeatherStat> getWeatherStats() {
        return weatherStats;
    }
}
