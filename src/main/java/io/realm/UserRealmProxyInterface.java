/*
 * Declares one realmGet$ and one realmSet$ accessor for each stored User field, each typed as its
 * field. Realm reads and writes the row through these pairs.
 */
package io.realm;

/**
 * The @Ignore password field is not stored, so it has no pair here.
 */
public interface UserRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public Boolean realmGet$validated();
    public void realmSet$validated(Boolean value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$surnames();
    public void realmSet$surnames(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    /**
     * locationTime is a Date, while dateOfBirth is kept as text.
     */
    public java.util.Date realmGet$locationTime();
    public void realmSet$locationTime(java.util.Date value);
    /**
     * location, latitude, longitude and energyCertificate are primitives, so they can never be
     * null and read as 0 when unset.
     */
    public int realmGet$location();
    public void realmSet$location(int value);
    public float realmGet$latitude();
    public void realmSet$latitude(float value);
    public float realmGet$longitude();
    public void realmSet$longitude(float value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$language();
    public void realmSet$language(String value);
    /**
     * Region and currency are linked objects stored as rows of their own.
     */
    public com.torrito.dekaservice.pojo.Region realmGet$region();
    public void realmSet$region(com.torrito.dekaservice.pojo.Region value);
    public String realmGet$dateOfBirth();
    public void realmSet$dateOfBirth(String value);
    public Boolean realmGet$formCompleted();
    public void realmSet$formCompleted(Boolean value);
    public int realmGet$energyCertificate();
    public void realmSet$energyCertificate(int value);
    public String realmGet$numberFormat();
    public void realmSet$numberFormat(String value);
    public com.torrito.dekaservice.pojo.Currency realmGet$currency();
    public void realmSet$currency(com.torrito.dekaservice.pojo.Currency value);
    public String realmGet$dateFormat();
    public void realmSet$dateFormat(String value);
    public String realmGet$hourFormat();
    public void realmSet$hourFormat(String value);
    public String realmGet$firstDayWeek();
    public void realmSet$firstDayWeek(String value);
    public String realmGet$distance();
    public void realmSet$distance(String value);
    /**
     * Temperature and distance are Strings here, unlike Device's numeric temperature with the same
     * name, so values cannot be moved between the two without conversion.
     */
    public String realmGet$temperature();
    public void realmSet$temperature(String value);
    public Boolean realmGet$newsletter();
    public void realmSet$newsletter(Boolean value);
    /**
     * The session token is stored in the same row as the profile fields.
     */
    public String realmGet$sessionToken();
    public void realmSet$sessionToken(String value);
}
