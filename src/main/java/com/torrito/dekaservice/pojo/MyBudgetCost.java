/*
 * Holds one budget record: current, expected and goal costs, invoice settings, rate type and id, a
 * status code, a paused flag, a message code, an optional power value and a list of Simulation
 * objects. It is stored in Realm and passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor must mirror each other field by field. Nullable Long and Double values
 * use a 0/1 flag byte before the value, the boolean uses one byte, and the list uses Parcel's own
 * list encoding. Nothing here computes costs; values are only stored and copied.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class MyBudgetCost extends RealmObject implements Parcelable {

    /**
     * Rate types come in two spellings, a word and a digit string. rateType is stored as given and
     * never converted, so callers must agree on which spelling the field holds.
     */
    @SuppressWarnings("unused")
    public static final String RATE_TYPE_DISCRIMINATION = "with-discrimination";
    @SuppressWarnings("unused")
    public static final String RATE_TYPE_NO_DISCRIMINATION = "no-discrimination";
    @SuppressWarnings("unused")
    public static final String RATE_TYPE_WITH_DISCRIMINATION_INTEGER = "1";
    @SuppressWarnings("unused")
    public static final String RATE_TYPE_NO_DISCRIMINATION_INTEGER = "2";
    /**
     * invoiceType uses the same two-spelling scheme, "weekly"/"monthly" or "1"/"2", and nothing
     * here converts between them.
     */
    @SuppressWarnings("unused")
    public static final String INVOICE_TYPE_WEEKLY = "weekly";
    @SuppressWarnings("unused")
    public static final String INVOICE_TYPE_MONTHLY = "monthly";
    @SuppressWarnings("unused")
    public static final String INVOICE_TYPE_WEEKLY_INTEGER = "1";
    @SuppressWarnings("unused")
    public static final String INVOICE_TYPE_MONTHLY_INTEGER = "2";
    /**
     * These are codes for infoCost, and the negative ones are named as errors. infoCost is a plain
     * int, and setInfoCost accepts any value, not only these.
     */
    @SuppressWarnings("unused")
    public static final int INFO_COST_CALCULO_COMPLETED = 100;
    @SuppressWarnings("unused")
    public static final int INFO_COST_CALCULO_ANOMALIAS_TEMPERATURA = 75;
    @SuppressWarnings("unused")
    public static final int INFO_COST_CHANGED_SCHEDULE = 85;
    @SuppressWarnings("unused")
    public static final int INFO_COST_CALCULO_EFECTO_AC_VIVIENDA = 50;
    @SuppressWarnings("unused")
    public static final int INFO_COST_CALCULO_INERCIA_VIVIENDA = 25;
    @SuppressWarnings("unused")
    public static final int INFO_COST_ERROR_NO_CALENDARS = -509;
    @SuppressWarnings("unused")
    public static final int INFO_COST_ERROR_SCHEDULE = -510;


    @PrimaryKey
    private Long id;
    private String name;
    private double currentCost;
    private double expectedCost;
    private double goalCost;
    private String invoiceType;
    /**
     * invoiceDay is an unchecked int, and no range is enforced here whatever invoiceType holds.
     */
    private int invoiceDay;
    private String rateType;
    private int infoCost;
    private double temperatureVariation;
    /**
     * This is written to the parcel as one byte, 1 for true and 0 for false. Reading treats any
     * non-zero byte as true.
     */
    private boolean budgetPaused;
    private int message;
    private Long rateId;
    /**
     * getSimulations returns this list itself rather than a copy, so a caller's changes to it show
     * up in this object.
     */
    private RealmList<Simulation> simulations;
    /**
     * power is boxed so that a missing value is null. In the parcel, flag byte 0 is then followed
     * by no double.
     */
    private Double power;

    public MyBudgetCost() {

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

    public double getCurrentCost() {
        return currentCost;
    }

    public void setCurrentCost(double currentCost) {
        this.currentCost = currentCost;
    }

    public double getExpectedCost() {
        return expectedCost;
    }

    public void setExpectedCost(double expectedCost) {
        this.expectedCost = expectedCost;
    }

    public double getGoalCost() {
        return goalCost;
    }

    public void setGoalCost(double goalCost) {
        this.goalCost = goalCost;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getInvoiceDay() {
        return invoiceDay;
    }

    public void setInvoiceDay(int invoiceDay) {
        this.invoiceDay = invoiceDay;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public int getInfoCost() {
        return infoCost;
    }

    public void setInfoCost(int infoCost) {
        this.infoCost = infoCost;
    }

    public double getTemperatureVariation() {
        return temperatureVariation;
    }

    public void setTemperatureVariation(double temperatureVariation) {
        this.temperatureVariation = temperatureVariation;
    }

    public boolean isBudgetPaused() {
        return budgetPaused;
    }

    public void setBudgetPaused(boolean budgetPaused) {
        this.budgetPaused = budgetPaused;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public Long getRateId() {
        return rateId;
    }

    public void setRateId(Long rateId) {
        this.rateId = rateId;
    }

    /**
     * This returns the field directly, so adding or removing Simulations through the result
     * changes this record.
     */
    public RealmList<Simulation> getSimulations() {
        return simulations;
    }

    public void setSimulations(RealmList<Simulation> simulations) {
        this.simulations = simulations;
    }

    public Double getPower() {
        return power;
    }

    public void setPower(Double power) {
        this.power = power;
    }

    /**
     * Each read must match the type and position of the matching write. Example: rateId 12 arrives
     * as byte 1 then long 12, while a null rateId is a single 0 byte with nothing after it.
     */
    protected MyBudgetCost(Parcel in) {
        this.id = in.readByte() == 0x00 ? null : in.readLong();
        this.name = in.readString();
        this.currentCost = in.readDouble();
        this.expectedCost = in.readDouble();
        this.goalCost = in.readDouble();
        this.invoiceType = in.readString();
        this.invoiceDay = in.readInt();
        this.rateType = in.readString();
        this.infoCost = in.readInt();
        this.temperatureVariation = in.readDouble();
        // Any non-zero byte counts as true, matching the 1/0 byte that writeToParcel writes.
        this.budgetPaused = in.readByte() != 0x00;
        this.message = in.readInt();
        this.rateId = in.readByte() == 0x00 ? null : in.readLong();
        // Reading the list here consumes the bytes writeList produced, so the power flag after it
        // is read from the right position. A null list comes back empty.
        this.simulations = new RealmList<>();
        in.readList(simulations, RealmList.class.getClassLoader());
        this.power = in.readByte() == 0x00 ? null : in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: with power 3.5 the parcel ends with the list, then byte 1, then the double 3.5.
     * With power null it ends with the list and a lone 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeDouble(currentCost);
        dest.writeDouble(expectedCost);
        dest.writeDouble(goalCost);
        dest.writeString(invoiceType);
        dest.writeInt(invoiceDay);
        dest.writeString(rateType);
        dest.writeInt(infoCost);
        dest.writeDouble(temperatureVariation);
        // One byte stands in for the boolean, because the constructor reads it back with readByte.
        dest.writeByte((byte) (budgetPaused ? 0x01 : 0x00));
        dest.writeInt(message);
        if (rateId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(rateId);
        }
        // writeList writes the size and then each Simulation through writeValue, so each element
        // must be a type Parcel can write. A null list is written as -1.
        dest.writeList(simulations);
        if (power == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(power);
        }
    }

    /**
     * Parcel finds CREATOR reflectively. It hands each parcel to the protected constructor, whose
     * read order must track writeToParcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MyBudgetCost> CREATOR = new Parcelable.Creator<MyBudgetCost>() {
        @Override
        public MyBudgetCost createFromParcel(Parcel in) {
            return new MyBudgetCost(in);
        }

        @Override
        public MyBudgetCost[] newArray(int size) {
            return new MyBudgetCost[size];
        }
    };
}
