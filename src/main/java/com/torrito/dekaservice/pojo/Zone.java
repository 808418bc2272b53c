/*
 * A zone's settings record (name, state, smart and geolocation flags, presence times, manual
 * limits, holiday range and calendar flag) that Realm stores and that Android can pass between
 * components as a Parcel. Every public getter and setter goes through the matching realmGet$ or
 * realmSet$ method instead of the field. So a subclass that overrides those accessors changes
 * where values live without any caller noticing. writeToParcel and the Parcel constructor form one
 * wire format: both walk the fields in the same fixed order with the same null markers, so a field
 * added, removed or moved must change in both together.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.ZoneRealmProxyInterface;

import java.util.Date;

/**
 * Implementing ZoneRealmProxyInterface makes the realmGet$/realmSet$ pairs at the bottom the
 * single place each field is read or written.
 */
public class Zone extends RealmObject implements Parcelable, ZoneRealmProxyInterface
{

    /**
     * Nullable wrapper, so the Parcel format spends a leading byte to say whether a value follows.
     */
    private Long id;
    private String name;
    private int state;
    /**
     * This and the other Boolean wrappers may be null, which the Parcel format keeps apart from
     * false with a third marker byte.
     */
    private Boolean smart;
    private Boolean geolocation;
    private double radioGeolocation;
    private Boolean presence;
    private int presenceHour;
    private int presenceMinutes;
    private String lastTimePresence;
    private int lastTimePresenceMinutes;
    private int manualHourLimit;
    private int manualMinutesLimit;
    private Boolean holidays;
    /**
     * Both holiday dates travel through a Parcel as epoch milliseconds, with -1 standing for null.
     */
    private Date holidaysSince;
    private Date holidaysUntil;
    private Boolean calendar;

    /**
     * Realm creates instances through a public no-argument constructor, so this one has to remain.
     */
    public Zone(){
        super();
    }
    
    /**
     * Rebuilds a zone from a Parcel filled by writeToParcel, reached through CREATOR. Reads must
     * keep exactly the same order and widths, or every later field is taken from the wrong offset.
     */
    protected Zone(Parcel in)
    {
        // A 0x00 marker means no id was written, so no long is read. For example, a null id is the
        // single byte 0x00, while id 7 is 0x01 followed by the long 7.
        realmSet$id(in.readByte() == 0x00 ? null : in.readLong());
        realmSet$name(in.readString());
        realmSet$state(in.readInt());
        byte smartVal = in.readByte();
        // Tri-state decode used for all five Boolean fields: 0x02 gives null, 0x00 gives false and
        // any other byte gives true.
        realmSet$smart(smartVal == 0x02 ? null : smartVal != 0x00);
        byte geolocationVal = in.readByte();
        realmSet$geolocation(geolocationVal == 0x02 ? null : geolocationVal != 0x00);
        realmSet$radioGeolocation(in.readDouble());
        byte presenceVal = in.readByte();
        realmSet$presence(presenceVal == 0x02 ? null : presenceVal != 0x00);
        realmSet$presenceHour(in.readInt());
        realmSet$presenceMinutes(in.readInt());
        realmSet$lastTimePresence(in.readString());
        realmSet$lastTimePresenceMinutes(in.readInt());
        realmSet$manualHourLimit(in.readInt());
        realmSet$manualMinutesLimit(in.readInt());
        byte holidaysVal = in.readByte();
        realmSet$holidays(holidaysVal == 0x02 ? null : holidaysVal != 0x00);
        long tmpHolidaysSince = in.readLong();
        // -1 is the null marker written by writeToParcel. Any other value becomes a Date that many
        // milliseconds after the epoch, so 0 gives the epoch itself.
        realmSet$holidaysSince(tmpHolidaysSince != -1 ? new Date(tmpHolidaysSince) : null);
        long tmpHolidaysUntil = in.readLong();
        realmSet$holidaysUntil(tmpHolidaysUntil != -1 ? new Date(tmpHolidaysUntil) : null);
        byte calendarVal = in.readByte();
        realmSet$calendar(calendarVal == 0x02 ? null : calendarVal != 0x00);
    }

    /**
     * 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them back; the flags argument
     * does not change the output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The id is the only nullable number, so it gets a 0x00/0x01 presence byte instead of the
        // three-value scheme used for the Boolean fields.
        if (realmGet$id() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(realmGet$id());
        }
        // Parcel.writeString accepts null, so name and lastTimePresence need no separate marker.
        dest.writeString(realmGet$name());
        dest.writeInt(realmGet$state());
        // Boolean encoding: null is written as 0x02, true as 0x01 and false as 0x00, matching the
        // decode in the constructor.
        if (realmGet$smart() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$smart() ? 0x01 : 0x00));
        }
        if (realmGet$geolocation() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$geolocation() ? 0x01 : 0x00));
        }
        dest.writeDouble(realmGet$radioGeolocation());
        if (realmGet$presence() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$presence() ? 0x01 : 0x00));
        }
        dest.writeInt(realmGet$presenceHour());
        dest.writeInt(realmGet$presenceMinutes());
        dest.writeString(realmGet$lastTimePresence());
        dest.writeInt(realmGet$lastTimePresenceMinutes());
        dest.writeInt(realmGet$manualHourLimit());
        dest.writeInt(realmGet$manualMinutesLimit());
        if (realmGet$holidays() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$holidays() ? 0x01 : 0x00));
        }
        // A null date is written as -1, so the reader always consumes a fixed eight bytes for each
        // date.
        dest.writeLong(realmGet$holidaysSince() != null ? realmGet$holidaysSince().getTime() : -1);
        dest.writeLong(realmGet$holidaysUntil() != null ? realmGet$holidaysUntil().getTime() : -1);
        if (realmGet$calendar() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$calendar() ? 0x01 : 0x00));
        }
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling a Zone, so its name and
     * public static modifiers must stay. It is reached that way rather than by direct reference,
     * hence the suppressed warning.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Zone> CREATOR = new Parcelable.Creator<Zone>()
    {
        @Override
        public Zone createFromParcel(Parcel in)
        {
            // Delegates to the Parcel constructor, which reads the stream in writeToParcel's
            // order.
            return new Zone(in);
        }

        @Override
        public Zone[] newArray(int size)
        {
            // Supplies empty slots that Parcel fills when reading an array of zones.
            return new Zone[size];
        }
    };

    /**
     * Each public accessor below delegates to a realmGet$ or realmSet$ method. Keeping that
     * indirection lets an overriding accessor see every read and write.
     */
    public Long getId() {
        return this.realmGet$id();
    }

    public void setId(Long id) {
        this.realmSet$id(id);
    }

    public String getName() {
        return this.realmGet$name();
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public int getState() {
        return this.realmGet$state();
    }

    public void setState(int state) {
        this.realmSet$state(state);
    }

    public Boolean getSmart() {
        return this.realmGet$smart();
    }

    public void setSmart(Boolean smart) {
        this.realmSet$smart(smart);
    }

    public Boolean getGeolocation() {
        return this.realmGet$geolocation();
    }

    public void setGeolocation(Boolean geolocation) {
        this.realmSet$geolocation(geolocation);
    }

    public double getRadioGeolocation() {
        return this.realmGet$radioGeolocation();
    }

    public void setRadioGeolocation(double radioGeolocation) {
        this.realmSet$radioGeolocation(radioGeolocation);
    }

    public Boolean getPresence() {
        return this.realmGet$presence();
    }

    public void setPresence(Boolean presence) {
        this.realmSet$presence(presence);
    }

    public int getPresenceHour() {
        return this.realmGet$presenceHour();
    }

    public void setPresenceHour(int presenceHour) {
        this.realmSet$presenceHour(presenceHour);
    }

    public int getPresenceMinutes() {
        return this.realmGet$presenceMinutes();
    }

    public void setPresenceMinutes(int presenceMinutes) {
        this.realmSet$presenceMinutes(presenceMinutes);
    }

    public String getLastTimePresence() {
        return this.realmGet$lastTimePresence();
    }

    public void setLastTimePresence(String lastTimePresence) {
        this.realmSet$lastTimePresence(lastTimePresence);
    }

    public int getLastTimePresenceMinutes() {
        return this.realmGet$lastTimePresenceMinutes();
    }

    public void setLastTimePresenceMinutes(int lastTimePresenceMinutes) {
        this.realmSet$lastTimePresenceMinutes(lastTimePresenceMinutes);
    }

    public int getManualHourLimit() {
        return this.realmGet$manualHourLimit();
    }

    public void setManualHourLimit(int manualHourLimit) {
        this.realmSet$manualHourLimit(manualHourLimit);
    }

    public int getManualMinutesLimit() {
        return this.realmGet$manualMinutesLimit();
    }

    public void setManualMinutesLimit(int manualMinutesLimit) {
        this.realmSet$manualMinutesLimit(manualMinutesLimit);
    }

    public Boolean getHolidays() {
        return this.realmGet$holidays();
    }

    public void setHolidays(Boolean holidays) {
        this.realmSet$holidays(holidays);
    }

    public Date getHolidaysSince() {
        return this.realmGet$holidaysSince();
    }

    public void setHolidaysSince(Date holidaysSince) {
        this.realmSet$holidaysSince(holidaysSince);
    }

    public Date getHolidaysUntil() {
        return this.realmGet$holidaysUntil();
    }

    public void setHolidaysUntil(Date holidaysUntil) {
        this.realmSet$holidaysUntil(holidaysUntil);
    }

    public Boolean getCalendar() {
        return this.realmGet$calendar();
    }

    public void setCalendar(Boolean calendar) {
        this.realmSet$calendar(calendar);
    }

    /**
     * Field-backed accessor pairs required by ZoneRealmProxyInterface. They are the only code in
     * the class that touches the private fields; the public accessors and the parcel code all go
     * through them.
     */
    @Override public Boolean realmGet$calendar() {
        return calendar;
    }

    @Override public Boolean realmGet$geolocation() {
        return geolocation;
    }

    @Override public Boolean realmGet$holidays() {
        return holidays;
    }

    @Override public Date realmGet$holidaysSince() {
        return holidaysSince;
    }

    @Override public Date realmGet$holidaysUntil() {
        return holidaysUntil;
    }

    @Override public Long realmGet$id() {
        return id;
    }

    @Override public String realmGet$lastTimePresence() {
        return lastTimePresence;
    }

    @Override public int realmGet$lastTimePresenceMinutes() {
        return lastTimePresenceMinutes;
    }

    @Override public int realmGet$manualHourLimit() {
        return manualHourLimit;
    }

    @Override public int realmGet$manualMinutesLimit() {
        return manualMinutesLimit;
    }

    @Override public String realmGet$name() {
        return name;
    }

    @Override public Boolean realmGet$presence() {
        return presence;
    }

    @Override public int realmGet$presenceHour() {
        return presenceHour;
    }

    @Override public int realmGet$presenceMinutes() {
        return presenceMinutes;
    }

    @Override public double realmGet$radioGeolocation() {
        return radioGeolocation;
    }

    @Override public Boolean realmGet$smart() {
        return smart;
    }

    @Override public int realmGet$state() {
        return state;
    }

    @Override public void realmSet$calendar(Boolean value) {
        this.calendar = value;
    }

    @Override public void realmSet$geolocation(Boolean value) {
        this.geolocation = value;
    }

    @Override public void realmSet$holidays(Boolean value) {
        this.holidays = value;
    }

    /**
     * The reference is stored as given and not copied, so later changes to the caller's Date
     * object show through this zone.
     */
    @Override public void realmSet$holidaysSince(Date value) {
        this.holidaysSince = value;
    }

    @Override public void realmSet$holidaysUntil(Date value) {
        this.holidaysUntil = value;
    }

    @Override public void realmSet$id(Long value) {
        this.id = value;
    }

    @Override public void realmSet$lastTimePresence(String value) {
        this.lastTimePresence = value;
    }

    @Override public void realmSet$lastTimePresenceMinutes(int value) {
        this.lastTimePresenceMinutes = value;
    }

    @Override public void realmSet$manualHourLimit(int value) {
        this.manualHourLimit = value;
    }

    @Override public void realmSet$manualMinutesLimit(int value) {
        this.manualMinutesLimit = value;
    }

    @Override public void realmSet$name(String value) {
        this.name = value;
    }

    @Override public void realmSet$presence(Boolean value) {
        this.presence = value;
    }

    @Override public void realmSet$presenceHour(int value) {
        this.presenceHour = value;
    }

    @Override public void realmSet$presenceMinutes(int value) {
        this.presenceMinutes = value;
    }

    @Override public void realmSet$radioGeolocation(double value) {
        this.radioGeolocation = value;
    }

    @Override public void realmSet$smart(Boolean value) {
        this.smart = value;
    }

    @Override public void realmSet$state(int value) {
        this.state = value;
    }
}
