/*
 * Holds one device record that Jackson reads from JSON, Realm stores and Android passes between
 * components as a Parcelable. Every public getter and setter goes through a realmGet$/realmSet$
 * accessor from DeviceRealmProxyInterface. In this class those accessors just read or write the
 * matching field, so a subclass that overrides them changes what the getters return. The Parcel
 * constructor and writeToParcel together define one binary layout and must keep the same field
 * order. Equality rests on the id alone, and the mode helpers compare mode with the MODE_
 * constants.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrito.dekaservice.service.Jackson;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.realm.DeviceRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Device extends RealmObject implements Parcelable, DeviceRealmProxyInterface {
    /**
     * Values of the mode field; isModeOff, isModeManual and isModeCalendar compare against these,
     * so any other mode value makes all three return false.
     */
    public static final int MODE_OFF = 0;
    public static final int MODE_MANUAL = 1;
    public static final int MODE_CALENDAR = 2;
    /**
     * Named type values; this class stores type as given and never compares it with them.
     */
    public static final int TYPE_GATEWAY = 1;
    public static final int TYPE_THERMOSTATE = 2;
    public static final int NONE = 0;
    public static final int SECURITY = 1;
    public static final int PRESENCE = 3;
    public static final int EXTENSION_KIT = 3;
    public static final int GEOLOCATION = 4;

    /**
     * Parcelable factory: createFromParcel hands the Parcel to the protected constructor, which
     * reads it back field by field, and newArray returns an array whose slots all start as null.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
    /**
     * The only input to equals and hashCode; it may be null, and writeToParcel then sends a single
     * 0 byte for it.
     */
    @PrimaryKey
    private Long id;
    private int type;
    private int subtype;
    private String name;
    /**
     * Nullable Longs; writeToParcel puts a presence byte before each, so a null costs one byte and
     * a value costs the byte plus eight.
     */
    private Long serialNumber;
    private Long deviceGateId;
    /**
     * Jackson fills this field from the JSON key installationId, and serialization writes it with
     * Installation as the declared type.
     */
    @JsonProperty("installationId")
    @JsonSerialize(as = Installation.class)
    private Installation installation;
    /**
     * Boolean wrappers can be null; in a Parcel each takes one three-valued byte, as noted at
     * writeToParcel.
     */
    private Boolean registered;
    private String registerDate;
    private int mode;
    private Boolean relayInverted;
    private Boolean connected;
    private Boolean deleted;
    /**
     * Primitive numbers stay 0 or 0.0 when the JSON omits them, so a real zero cannot be told from
     * a missing value, unlike the Double energy below.
     */
    private double temperature;
    private int humidity;
    private int battery;
    /**
     * Filled from the lower-case JSON key setpoint rather than setPoint.
     */
    @JsonProperty("setpoint")
    private double setPoint;
    private double calibration;
    private double hysteresis;
    private int brightness;
    /**
     * Parsed by the deserializer class named in the annotation instead of Jackson's default Date
     * handling; in a Parcel it travels as epoch milliseconds.
     */
    @JsonDeserialize(using = Jackson.CustomJsonTimeDeserializerWithoutTimeZone.class)
    private Date nextCalendarTime;
    private String stopCalendarHour;
    private float nextCalendarTemperature;
    /**
     * Filled from the JSON key energyConsumption; as a Double it can stay null when the key is
     * absent.
     */
    @JsonProperty("energyConsumption")
    private Double energy;
    private Boolean relayStatus;
    private Long groupId;
    private int functionMode;

    /**
     * No-argument constructor, which Jackson and Realm use to create an instance before filling
     * its fields.
     */
    public Device() {
    }

    /**
     * Builds a Device carrying only an id; every other field keeps its default of null, false or
     * zero.
     */
    public Device(Long id) {
        setId(id);
    }

    /**
     * Rebuilds a Device in exactly the order writeToParcel wrote it; reading one field out of
     * order shifts every later read. A presence byte of 0 means a null Long or Double, and no
     * value follows it.
     */
    protected Device(Parcel in) {
        setId(in.readByte() == 0 ? null : in.readLong());
        setType(in.readInt());
        setSubtype(in.readInt());
        setName(in.readString());
        setSerialNumber(in.readByte() == 0 ? null : in.readLong());
        setDeviceGateId(in.readByte() == 0 ? null : in.readLong());
        // readValue needs Installation's class loader to rebuild the object that writeValue
        // tagged, and a null written by writeValue reads back as null.
        setInstallation((Installation) in.readValue(Installation.class.getClassLoader()));
        byte registeredVal = in.readByte();
        // Byte 2 gives null, 0 gives false, and any other byte counts as true.
        setRegistered(registeredVal == 0x02 ? null : registeredVal != 0x00);
        setRegisterDate(in.readString());
        setMode(in.readInt());
        byte relayInvertedVal = in.readByte();
        setRelayInverted(relayInvertedVal == 0x02 ? null : relayInvertedVal != 0x00);
        byte connectedVal = in.readByte();
        setConnected(connectedVal == 0x02 ? null : connectedVal != 0x00);
        byte deletedVal = in.readByte();
        setDeleted(deletedVal == 0x02 ? null : deletedVal != 0x00);
        setTemperature(in.readDouble());
        setHumidity(in.readInt());
        setBattery(in.readInt());
        setSetPoint(in.readDouble());
        setCalibration(in.readDouble());
        setHysteresis(in.readDouble());
        setBrightness(in.readInt());
        // -1 is the null marker, so a Date lying exactly -1 ms from the epoch also comes back as
        // null.
        long tmpNextCalendarTime = in.readLong();
        setNextCalendarTime(tmpNextCalendarTime != -1 ? new Date(tmpNextCalendarTime) : null);
        setStopCalendarHour(in.readString());
        // Same presence-byte scheme as the Long fields, with the double read only after a non-zero
        // byte.
        setEnergy(in.readByte() == 0 ? null : in.readDouble());
        byte relayStatusVal = in.readByte();
        setRelayStatus(relayStatusVal == 0x02 ? null : relayStatusVal != 0x00);
        setGroupId(in.readByte() == 0 ? null : in.readLong());
        setFunctionMode(in.readInt());
    }

    /**
     * 0 tells Android the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Nullable Booleans are written as 0/1, or 2 for null
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: id 42 is written as byte 1 then long 42, and a null id as byte 0 alone; the
        // constructor checks that byte before it calls readLong.
        if (realmGet$id() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(realmGet$id());
        }
        dest.writeInt(realmGet$type());
        dest.writeInt(realmGet$subtype());
        dest.writeString(realmGet$name());
        if (realmGet$serialNumber() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(realmGet$serialNumber());
        }
        if (realmGet$deviceGateId() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(realmGet$deviceGateId());
        }
        // writeValue records what kind of value follows, which lets a null installation travel and
        // readValue restore it.
        dest.writeValue(realmGet$installation());
        if (realmGet$registered() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$registered() ? 0x01 : 0x00));
        }
        dest.writeString(realmGet$registerDate());
        dest.writeInt(realmGet$mode());
        if (realmGet$relayInverted() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$relayInverted() ? 0x01 : 0x00));
        }
        if (realmGet$connected() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$connected() ? 0x01 : 0x00));
        }
        if (realmGet$deleted() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$deleted() ? 0x01 : 0x00));
        }
        dest.writeDouble(realmGet$temperature());
        dest.writeInt(realmGet$humidity());
        dest.writeInt(realmGet$battery());
        dest.writeDouble(realmGet$setPoint());
        dest.writeDouble(realmGet$calibration());
        dest.writeDouble(realmGet$hysteresis());
        dest.writeInt(realmGet$brightness());
        // A null Date is written as -1, any other Date as its epoch milliseconds.
        dest.writeLong(realmGet$nextCalendarTime() != null ? realmGet$nextCalendarTime().getTime() : -1);
        dest.writeString(realmGet$stopCalendarHour());
        // The double follows only when energy is non-null, after a presence byte of 1.
        if (realmGet$energy() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(realmGet$energy());
        }
        if (realmGet$relayStatus() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$relayStatus() ? 0x01 : 0x00));
        }
        if (realmGet$groupId() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(realmGet$groupId());
        }
        // Last field written; a field added after it must also be read at the very end of the
        // Parcel constructor.
        dest.writeInt(realmGet$functionMode());
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public Long getSerialNumber() {
        return realmGet$serialNumber();
    }

    public void setSerialNumber(Long serialNumber) {
        realmSet$serialNumber(serialNumber);
    }

    public Installation getInstallation() {
        return realmGet$installation();
    }

    public void setInstallation(Installation installation) {
        realmSet$installation(installation);
    }

    public Boolean getRegistered() {
        return realmGet$registered();
    }

    public void setRegistered(Boolean registered) {
        realmSet$registered(registered);
    }

    public String getRegisterDate() {
        return realmGet$registerDate();
    }

    public void setRegisterDate(String registerDate) {
        realmSet$registerDate(registerDate);
    }

    public int getMode() {
        return realmGet$mode();
    }

    public void setMode(int mode) {
        realmSet$mode(mode);
    }

    public Boolean getRelayInverted() {
        return realmGet$relayInverted();
    }

    public void setRelayInverted(Boolean relayInverted) {
        realmSet$relayInverted(relayInverted);
    }

    public Boolean getConnected() {
        return realmGet$connected();
    }

    public void setConnected(Boolean connected) {
        realmSet$connected(connected);
    }

    public Boolean getDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(Boolean deleted) {
        realmSet$deleted(deleted);
    }

    public int getSubtype() {
        return realmGet$subtype();
    }

    public void setSubtype(int subtype) {
        realmSet$subtype(subtype);
    }

    public Long getDeviceGateId() {
        return realmGet$deviceGateId();
    }

    public void setDeviceGateId(Long deviceGateId) {
        realmSet$deviceGateId(deviceGateId);
    }

    public double getTemperature() {
        return realmGet$temperature();
    }

    public void setTemperature(double temperature) {
        realmSet$temperature(temperature);
    }

    public int getHumidity() {
        return realmGet$humidity();
    }

    public void setHumidity(int humidity) {
        realmSet$humidity(humidity);
    }

    public int getBattery() {
        return realmGet$battery();
    }

    public void setBattery(int battery) {
        realmSet$battery(battery);
    }

    public double getSetPoint() {
        return realmGet$setPoint();
    }

    public void setSetPoint(double setPoint) {
        realmSet$setPoint(setPoint);
    }

    public double getCalibration() {
        return realmGet$calibration();
    }

    public void setCalibration(double calibration) {
        realmSet$calibration(calibration);
    }

    public double getHysteresis() {
        return realmGet$hysteresis();
    }

    public void setHysteresis(double hysteresis) {
        realmSet$hysteresis(hysteresis);
    }

    public int getBrightness() {
        return realmGet$brightness();
    }

    public void setBrightness(int brightness) {
        realmSet$brightness(brightness);
    }

    public Date getNextCalendarTime() {
        return realmGet$nextCalendarTime();
    }

    public void setNextCalendarTime(Date nextCalendarTime) {
        realmSet$nextCalendarTime(nextCalendarTime);
    }

    public String getStopCalendarHour() {
        return realmGet$stopCalendarHour();
    }

    public void setStopCalendarHour(String stopCalendarHour) {
        realmSet$stopCalendarHour(stopCalendarHour);
    }

    public float getNextCalendarTemperature() {
        return realmGet$nextCalendarTemperature();
    }

    public void setNextCalendarTemperature(float nextCalendarTemperature) {
        realmSet$nextCalendarTemperature(nextCalendarTemperature);
    }

    public Double getEnergy() {
        return realmGet$energy();
    }

    public void setEnergy(Double energy) {
        realmSet$energy(energy);
    }

    public Boolean getRelayStatus() {
        return realmGet$relayStatus();
    }

    public void setRelayStatus(Boolean relayStatus) {
        realmSet$relayStatus(relayStatus);
    }

    /**
     * True only when mode equals MODE_MANUAL; since the three constants differ, at most one of the
     * mode checks is true at a time.
     */
    public boolean isModeManual() {
        return realmGet$mode() == MODE_MANUAL;
    }

    public boolean isModeOff() {
        return realmGet$mode() == MODE_OFF;
    }

    public boolean isModeCalendar() {
        return realmGet$mode() == MODE_CALENDAR;
    }

    public Long getGroupId() {
        return realmGet$groupId();
    }

    public void setGroupId(Long groupId) {
        realmSet$groupId(groupId);
    }

    public int getFunctionMode() {
        return realmGet$functionMode();
    }

    public void setFunctionMode(int functionMode) {
        realmSet$functionMode(functionMode);
    }

    /**
     * Two Devices are equal when they have the same class and equal ids, whatever their other
     * fields hold; two with null ids are equal too. Because getClass is compared, an instance of
     * any subclass never equals a plain Device.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Device device = (Device) o;

        return realmGet$id() != null ? realmGet$id().equals(device.realmGet$id()) : device.realmGet$id() == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: the id's hash, or 0 when the id is null.
        return realmGet$id() != null ? realmGet$id().hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns the name, which may be null, so string concatenation shows "null" for a device
        // with no name.
        return getName();
    }

    /**
     * Read accessors required by DeviceRealmProxyInterface; each returns its backing field with no
     * checks.
     */
    @Override
    public int realmGet$battery() {
        return battery;
    }

    @Override
    public int realmGet$brightness() {
        return brightness;
    }

    @Override
    public double realmGet$calibration() {
        return calibration;
    }

    @Override
    public Boolean realmGet$connected() {
        return connected;
    }

    @Override
    public Boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public Long realmGet$deviceGateId() {
        return deviceGateId;
    }

    @Override
    public Double realmGet$energy() {
        return energy;
    }

    @Override
    public int realmGet$functionMode() {
        return functionMode;
    }

    @Override
    public Long realmGet$groupId() {
        return groupId;
    }

    @Override
    public int realmGet$humidity() {
        return humidity;
    }

    @Override
    public double realmGet$hysteresis() {
        return hysteresis;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Installation realmGet$installation() {
        return installation;
    }

    @Override
    public int realmGet$mode() {
        return mode;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public float realmGet$nextCalendarTemperature() {
        return nextCalendarTemperature;
    }

    @Override
    public Date realmGet$nextCalendarTime() {
        return nextCalendarTime;
    }

    @Override
    public String realmGet$registerDate() {
        return registerDate;
    }

    @Override
    public Boolean realmGet$registered() {
        return registered;
    }

    @Override
    public Boolean realmGet$relayInverted() {
        return relayInverted;
    }

    @Override
    public Boolean realmGet$relayStatus() {
        return relayStatus;
    }

    @Override
    public Long realmGet$serialNumber() {
        return serialNumber;
    }

    @Override
    public double realmGet$setPoint() {
        return setPoint;
    }

    @Override
    public String realmGet$stopCalendarHour() {
        return stopCalendarHour;
    }

    @Override
    public int realmGet$subtype() {
        return subtype;
    }

    @Override
    public double realmGet$temperature() {
        return temperature;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    /**
     * Write accessors; each stores its argument unchanged, so any value, such as a negative
     * battery or an unknown mode, is kept as given.
     */
    @Override
    public void realmSet$battery(int battery) {
        this.battery = battery;
    }

    @Override
    public void realmSet$brightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void realmSet$calibration(double calibration) {
        this.calibration = calibration;
    }

    @Override
    public void realmSet$connected(Boolean connected) {
        this.connected = connected;
    }

    @Override
    public void realmSet$deleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$deviceGateId(Long deviceGateId) {
        this.deviceGateId = deviceGateId;
    }

    @Override
    public void realmSet$energy(Double energy) {
        this.energy = energy;
    }

    @Override
    public void realmSet$functionMode(int functionMode) {
        this.functionMode = functionMode;
    }

    @Override
    public void realmSet$groupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$humidity(int humidity) {
        this.humidity = humidity;
    }

    @Override
    public void realmSet$hysteresis(double hysteresis) {
        this.hysteresis = hysteresis;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$installation(Installation installation) {
        this.installation = installation;
    }

    @Override
    public void realmSet$mode(int mode) {
        this.mode = mode;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$nextCalendarTemperature(float nextCalendarTemperature) {
        this.nextCalendarTemperature = nextCalendarTemperature;
    }

    @Override
    public void realmSet$nextCalendarTime(Date nextCalendarTime) {
        this.nextCalendarTime = nextCalendarTime;
    }

    @Override
    public void realmSet$registerDate(String registerDate) {
        this.registerDate = registerDate;
    }

    @Override
    public void realmSet$registered(Boolean registered) {
        this.registered = registered;
    }

    @Override
    public void realmSet$relayInverted(Boolean relayInverted) {
        this.relayInverted = relayInverted;
    }

    @Override
    public void realmSet$relayStatus(Boolean relayStatus) {
        this.relayStatus = relayStatus;
    }

    @Override
    public void realmSet$serialNumber(Long serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void realmSet$setPoint(double setPoint) {
        this.setPoint = setPoint;
    }

    @Override
    public void realmSet$stopCalendarHour(String stopCalendarHour) {
        this.stopCalendarHour = stopCalendarHour;
    }

    @Override
    public void realmSet$subtype(int subtype) {
        this.subtype = subtype;
    }

    @Override
    public void realmSet$temperature(double temperature) {
        this.temperature = temperature;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
