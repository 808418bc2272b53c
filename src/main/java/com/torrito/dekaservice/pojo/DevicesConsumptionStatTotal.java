/*
 * Holds overall consumption totals and a list of per-entry ConsumptionStatTotal records, as a
 * plain bean with no logic.
 */
package com.torrito.dekaservice.pojo;

import java.util.List;

public class DevicesConsumptionStatTotal {
    /**
     * Double wrappers, so a total missing from the input stays null rather than becoming 0.0.
     */
    private Double timeConsumption;
    private Double energyConsumption;
    private List<ConsumptionStatTotal> deviceStats;

    public Double getTimeConsumption() {
        return timeConsumption;
    }

    public void setTimeConsumption(Double timeConsumption) {
        this.timeConsumption = timeConsumption;
    }

    public Double getEnergyConsumption() {
        return energyConsumption;
    }

    public void setEnergyConsumption(Double energyConsumption) {
        this.energyConsumption = energyConsumption;
    }

    public List<ConsumptionStatTotal> getDeviceStats() {
        return deviceStats;
    }

    public void setDeviceStats(List<ConsumptionStatTotal> deviceStats) {
        this.deviceStats = deviceStats;
    }
}
