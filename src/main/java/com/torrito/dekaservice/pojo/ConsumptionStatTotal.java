/*
 * Wraps the consumption entries of one device, each with its own start time.
 */
package com.torrito.dekaservice.pojo;

import java.util.List;

/**
 * Consumption of one device.
 */
public class ConsumptionStatTotal {

    private List<ConsumptionStats> consumptionStats;

    public List<ConsumptionStats> getConsumptionStats() {
        return consumptionStats;
    }
}
