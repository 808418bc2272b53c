/*
 * Holds one invitation record that is stored as a Realm object, mapped to and from JSON by Jackson
 * annotations, and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in the same order (id, user, userInvited, house, device, state,
 * then the four dates), because a parcel carries no field names and one mismatch shifts every
 * later read. Nullable Longs use a leading 0/1 flag byte, and dates use -1 for null.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Invitation extends RealmObject implements Parcelable {

    /**
     * These are the values meant for state, but setState stores any int, so nothing here keeps
     * state within 0 to 3.
     */
    public static final int STATE_PENDING = 0;
    public static final int STATE_ACCEPTED = 1;
    public static final int STATE_CANCELED = 2;
    public static final int STATE_DELETED = 3;

    @PrimaryKey
    private Long id;
    @JsonProperty("house")
    private Long house;
    /**
     * Makes Jackson serialize device using the Device type rather than the runtime class of the
     * object it holds.
     */
    @JsonSerialize(as = Device.class)
    private Device device;
    private User user;
    private int state;
    private User userInvited;

    /**
     * Dates travel in JSON as English text, with a month abbreviation and AM/PM. This pattern has
     * a single m for minutes, so a minute below ten is written without a leading zero, while the
     * other three dates use mm.
     */
    @JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "MMM d, yyyy h:m:ss a",
            locale = "en")
    private Date invitationDate;

    @JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "MMM d, yyyy h:mm:ss a",
            locale = "en")
    private Date aceptationDate;

    @JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "MMM d, yyyy h:mm:ss a",
            locale = "en")
    private Date cancelationDate;

    @JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "MMM d, yyyy h:mm:ss a",
            locale = "en")
    private Date deleteDate;

    public Invitation() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. A flag byte of 0 means the Long was null
     * and no long follows, and a stored -1 turns back into a null date.
     */
    protected Invitation(Parcel in) {
        this.id = in.readByte() == 0x00 ? null : in.readLong();
        this.user = (User) in.readValue(User.class.getClassLoader());
        this.userInvited = (User) in.readValue(User.class.getClassLoader());
        this.house = in.readByte() == 0x00 ? null : in.readLong();
        this.device = (Device) in.readValue(Device.class.getClassLoader());
        this.state = in.readInt();
        long tmpInvitationDate = in.readLong();
        this.invitationDate = tmpInvitationDate == -1 ? null : new Date(tmpInvitationDate);
        long tmpAceptationDate = in.readLong();
        this.aceptationDate = tmpAceptationDate == -1 ? null : new Date(tmpAceptationDate);
        long tmpCancelationDate = in.readLong();
        this.cancelationDate = tmpCancelationDate == -1 ? null : new Date(tmpCancelationDate);
        long tmpDeleteDate = in.readLong();
        this.deleteDate = tmpDeleteDate == -1 ? null : new Date(tmpDeleteDate);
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
        // writeValue prefixes a type tag and accepts null. User must be a type Parcel can write,
        // and the constructor needs User's class loader to rebuild it.
        dest.writeValue(user);
        dest.writeValue(userInvited);
        if (house == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(house);
        }
        dest.writeValue(device);
        dest.writeInt(state);
        dest.writeLong(invitationDate != null ? invitationDate.getTime() : -1);
        dest.writeLong(aceptationDate != null ? aceptationDate.getTime() : -1);
        dest.writeLong(cancelationDate != null ? cancelationDate.getTime() : -1);
        dest.writeLong(deleteDate != null ? deleteDate.getTime() : -1);
    }

    /**
     * Parcel finds this field by reflection, so no code here refers to it. It builds instances
     * through the protected Parcel constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            return new Invitation(in);
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUserInvited() {
        return userInvited;
    }

    public void setUserInvited(User userInvited) {
        this.userInvited = userInvited;
    }

    public Long getHouse() {
        return house;
    }

    public void setHouse(Long house) {
        this.house = house;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Date getInvitationDate() {
        return invitationDate;
    }

    public void setInvitationDate(Date invitationDate) {
        this.invitationDate = invitationDate;
    }

    public Date getAceptationDate() {
        return aceptationDate;
    }

    public void setAceptationDate(Date aceptationDate) {
        this.aceptationDate = aceptationDate;
    }

    public Date getCancelationDate() {
        return cancelationDate;
    }

    public void setCancelationDate(Date cancelationDate) {
        this.cancelationDate = cancelationDate;
    }

    public Date getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Date deleteDate) {
        this.deleteDate = deleteDate;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

}
