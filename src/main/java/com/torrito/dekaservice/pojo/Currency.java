package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored currency of a user, parcelled inside User and Language. Equal to any currency with
 * the same id, so the user's copy matches its entry in the server list.
 */
public class Currency extends RealmObject implements Parcelable {

    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    private String symbol;

    public Currency() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Currency(Parcel in) {
        // A 0 flag byte means the id was null. Otherwise a long follows.
        id = in.readByte() == 0x00 ? null : in.readLong();
        name = in.readString();
        code = in.readString();
        symbol = in.readString();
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
        dest.writeString(code);
        dest.writeString(symbol);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Currency && id != null && id.equals(((Currency) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Display label: the name, or the code for a currency taken from the phone, then the symbol.
     */
    @Override
    public String toString() {
        return (name != null ? name : code) + " (" + symbol + ")";
    }
}
