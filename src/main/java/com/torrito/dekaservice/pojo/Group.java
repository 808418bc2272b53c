/*
 * Holds one group's settings as a Realm-stored object that can also be passed in an Android
 * Parcel. It carries identifiers for the group, its master and its connected relay, a Zone, a
 * BoilerBrand, two integer codes and eight nullable yes/no flags. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, since a Parcel carries no
 * field names, and a field inserted on one side only shifts every later read. Nullable Long fields
 * use a presence byte, nullable Boolean fields use a three-state byte, and the two object fields
 * go through writeValue/readValue.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

public class Group extends RealmObject implements Parcelable {

	private Long id;

	private Zone zone;

	private Long masterId;
	
	private Long relayConnectedId;
	
	private int systemType;

	/**
	 * The nullable flags here and below keep three states: true, false and not set.
	 */
	private Boolean relayStatus;

	private int whoControlsRelay;
	
	private Boolean securityTemperature;

	private Boolean off;

	private Boolean holidays;

	private Boolean presence;

	private Boolean geolocation;

	private Boolean manual;

	private Boolean calendar;

	private BoilerBrand boilerBrand;
	
	
	// Constructors

	public Group() {
		super();
	}
	
	// Getters and Setters

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Zone getZone() {
		return zone;
	}

	public void setZone(Zone zone) {
		this.zone = zone;
	}

	public Long getMasterId() {
		return masterId;
	}

	public void setMasterId(Long masterId) {
		this.masterId = masterId;
	}

	public Long getRelayConnectedId() {
		return relayConnectedId;
	}

	public void setRelayConnectedId(Long relayConnectedId) {
		this.relayConnectedId = relayConnectedId;
	}

	public int getSystemType() {
		return systemType;
	}

	public void setSystemType(int systemType) {
		this.systemType = systemType;
	}

	public Boolean getRelayStatus() {
		return relayStatus;
	}

	public void setRelayStatus(Boolean relayStatus) {
		this.relayStatus = relayStatus;
	}

	public Boolean getOff() {
		return off;
	}

	public void setOff(Boolean off) {
		this.off = off;
	}

	public Boolean getHolidays() {
		return holidays;
	}

	public void setHolidays(Boolean holidays) {
		this.holidays = holidays;
	}

	public Boolean getPresence() {
		return presence;
	}

	public void setPresence(Boolean presence) {
		this.presence = presence;
	}

	public Boolean getGeolocation() {
		return geolocation;
	}

	public void setGeolocation(Boolean geolocation) {
		this.geolocation = geolocation;
	}

	public Boolean getManual() {
		return manual;
	}

	public void setManual(Boolean manual) {
		this.manual = manual;
	}

	public Boolean getCalendar() {
		return calendar;
	}

	public void setCalendar(Boolean calendar) {
		this.calendar = calendar;
	}

	public int getWhoControlsRelay() {
		return whoControlsRelay;
	}

	public void setWhoControlsRelay(int whoControlsRelay) {
		this.whoControlsRelay = whoControlsRelay;
	}

	public Boolean getSecurityTemperature() {
		return securityTemperature;
	}

	public void setSecurityTemperature(Boolean securityTemperature) {
		this.securityTemperature = securityTemperature;
	}

	public BoilerBrand getBoilerBrand() {
		return boilerBrand;
	}

	public void setBoilerBrand(BoilerBrand boilerBrand) {
		this.boilerBrand = boilerBrand;
	}

	// Parcelable
	
	protected Group(Parcel in) {
		// A 0 byte marks a null Long; otherwise the long follows. The same scheme is used for
		// masterId and relayConnectedId.
		id = in.readByte() == 0x00 ? null : in.readLong();
		// The class loader is passed so that readValue can build the object's own class when
		// unparcelling.
		zone = (Zone) in.readValue(Zone.class.getClassLoader());
		masterId = in.readByte() == 0x00 ? null : in.readLong();
		relayConnectedId = in.readByte() == 0x00 ? null : in.readLong();
		systemType = in.readInt();
		byte relayStatusVal = in.readByte();
		// Byte 2 restores null, byte 0 gives false, and any other byte gives true, including the 1
		// that is written for true.
		relayStatus = relayStatusVal == 0x02 ? null : relayStatusVal != 0x00;
		whoControlsRelay = in.readInt();
		byte securityTemperatureVal = in.readByte();
		securityTemperature = securityTemperatureVal == 0x02 ? null : securityTemperatureVal != 0x00;
		byte offVal = in.readByte();
		off = offVal == 0x02 ? null : offVal != 0x00;
		byte holidaysVal = in.readByte();
		holidays = holidaysVal == 0x02 ? null : holidaysVal != 0x00;
		byte presenceVal = in.readByte();
		presence = presenceVal == 0x02 ? null : presenceVal != 0x00;
		byte geolocationVal = in.readByte();
		geolocation = geolocationVal == 0x02 ? null : geolocationVal != 0x00;
		byte manualVal = in.readByte();
		manual = manualVal == 0x02 ? null : manualVal != 0x00;
		byte calendarVal = in.readByte();
		calendar = calendarVal == 0x02 ? null : calendarVal != 0x00;
		boilerBrand = (BoilerBrand) in.readValue(BoilerBrand.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes follow exactly the read order in the Parcel constructor: id, zone, masterId,
		// relayConnectedId, systemType, relayStatus and whoControlsRelay, then the six remaining
		// flags, then boilerBrand.
		if (id == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(id);
		}
		dest.writeValue(zone);
		if (masterId == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(masterId);
		}
		if (relayConnectedId == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(relayConnectedId);
		}

		dest.writeInt(systemType);

		// Null is written as 2 rather than 0 so it stays distinct from false. For example, a null
		// relayStatus writes 2, true writes 1 and false writes 0.
		if (relayStatus == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (relayStatus ? 0x01 : 0x00));
		}
		// The int fields have no null marker, so they are written directly between the flags to
		// keep their place in the sequence.
		dest.writeInt(whoControlsRelay);
		if (securityTemperature == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (securityTemperature ? 0x01 : 0x00));
		}
		if (off == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (off ? 0x01 : 0x00));
		}
		if (holidays == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (holidays ? 0x01 : 0x00));
		}
		if (presence == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (presence ? 0x01 : 0x00));
		}
		if (geolocation == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (geolocation ? 0x01 : 0x00));
		}
		if (manual == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (manual ? 0x01 : 0x00));
		}
		if (calendar == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (calendar ? 0x01 : 0x00));
		}
		// Written last, matching the final readValue in the constructor.
		dest.writeValue(boilerBrand);
	}

	/**
	 * Lets Android rebuild a Group from a Parcel through the protected constructor, and create
	 * typed arrays for lists of groups.
	 */
	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
		@Override
		public Group createFromParcel(Parcel in) {
			return new Group(in);
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};
}
