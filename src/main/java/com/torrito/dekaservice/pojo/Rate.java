package com.torrito.dekaservice.pojo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored energy rate of a house, made of priced time zones.
 */
public class Rate extends RealmObject {

    /**
     * Null until the server has created the rate.
     */
    @PrimaryKey
    private Long id;
    private RealmList<RatePeriod> periods;

    public Long getId() {
        return id;
    }

    public RealmList<RatePeriod> getPeriods() {
        return periods;
    }

    public void setPeriods(RealmList<RatePeriod> periods) {
        this.periods = periods;
    }
}
