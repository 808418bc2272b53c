package com.torrito.dekaservice.pojo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored heating calendar of a house: its periods and the devices it drives.
 */
public class Calendar extends RealmObject {

    @PrimaryKey
    private Long id;
    private String name;
    /**
     * 1 when the calendar is active, 0 otherwise.
     */
    private int active;
    private Long houseId;
    private RealmList<Period> periods;
    private RealmList<Device> devices;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getActive() {
        return active;
    }

    public void setHouseId(Long houseId) {
        this.houseId = houseId;
    }

    public RealmList<Period> getPeriods() {
        return periods;
    }

    public RealmList<Device> getDevices() {
        return devices;
    }
}
