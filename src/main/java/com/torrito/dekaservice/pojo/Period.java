/*
 * Stores one calendar period in Realm: a temperature, start and stop times split into hour and
 * minute, a flag per weekday and a link to the device. On a Realm-managed instance the setters
 * must run inside a write transaction, as Realm requires for any change.
 */
package com.torrito.dekaservice.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored calendar period: a target temperature for one device between two times on the
 * selected week days.
 */
public class Period extends RealmObject {

    /**
     * Null until the server has created the period.
     */
    @PrimaryKey
    private Long id;
    /**
     * Plain double, so an unset temperature reads 0 rather than null.
     */
    private double temperature;
    /**
     * Times are kept as separate hour and minute ints; a start of 7:30 is startHour 7 and startMin
     * 30, and no range or order check is made here.
     */
    private int startHour;
    private int startMin;
    private int stopHour;
    private int stopMin;
    /**
     * Day flags are boxed, so null differs from false; a test such as
     * Boolean.TRUE.equals(getMonday()) treats null as off.
     */
    private Boolean monday;
    private Boolean tuesday;
    private Boolean wednesday;
    private Boolean thursday;
    private Boolean friday;
    private Boolean saturday;
    private Boolean sunday;
    /**
     * Realm link; reading it from a managed period returns the linked managed Device.
     */
    private Device device;

    public Long getId() {
        return id;
    }

    /**
     * Stores the id the server assigned once the period exists there.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getStopHour() {
        return stopHour;
    }

    public void setStopHour(int stopHour) {
        this.stopHour = stopHour;
    }

    public int getStopMin() {
        return stopMin;
    }

    public void setStopMin(int stopMin) {
        this.stopMin = stopMin;
    }

    public Boolean getMonday() {
        return monday;
    }

    public void setMonday(Boolean monday) {
        this.monday = monday;
    }

    public Boolean getTuesday() {
        return tuesday;
    }

    public void setTuesday(Boolean tuesday) {
        this.tuesday = tuesday;
    }

    public Boolean getWednesday() {
        return wednesday;
    }

    public void setWednesday(Boolean wednesday) {
        this.wednesday = wednesday;
    }

    public Boolean getThursday() {
        return thursday;
    }

    public void setThursday(Boolean thursday) {
        this.thursday = thursday;
    }

    public Boolean getFriday() {
        return friday;
    }

    public void setFriday(Boolean friday) {
        this.friday = friday;
    }

    public Boolean getSaturday() {
        return saturday;
    }

    public void setSaturday(Boolean saturday) {
        this.saturday = saturday;
    }

    public Boolean getSunday() {
        return sunday;
    }

    public void setSunday(Boolean sunday) {
        this.sunday = sunday;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
