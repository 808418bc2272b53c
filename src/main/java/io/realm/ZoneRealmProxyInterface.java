/*
 * Declares a get and set accessor pair for each stored field of a zone record. Implementations
 * read and write every value through these pairs.
 */
package io.realm;

public interface ZoneRealmProxyInterface {
    /**
     * The id is a boxed Long, so it may be null, unlike the int and double fields below.
     */
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$state();
    public void realmSet$state(int value);
    public int realmGet$presenceHour();
    public void realmSet$presenceHour(int value);
    public int realmGet$presenceMinutes();
    public void realmSet$presenceMinutes(int value);
    public int realmGet$lastTimePresenceMinutes();
    public void realmSet$lastTimePresenceMinutes(int value);
    public int realmGet$manualMinutesLimit();
    public void realmSet$manualMinutesLimit(int value);
    public int realmGet$manualHourLimit();
    public void realmSet$manualHourLimit(int value);
    /**
     * This is a String, kept apart from the int minute field above; nothing here ties the two
     * together.
     */
    public String realmGet$lastTimePresence();
    public void realmSet$lastTimePresence(String value);
    public double realmGet$radioGeolocation();
    public void realmSet$radioGeolocation(double value);
    /**
     * Boxed Boolean flags can be true, false or null, so callers that unbox them directly must
     * guard against null.
     */
    public Boolean realmGet$smart();
    public void realmSet$smart(Boolean value);
    public Boolean realmGet$holidays();
    public void realmSet$holidays(Boolean value);
    /**
     * Both holiday bounds are mutable java.util.Date values, and nothing here requires the since
     * value to come before the until value.
     */
    public java.util.Date realmGet$holidaysUntil();
    public void realmSet$holidaysUntil(java.util.Date value);
    public java.util.Date realmGet$holidaysSince();
    public void realmSet$holidaysSince(java.util.Date value);
    public Boolean realmGet$calendar();
    public void realmSet$calendar(Boolean value);
    public Boolean realmGet$geolocation();
    public void realmSet$geolocation(Boolean value);
    public Boolean realmGet$presence();
    public void realmSet$presence(Boolean value);
}
