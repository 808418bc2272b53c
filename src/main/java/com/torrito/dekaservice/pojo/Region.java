package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored country of a user, parcelled inside User. Listed by its name, and equal to any
 * region with the same id, so the user's copy matches its entry in the server list.
 */
public class Region extends RealmObject implements Parcelable {

    @PrimaryKey
    private Long id;
    private String name;

    public Region() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Region(Parcel in) {
        // A 0 flag byte means the id was null. Otherwise a long follows.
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
        dest.writeString(name);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && id != null && id.equals(((Region) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
