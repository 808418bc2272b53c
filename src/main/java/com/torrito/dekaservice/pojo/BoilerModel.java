/*
 * Keeps a boiler model's id and name for Realm storage, keyed by the id, and for passing through a
 * Parcel. The bytes that writeToParcel writes are read back by position, so both sides must list
 * the same fields in the same order.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored boiler model of a house, parcelled inside Installation and Group.
 */
public class BoilerModel extends RealmObject implements Parcelable {

    @PrimaryKey
    private Long id;
    private String name;

    public BoilerModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected BoilerModel(Parcel in) {
        id = in.readByte() == 0x00 ? null : in.readLong();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only the 0 flag. Any other id writes 1 and then its value, so an id of
        // 12 becomes 1 followed by 12.
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        dest.writeString(name);
    }

    /**
     * Android finds this field by name when it rebuilds a Supply-style object from a Parcel, which
     * is why it looks unused.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BoilerModel> CREATOR = new Parcelable.Creator<BoilerModel>() {
        @Override
        public BoilerModel createFromParcel(Parcel in) {
            return new BoilerModel(in);
        }

        @Override
        public BoilerModel[] newArray(int size) {
            return new BoilerModel[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
