/*
 * Declares one realmGet$ and one realmSet$ accessor for each stored Device field, each typed as
 * its field. Realm reads and writes the row through these pairs.
 */
package io.realm;

/**
 * The installation link is a stored object of its own; the Boolean, Long, Double and Date fields can be null.
 */
public interface DeviceRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    /**
     * The int, double and float fields cannot hold null, so an unset value reads as 0.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$subtype();
    public void realmSet$subtype(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The serial number and gate id are boxed Longs and can be null, unlike type and subtype.
     */
    public Long realmGet$serialNumber();
    public void realmSet$serialNumber(Long value);
    public Long realmGet$deviceGateId();
    public void realmSet$deviceGateId(Long value);
    public com.torrito.dekaservice.pojo.Installation realmGet$installation();
    public void realmSet$installation(com.torrito.dekaservice.pojo.Installation value);
    public Boolean realmGet$registered();
    public void realmSet$registered(Boolean value);
    /**
     * The register date is kept as text, while nextCalendarTime is a Date.
     */
    public String realmGet$registerDate();
    public void realmSet$registerDate(String value);
    public int realmGet$mode();
    public void realmSet$mode(int value);
    public Boolean realmGet$relayInverted();
    public void realmSet$relayInverted(Boolean value);
    public Boolean realmGet$connected();
    public void realmSet$connected(Boolean value);
    public Boolean realmGet$deleted();
    public void realmSet$deleted(Boolean value);
    public double realmGet$temperature();
    public void realmSet$temperature(double value);
    public int realmGet$humidity();
    public void realmSet$humidity(int value);
    public int realmGet$battery();
    public void realmSet$battery(int value);
    public double realmGet$setPoint();
    public void realmSet$setPoint(double value);
    public double realmGet$calibration();
    public void realmSet$calibration(double value);
    public double realmGet$hysteresis();
    public void realmSet$hysteresis(double value);
    public int realmGet$brightness();
    public void realmSet$brightness(int value);
    public java.util.Date realmGet$nextCalendarTime();
    public void realmSet$nextCalendarTime(java.util.Date value);
    public String realmGet$stopCalendarHour();
    public void realmSet$stopCalendarHour(String value);
    /**
     * This is a float, while temperature and setPoint are doubles, so mixing them widens or
     * narrows the value.
     */
    public float realmGet$nextCalendarTemperature();
    public void realmSet$nextCalendarTemperature(float value);
    public Double realmGet$energy();
    public void realmSet$energy(Double value);
    public Boolean realmGet$relayStatus();
    public void realmSet$relayStatus(Boolean value);
    /**
     * The group is referred to by its number, not as a linked object the way installation is.
     */
    public Long realmGet$groupId();
    public void realmSet$groupId(Long value);
    public int realmGet$functionMode();
    public void realmSet$functionMode(int value);
}
