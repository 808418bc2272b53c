package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored budget simulation: the money cost of a given temperature variation. Parcelled
 * inside MyBudgetCost. equals is not overridden, so only the same object is equal.
 */
public class Simulation extends RealmObject implements Parcelable {

    /**
     * Assigned locally when the cost is saved.
     */
    @PrimaryKey
    private Long id;
    private Double moneyCost;
    private double temperatureVariation;

    public Simulation() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Simulation(Parcel in) {
        // A 0 flag byte means the value was null. Otherwise it follows.
        id = in.readByte() == 0x00 ? null : in.readLong();
        moneyCost = in.readByte() == 0x00 ? null : in.readDouble();
        temperatureVariation = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        if (moneyCost == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(moneyCost);
        }
        dest.writeDouble(temperatureVariation);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Simulation> CREATOR = new Parcelable.Creator<Simulation>() {
        @Override
        public Simulation createFromParcel(Parcel in) {
            return new Simulation(in);
        }

        @Override
        public Simulation[] newArray(int size) {
            return new Simulation[size];
        }
    };

    public void setId(Long id) {
        this.id = id;
    }

    public Double getMoneyCost() {
        return moneyCost;
    }

    public void setMoneyCost(Double moneyCost) {
        this.moneyCost = moneyCost;
    }

    public double getTemperatureVariation() {
        return temperatureVariation;
    }

    public void setTemperatureVariation(double temperatureVariation) {
        this.temperatureVariation = temperatureVariation;
    }
}
