/*
 * Holds one installation record that Realm persists and that can also be passed between Android
 * components as a Parcel. Apart from the plain getters and setters, identity in equals and
 * hashCode depends only on the id. The Parcel constructor must read fields in exactly the order
 * and encoding that writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor. Three string switches, geolocation, presence and smart, are turned into booleans by
 * is-methods that match the text "on".
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Extending RealmObject makes each instance storable in Realm, and implementing Parcelable lets it
 * go into Intents and Bundles without going through Realm.
 */
public class Installation extends RealmObject implements Parcelable {

    /**
     * Realm uses this as the unique key. It is a nullable Long, so an instance built with the
     * no-arg constructor has a null id until setId is called, and equals and hashCode treat a null
     * id as a value of its own.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private String serialNumber;
    private String city;
    private String postalCode;
    private String address;
    private float latitude;
    private float longitude;
    private int constructionYear;
    private int aream2;
    private int formState;
    private int boiler;
    private BoilerBrand boilerBrand;
    private Supply supply;
    private int systemType;
    private int comfortTemperatureHeat;
    private int comfortTemperatureCold;
    /**
     * Boxed Boolean, so it has three states: true, false and null. The Parcel code keeps all three
     * by writing 1, 0 or 2 as a single byte.
     */
    private Boolean invited;
    private BoilerModel boilerModel;
    private int power;
    private double goalCost;
    private int temperatureVariation;
    private int invoiceType;
    private int invoiceDay;
    private int infoCost;
    private String country;
    private String timeZone;
    /**
     * Stored as text rather than a boolean. isGeolocation reports true only when it holds exactly
     * "on".
     */
    private String geolocation;
    private double radioGeolocation;
    private String presence; // on or off
    private int presenceHour;
    private int presenceMinute;
    private String smart;
    private int manualHourLimit;
    private int manualMinuteLimit;

    /**
     * Realm needs a public constructor with no arguments to create instances when reading from the
     * database.
     */
    public Installation() {}

    /**
     * Sets only the key. Every other field keeps its Java default: null for objects and strings, 0
     * for numbers.
     */
    public Installation(Long id) {
       this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getConstructionYear() {
        return constructionYear;
    }

    public void setConstructionYear(int constructionYear) {
        this.constructionYear = constructionYear;
    }

    public int getAream2() {
        return aream2;
    }

    public void setAream2(int aream2) {
        this.aream2 = aream2;
    }

    public int getFormState() {
        return formState;
    }

    public void setFormState(int formState) {
        this.formState = formState;
    }

    public int getBoiler() {
        return boiler;
    }

    public void setBoiler(int boiler) {
        this.boiler = boiler;
    }

    public BoilerBrand getBoilerBrand() {
        return boilerBrand;
    }

    public void setBoilerBrand(BoilerBrand boilerBrand) {
        this.boilerBrand = boilerBrand;
    }

    public Supply getSupply() {
        return supply;
    }

    public void setSupply(Supply supply) {
        this.supply = supply;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getComfortTemperatureHeat() {
        return comfortTemperatureHeat;
    }

    public void setComfortTemperatureHeat(int comfortTemperatureHeat) {
        this.comfortTemperatureHeat = comfortTemperatureHeat;
    }

    public int getComfortTemperatureCold() {
        return comfortTemperatureCold;
    }

    public void setComfortTemperatureCold(int comfortTemperatureCold) {
        this.comfortTemperatureCold = comfortTemperatureCold;
    }

    public Boolean getInvited() {
        return invited;
    }

    public void setInvited(Boolean invited) {
        this.invited = invited;
    }

    public BoilerModel getBoilerModel() {
        return boilerModel;
    }

    public void setBoilerModel(BoilerModel boilerModel) {
        this.boilerModel = boilerModel;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public double getGoalCost() {
        return goalCost;
    }

    public void setGoalCost(double goalCost) {
        this.goalCost = goalCost;
    }

    public int getTemperatureVariation() {
        return temperatureVariation;
    }

    public void setTemperatureVariation(int temperatureVariation) {
        this.temperatureVariation = temperatureVariation;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getInvoiceDay() {
        return invoiceDay;
    }

    public void setInvoiceDay(int invoiceDay) {
        this.invoiceDay = invoiceDay;
    }

    public int getInfoCost() {
        return infoCost;
    }

    public void setInfoCost(int infoCost) {
        this.infoCost = infoCost;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public double getRadioGeolocation() {
        return radioGeolocation;
    }

    public void setRadioGeolocation(double radioGeolocation) {
        this.radioGeolocation = radioGeolocation;
    }

    public String getPresence() {
        return presence;
    }

    public void setPresence(String presence) {
        this.presence = presence;
    }

    public int getPresenceHour() {
        return presenceHour;
    }

    public void setPresenceHour(int presenceHour) {
        this.presenceHour = presenceHour;
    }

    public int getPresenceMinute() {
        return presenceMinute;
    }

    public void setPresenceMinute(int presenceMinute) {
        this.presenceMinute = presenceMinute;
    }

    public String getSmart() {
        return smart;
    }

    public void setSmart(String smart) {
        this.smart = smart;
    }

    public int getManualHourLimit() {
        return manualHourLimit;
    }

    public void setManualHourLimit(int manualHourLimit) {
        this.manualHourLimit = manualHourLimit;
    }

    public int getManualMinuteLimit() {
        return manualMinuteLimit;
    }

    public void setManualMinuteLimit(int manualMinuteLimit) {
        this.manualMinuteLimit = manualMinuteLimit;
    }

    @Override
    public boolean equals(Object o) {
        // Two installations are equal when they are the same class and their ids match. Two
        // instances that both have a null id also count as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Installation that = (Installation) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id. A null id hashes to 0, so all unsaved instances
        // without an id fall into the same hash bucket.
        return id != null ? id.hashCode() : 0;
    }

    public boolean isGeolocation() {
        // The comparison is case-sensitive and null-safe. null, "off" and "ON" all give false.
        return this.geolocation != null && this.geolocation.equals("on");
    }

    public boolean isPresence() {
        return this.presence != null && this.presence.equals("on");
    }

    public boolean isSmart() {
        return this.smart != null && this.smart.equals("on");
    }

    /**
     * Rebuilds an instance from a Parcel. The reads follow writeToParcel step by step, not the
     * order the fields are declared in. For example, country and timeZone come right after supply,
     * and power through infoCost come last. Adding, removing or reordering a field on one side
     * without the other shifts every later read, so later fields get the wrong bytes.
     */
    protected Installation(Parcel in) {
        // A leading flag byte tells whether a long follows. 0x00 means the id was null and nothing
        // else was written for it. For id 42 the writer puts 0x01 and then 42, and this line reads
        // the long back.
        id = in.readByte() == 0x00 ? null : in.readLong();
        name = in.readString();
        serialNumber = in.readString();
        city = in.readString();
        postalCode = in.readString();
        address = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
        constructionYear = in.readInt();
        aream2 = in.readInt();
        formState = in.readInt();
        boiler = in.readInt();
        // readValue reads the type tag that writeValue wrote before the object, including the tag
        // for null. The class loader lets the reader find the class when it rebuilds a Parcelable
        // or Serializable value.
        boilerBrand = (BoilerBrand) in.readValue(BoilerBrand.class.getClassLoader());
        supply = (Supply) in.readValue(Supply.class.getClassLoader());
        country = in.readString();
        timeZone = in.readString();
        systemType = in.readInt();
        comfortTemperatureHeat = in.readInt();
        comfortTemperatureCold = in.readInt();
        // 2 marks a null value, otherwise 0 is false and anything else true
        byte invitedVal = in.readByte();
        invited = invitedVal == 0x02 ? null : invitedVal != 0x00;
        boilerModel = (BoilerModel) in.readValue(BoilerModel.class.getClassLoader());
        geolocation = in.readString();
        radioGeolocation = in.readDouble();
        presence = in.readString();
        presenceHour = in.readInt();
        presenceMinute = in.readInt();
        smart = in.readString();
        manualHourLimit = in.readInt();
        manualMinuteLimit = in.readInt();
        power = in.readInt();
        goalCost = in.readDouble();
        temperatureVariation = in.readInt();
        invoiceType = in.readInt();
        invoiceDay = in.readInt();
        infoCost = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no special-content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id as a presence byte followed by the long only when the id is present. This
        // lets a null id survive the round trip, because writeLong cannot carry null.
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(serialNumber);
        dest.writeString(city);
        dest.writeString(postalCode);
        dest.writeString(address);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeInt(constructionYear);
        dest.writeInt(aream2);
        dest.writeInt(formState);
        dest.writeInt(boiler);
        // writeValue writes a type tag and then the value, and it accepts null. Parcel only
        // supports certain kinds of object here, such as Parcelable and Serializable, and throws
        // at runtime for any other type of non-null value.
        dest.writeValue(boilerBrand);
        dest.writeValue(supply);
        dest.writeString(country);
        dest.writeString(timeZone);
        dest.writeInt(systemType);
        dest.writeInt(comfortTemperatureHeat);
        dest.writeInt(comfortTemperatureCold);
        // null becomes 0x02, true 0x01 and false 0x00. The reader maps these back, treating any
        // nonzero byte other than 2 as true.
        if (invited == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (invited ? 0x01 : 0x00));
        }
        dest.writeValue(boilerModel);
        // Writing the raw string instead of the is-method result keeps null, "on" and any other
        // text as they were after unparcelling.
        dest.writeString(geolocation);
        dest.writeDouble(radioGeolocation);
        dest.writeString(presence);
        dest.writeInt(presenceHour);
        dest.writeInt(presenceMinute);
        dest.writeString(smart);
        dest.writeInt(manualHourLimit);
        dest.writeInt(manualMinuteLimit);
        // These five fields go at the end of the stream. That matches where the Parcel constructor
        // reads them, even though they are declared earlier in the class.
        dest.writeInt(power);
        dest.writeDouble(goalCost);
        dest.writeInt(temperatureVariation);
        dest.writeInt(invoiceType);
        dest.writeInt(invoiceDay);
        dest.writeInt(infoCost);
    }

    /**
     * Android finds this field by its exact name, CREATOR, through reflection when unparcelling.
     * That is why it is public, static and looks unused.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Installation> CREATOR = new Parcelable.Creator<Installation>() {
        @Override
        public Installation createFromParcel(Parcel in) {
            // Hands the Parcel to the protected constructor, which reads it from its current
            // position.
            return new Installation(in);
        }

        @Override
        public Installation[] newArray(int size) {
            return new Installation[size];
        }
    };
}
