/*
 * Mutable record of one consumption entry: its start time, energy used and run time, kept as a
 * Date and two boxed Doubles, each of which may be null.
 */
package com.torrito.dekaservice.pojo;

import java.util.Date;

public class ConsumptionStats {

    private Date startTime;
    /**
     * Boxed fields may be null, so unboxing without a check throws NullPointerException.
     */
    private Double energyConsumption;
    /**
     * In minutes.
     */
    private Double timeConsumption;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Double getEnergyConsumption() {
        return energyConsumption;
    }

    public void setEnergyConsumption(Double energyConsumption) {
        this.energyConsumption = energyConsumption;
    }

    public Double getTimeConsumption() {
        return timeConsumption;
    }

    public void setTimeConsumption(Double timeConsumption) {
        this.timeConsumption = timeConsumption;
    }
}
