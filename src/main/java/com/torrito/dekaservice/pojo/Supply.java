/*
 * Keeps an energy supply's id and name, stored by Realm with the id as key and written into a
 * Parcel as a flag byte, then the id when present, then the name. The Parcel constructor reads
 * these back by position.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored energy supply of a house, parcelled inside Installation and Group.
 */
public class Supply extends RealmObject implements Parcelable {

    @PrimaryKey
    private Long id;
    private String name;

    public Supply() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Supply(Parcel in) {
        // Reading the flag first keeps the stream aligned: with a 0 flag no long is read, so the
        // name is read from the right place.
        id = in.readByte() == 0x00 ? null : in.readLong();
        name = in.readString();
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
        // writeString accepts null, so the name needs no flag byte.
        dest.writeString(name);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Supply> CREATOR = new Parcelable.Creator<Supply>() {
        @Override
        public Supply createFromParcel(Parcel in) {
            return new Supply(in);
        }

        @Override
        public Supply[] newArray(int size) {
            return new Supply[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
