/*
 * Holds one priced time window of a rate as a Realm row that can also travel in a Parcel.
 * writeToParcel and the Parcel constructor must agree field by field: id and cost each come after
 * a presence byte, then the four time ints in start-then-stop order. Android rebuilds instances
 * through CREATOR. The id can be set but has no getter here.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored time zone of a rate with its price, passed between screens as a Parcel.
 */
public class RatePeriod extends RealmObject implements Parcelable {

    /**
     * Numbered locally on every save of the rate.
     */
    @PrimaryKey
    private Long id;
    /**
     * Boxed, so a missing price stays null through a Parcel instead of turning into 0.
     */
    private Double cost;
    /**
     * Start and stop are kept as separate hour and minute ints. No range check is made here, so
     * any int is accepted.
     */
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;

    public RatePeriod() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected RatePeriod(Parcel in) {
        // A 0 flag byte means the value was null. Otherwise it follows.
        id = in.readByte() == 0x00 ? null : in.readLong();
        cost = in.readByte() == 0x00 ? null : in.readDouble();
        startHour = in.readInt();
        startMinute = in.readInt();
        stopHour = in.readInt();
        stopMinute = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id 7 with a null cost writes 0x01, the long 7, 0x00, and then the four
        // ints.
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        if (cost == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(cost);
        }
        // The ints carry no flag byte, so a reader must take exactly four ints after the two
        // optional values.
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(stopHour);
        dest.writeInt(stopMinute);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RatePeriod> CREATOR = new Parcelable.Creator<RatePeriod>() {
        @Override
        public RatePeriod createFromParcel(Parcel in) {
            return new RatePeriod(in);
        }

        @Override
        public RatePeriod[] newArray(int size) {
            return new RatePeriod[size];
        }
    };

    public void setId(Long id) {
        this.id = id;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStopHour() {
        return stopHour;
    }

    public void setStopHour(int stopHour) {
        this.stopHour = stopHour;
    }

    public int getStopMinute() {
        return stopMinute;
    }

    public void setStopMinute(int stopMinute) {
        this.stopMinute = stopMinute;
    }
}
