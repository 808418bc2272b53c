/*
 * Holds one user's account, profile, location and display preferences as a Realm object that
 * Jackson can map to and from JSON and Android can pass between components as a Parcelable. Every
 * persisted field is read and written through a realmGet$/realmSet$ pair, and the public getters
 * and setters only delegate to that pair. Password is the exception: Realm ignores it, so it is
 * kept in a plain field that is still parcelled. The parcel constructor and writeToParcel encode
 * the fields as one fixed sequence, so they must be changed together.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.UserRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Implementing UserRealmProxyInterface gives the class the realmGet$/realmSet$ accessors that
 * Realm's generated proxy overrides for managed instances.
 */
public class User extends RealmObject implements Parcelable,IUser,UserRealmProxyInterface{
    /**
     * Realm primary key. It is a nullable Long, and a null id is parcelled as a single 0 byte with
     * no long after it.
     */
    @PrimaryKey
    private Long id;
    private String email;
    @Ignore
    private String password;
    private Boolean validated;
    private String name;
    private String surnames;
    private String gender;

    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    @JsonIgnore
    private java.util.Date locationTime;
    /**
     * Parcelled as a plain int, so it always arrives with a value, 0 when it was never set.
     */
    private int location;
    private float latitude;
    private float longitude;
    private String image;
    private String language;
    /**
     * Read from and written to the JSON key "country" rather than "region".
     */
    @JsonProperty("country")
    private Region region;
    private String dateOfBirth;
    private Boolean formCompleted;
    private int energyCertificate;
    private String numberFormat;
    /**
     * Parcelled with writeValue, so a null currency comes back as null.
     */
    private Currency currency;
    private String dateFormat;
    private String hourFormat;
    private String firstDayWeek;
    private String distance;
    private String temperature;
    private Boolean newsletter;
    private String sessionToken;

    /**
     * Realm and Jackson both build instances through this no-argument constructor, so it has to
     * stay.
     */
    public User() {
    }

    /**
     * Sets only the id, through the Realm accessor. Every other field keeps its Java default.
     */
    public User(Long id) {
        realmSet$id(id);
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering, adding or removing
     * a read without the same change there shifts every later value into the wrong field.
     */
    protected User(Parcel in) {
        // The leading byte is a presence flag: 0 means null, and any other value means a long
        // follows.
        realmSet$id(in.readByte() == 0 ? null : in.readLong());
        realmSet$email(in.readString());
        // Assigned directly because password has no Realm accessor.
        password = in.readString();
        byte tmpValidated = in.readByte();
        // Three-state Boolean byte. 2 gives null, 0 gives false, and any other value gives true,
        // so the 1 that writeToParcel writes for true becomes Boolean.TRUE.
        realmSet$validated(tmpValidated == 2 ? null : tmpValidated != 0);
        realmSet$name(in.readString());
        realmSet$surnames(in.readString());
        realmSet$gender(in.readString());
        realmSet$image(in.readString());
        realmSet$location(in.readInt());
        long tmpLocationTime = in.readLong();
        // -1 stands for a null date. A Date whose getTime() is exactly -1 therefore also comes
        // back as null.
        realmSet$locationTime(tmpLocationTime != -1 ? new java.util.Date(tmpLocationTime) : null);
        realmSet$latitude(in.readFloat());
        realmSet$longitude(in.readFloat());
        realmSet$language(in.readString());
        byte tmpFormCompleted = in.readByte();
        realmSet$formCompleted(tmpFormCompleted == 2 ? null : tmpFormCompleted != 0);
        realmSet$energyCertificate(in.readInt());
        realmSet$numberFormat(in.readString());
        realmSet$dateOfBirth(in.readString());
        // readValue uses the type tag that writeValue recorded and rebuilds the object with
        // Region's class loader. A null written by writeValue is read back as null.
        realmSet$region((Region) in.readValue(Region.class.getClassLoader()));
        realmSet$currency((Currency) in.readValue(Currency.class.getClassLoader()));
        realmSet$dateFormat(in.readString());
        realmSet$hourFormat(in.readString());
        realmSet$firstDayWeek(in.readString());
        realmSet$distance(in.readString());
        realmSet$temperature(in.readString());
        byte tmpNewsletter = in.readByte();
        realmSet$newsletter(tmpNewsletter == 2 ? null : tmpNewsletter != 0);
        realmSet$sessionToken(in.readString());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the presence flag the constructor expects: 0 alone for null, or 1 followed by the
        // long.
        if (this.getId() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(this.getId());
        }
        dest.writeString(this.getEmail());
        dest.writeString(this.getPassword());
        // Null is encoded as 2 so that it stays distinct from false (0) and true (1).
        if (this.getValidated() == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (this.getValidated() ? 1 : 0));
        }
        dest.writeString(this.getName());
        dest.writeString(this.getSurnames());
        dest.writeString(this.getGender());
        dest.writeString(this.getImage());
        dest.writeInt(this.getLocation());
        // Writes the epoch milliseconds, or -1 when there is no date.
        dest.writeLong(this.getLocationTime() != null ? this.getLocationTime().getTime() : -1L);
        dest.writeFloat(this.getLatitude());
        dest.writeFloat(this.getLongitude());
        dest.writeString(this.getLanguage());
        if (this.getFormCompleted() == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (this.getFormCompleted() ? 1 : 0));
        }
        dest.writeInt(this.getEnergyCertificate());
        dest.writeString(this.getNumberFormat());
        dest.writeString(this.getDateOfBirth());
        // writeValue writes a type tag before the value, and it also handles null, which the
        // constructor's readValue relies on.
        dest.writeValue(this.getRegion());
        dest.writeValue(this.getCurrency());
        dest.writeString(this.getDateFormat());
        dest.writeString(this.getHourFormat());
        dest.writeString(this.getFirstDayWeek());
        dest.writeString(this.getDistance());
        dest.writeString(this.getTemperature());
        if (this.getNewsletter() == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (this.getNewsletter() ? 1 : 0));
        }
        // The session token is the last value in the sequence, matching the constructor's final
        // read.
        dest.writeString(this.getSessionToken());
    }

    @SuppressWarnings("unused")
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };


    /**
     * Public accessors route through realmGet$/realmSet$ instead of the fields, so a managed proxy
     * can redirect them to the database.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    /**
     * Plain field access, because Realm ignores password and has no accessor pair for it.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getValidated() {
        return realmGet$validated();
    }

    public void setValidated(Boolean validated) {
        realmSet$validated(validated);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getSurnames() {
        return realmGet$surnames();
    }

    public void setSurnames(String surnames) {
        realmSet$surnames(surnames);
    }

    public String getGender() {
        return realmGet$gender();
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }


    public int getLocation() {
        return realmGet$location();
    }

    public void setLocation(int location) {
        realmSet$location(location);
    }

    @JsonIgnore
    public java.util.Date getLocationTime() {
        return realmGet$locationTime();
    }

    @JsonIgnore
    public void setLocationTime(java.util.Date locationTime) {
        realmSet$locationTime(locationTime);
    }

    public float getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(float latitude) {
        realmSet$latitude(latitude);
    }

    public float getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(float longitude) {
        realmSet$longitude(longitude);
    }

    public String getLanguage() {
        return realmGet$language();
    }

    public void setLanguage(String language) {
        realmSet$language(language);
    }

    public Boolean getFormCompleted() {
        return realmGet$formCompleted();
    }

    public void setFormCompleted(Boolean formCompleted) {
        realmSet$formCompleted(formCompleted);
    }

    public int getEnergyCertificate() {
        return realmGet$energyCertificate();
    }

    public void setEnergyCertificate(int energyCertificate) {
        realmSet$energyCertificate(energyCertificate);
    }


    public String getNumberFormat() {
        return realmGet$numberFormat();
    }

    public void setNumberFormat(String numberFormat) {
        realmSet$numberFormat(numberFormat);
    }

    public Currency getCurrency() {
        return realmGet$currency();
    }

    public void setCurrency(Currency currency) {
        realmSet$currency(currency);
    }

    public String getDateFormat() {
        return realmGet$dateFormat();
    }

    public void setDateFormat(String dateFormat) {
        realmSet$dateFormat(dateFormat);
    }

    public String getHourFormat() {
        return realmGet$hourFormat();
    }

    public void setHourFormat(String hourFormat) {
        realmSet$hourFormat(hourFormat);
    }

    public String getFirstDayWeek() {
        return realmGet$firstDayWeek();
    }

    public void setFirstDayWeek(String firstDayWeek) {
        realmSet$firstDayWeek(firstDayWeek);
    }

    public String getDistance() {
        return realmGet$distance();
    }

    public void setDistance(String distance) {
        realmSet$distance(distance);
    }

    public String getTemperature() {
        return realmGet$temperature();
    }

    public void setTemperature(String temperature) {
        realmSet$temperature(temperature);
    }

    public Boolean getNewsletter() {
        return realmGet$newsletter();
    }

    public void setNewsletter(Boolean newsletter) {
        realmSet$newsletter(newsletter);
    }

    public String getSessionToken() {
        return realmGet$sessionToken();
    }

    public void setSessionToken(String sessionToken) {
        realmSet$sessionToken(sessionToken);
    }

    public String getDateOfBirth() {
        return realmGet$dateOfBirth();
    }

    public void setDateOfBirth(String dateOfBirth) {
        realmSet$dateOfBirth(dateOfBirth);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public Region getRegion() {
        return realmGet$region();
    }

    public void setRegion(Region region) {
        realmSet$region(region);
    }

    /**
     * On an unmanaged User these accessors read the fields directly. A Realm proxy subclass
     * overrides them to read the stored row instead.
     */
    @Override
    public Currency realmGet$currency() {
        return currency;
    }

    @Override
    public String realmGet$dateFormat() {
        return dateFormat;
    }

    @Override
    public String realmGet$dateOfBirth() {
        return dateOfBirth;
    }

    @Override
    public String realmGet$distance() {
        return distance;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public int realmGet$energyCertificate() {
        return energyCertificate;
    }

    @Override
    public String realmGet$firstDayWeek() {
        return firstDayWeek;
    }

    @Override
    public Boolean realmGet$formCompleted() {
        return formCompleted;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public String realmGet$hourFormat() {
        return hourFormat;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public float realmGet$latitude() {
        return latitude;
    }

    @Override
    public int realmGet$location() {
        return location;
    }

    @Override
    public java.util.Date realmGet$locationTime() {
        return locationTime;
    }

    @Override
    public float realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Boolean realmGet$newsletter() {
        return newsletter;
    }

    @Override
    public String realmGet$numberFormat() {
        return numberFormat;
    }

    @Override
    public Region realmGet$region() {
        return region;
    }

    @Override
    public String realmGet$sessionToken() {
        return sessionToken;
    }

    @Override
    public String realmGet$surnames() {
        return surnames;
    }

    @Override
    public String realmGet$temperature() {
        return temperature;
    }

    @Override
    public Boolean realmGet$validated() {
        return validated;
    }

    /**
     * These setters store into the fields of an unmanaged instance. The public setters and both
     * constructors call them, so changing one here changes every path that sets that value.
     */
    @Override
    public void realmSet$currency(Currency currency) {
        this.currency = currency;
    }

    @Override
    public void realmSet$dateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public void realmSet$dateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    @Override
    public void realmSet$distance(String distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$energyCertificate(int energyCertificate) {
        this.energyCertificate = energyCertificate;
    }

    @Override
    public void realmSet$firstDayWeek(String firstDayWeek) {
        this.firstDayWeek = firstDayWeek;
    }

    @Override
    public void realmSet$formCompleted(Boolean formCompleted) {
        this.formCompleted = formCompleted;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$hourFormat(String hourFormat) {
        this.hourFormat = hourFormat;
    }

    /**
     * The primary key is set through here both by setId and by the User(Long) constructor.
     */
    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$latitude(float latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$location(int location) {
        this.location = location;
    }

    @Override
    public void realmSet$locationTime(java.util.Date locationTime) {
        this.locationTime = locationTime;
    }

    @Override
    public void realmSet$longitude(float longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$newsletter(Boolean newsletter) {
        this.newsletter = newsletter;
    }

    @Override
    public void realmSet$numberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    @Override
    public void realmSet$region(Region region) {
        this.region = region;
    }

    @Override
    public void realmSet$sessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public void realmSet$surnames(String surnames) {
        this.surnames = surnames;
    }

    @Override
    public void realmSet$temperature(String temperature) {
        this.temperature = temperature;
    }

    @Override
    public void realmSet$validated(Boolean validated) {
        this.validated = validated;
    }
}
