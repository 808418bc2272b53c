/*
 * Declares paired get and set accessors for a time zone's id and name.
 */
package io.realm;

public interface TimeZoneRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
