/*
 * Holds a language record, with code, name, format strings, distance and temperature strings and a
 * linked Currency, as a Realm object that can also travel in an Android Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them: the id with a 0/1 flag
 * byte, three strings, the currency, then five more strings. The format fields are plain strings
 * that nothing in this class parses or checks.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Language extends RealmObject implements Parcelable {

    /**
     * This is the Realm primary key. It is boxed so it can be null, which the parcel encodes as
     * flag byte 0 with no long after it.
     */
    @PrimaryKey
    private Long id;
    private String code;
    private String name;
    private String numberFormat;
    private Currency currency;
    private String dateFormat;
    private String hourFormat;
    private String firstDayWeek;
    private String distance;
    private String temperature;

    public Language() {

    }

    /**
     * writeString and readString carry null through as null, so unset String fields survive the
     * round trip. Moving a line here without the same move in writeToParcel makes every later
     * field read the wrong bytes.
     */
    protected Language(Parcel in) {
        this.id = in.readByte() == 0x00 ? null : in.readLong();
        this.code = in.readString();
        this.name = in.readString();
        this.numberFormat = in.readString();
        // currency goes through writeValue, which adds a type tag and allows null. Currency must
        // be a type Parcel can write, and its class loader lets readValue rebuild it.
        this.currency = (Currency) in.readValue(Currency.class.getClassLoader());
        this.dateFormat = in.readString();
        this.hourFormat = in.readString();
        this.firstDayWeek = in.readString();
        this.distance = in.readString();
        this.temperature = in.readString();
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
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(numberFormat);
        // This must sit between numberFormat and dateFormat to match the read order in the Parcel
        // constructor.
        dest.writeValue(currency);
        dest.writeString(dateFormat);
        dest.writeString(hourFormat);
        dest.writeString(firstDayWeek);
        dest.writeString(distance);
        dest.writeString(temperature);
    }

    /**
     * Parcel finds CREATOR reflectively, so no code here calls it. newArray only allocates an
     * array of nulls.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getHourFormat() {
        return hourFormat;
    }

    public void setHourFormat(String hourFormat) {
        this.hourFormat = hourFormat;
    }

    public String getFirstDayWeek() {
        return firstDayWeek;
    }

    public void setFirstDayWeek(String firstDayWeek) {
        this.firstDayWeek = firstDayWeek;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

}
