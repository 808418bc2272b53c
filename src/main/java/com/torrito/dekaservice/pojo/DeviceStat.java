/*
 * Carries one device's statistics as a plain Jackson bean: a link to the Device plus its readings
 * and consumption figures. It has no logic; each getter returns its field and each setter stores
 * its argument unchanged, so any range checks must happen in the code that uses it.
 */
package com.torrito.dekaservice.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

public class DeviceStat {
    /**
     * Read from and written to the JSON key deviceId, and serialized with Device as the declared
     * type.
     */
    @JsonProperty("deviceId")
    @JsonSerialize(as = Device.class)
    private Device device;
    private String name;
    private int type;
    private int mode;
    private int timeMode;
    /**
     * A Boolean wrapper, so a missing connection state stays null, while the double fields below
     * read 0.0 when the JSON omits them.
     */
    private Boolean connected;
    private double temperatureValue;
    private double temperatureOutValue;
    private double humidityValue;
    private double humidityOutValue;
    /**
     * Primitive doubles, so these consumption values can never be null, unlike the Double totals
     * in DevicesConsumptionStatTotal.
     */
    private double timeConsumption;
    private double energyConsumption;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    public Boolean getConnected() {
        return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    public double getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(double temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public double getTemperatureOutValue() {
        return temperatureOutValue;
    }

    public void setTemperatureOutValue(double temperatureOutValue) {
        this.temperatureOutValue = temperatureOutValue;
    }

    public double getHumidityValue() {
        return humidityValue;
    }

    public void setHumidityValue(double humidityValue) {
        this.humidityValue = humidityValue;
    }

    public double getHumidityOutValue() {
        return humidityOutValue;
    }

    public void setHumidityOutValue(double humidityOutValue) {
        this.humidityOutValue = humidityOutValue;
    }

    public double getTimeConsumption() {
        return timeConsumption;
    }

    public void setTimeConsumption(double timeConsumption) {
        this.timeConsumption = timeConsumption;
    }

    public double getEnergyConsumption() {
        return energyConsumption;
    }

    public void setEnergyConsumption(double energyConsumption) {
        this.energyConsumption = energyConsumption;
    }
}
