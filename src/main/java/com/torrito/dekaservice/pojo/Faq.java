/*
 * Holds one question-and-answer entry that Realm stores, that can be passed as a Parcelable, and
 * that is exposed through IFaqItem. Getters and setters go through realmGet$/realmSet$ accessors,
 * which here read and write the fields directly. The Parcel constructor must read fields in the
 * same order that writeToParcel writes them.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.FaqRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Faq extends RealmObject implements Parcelable, IFaqItem, FaqRealmProxyInterface {
    /**
     * Parcelable factory: createFromParcel delegates to the protected Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<Faq> CREATOR = new Creator<Faq>() {
        @Override
        public Faq createFromParcel(Parcel in) {
            return new Faq(in);
        }

        @Override
        public Faq[] newArray(int size) {
            return new Faq[size];
        }
    };
    /**
     * Primary key; a null id goes into a Parcel as a lone 0 byte, otherwise as byte 1 followed by
     * the long.
     */
    @PrimaryKey
    private Long id;
    private String question;
    private String answer;
    /**
     * A Boolean wrapper, so it can be null as well as true or false; numOrder is a primitive and
     * stays 0 when not set.
     */
    private Boolean active;
    private int numOrder;

    /**
     * Reads back in the order writeToParcel uses: id with its presence byte, then question,
     * answer, active and numOrder.
     */
    protected Faq(Parcel in) {
        setId(in.readByte() == 0 ? null : in.readLong());
        setQuestion(in.readString());
        setAnswer(in.readString());
        byte activeVal = in.readByte();
        // Byte 2 gives null, 0 gives false, and any other byte counts as true.
        setActive(activeVal == 0x02 ? null : activeVal != 0x00);
        setNumOrder(in.readInt());
    }

    /**
     * No-argument constructor that Realm uses to create instances.
     */
    public Faq() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Nullable Booleans are written as 0/1, or 2 for null
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (realmGet$id() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(realmGet$id());
        }
        dest.writeString(realmGet$question());
        dest.writeString(realmGet$answer());
        if (realmGet$active() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$active() ? 0x01 : 0x00));
        }
        // Last value in the Parcel; the constructor reads it last, so a new field must go after it
        // on both sides.
        dest.writeInt(realmGet$numOrder());
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getQuestion() {
        return realmGet$question();
    }

    public void setQuestion(String question) {
        realmSet$question(question);
    }

    public String getAnswer() {
        return realmGet$answer();
    }

    public void setAnswer(String answer) {
        realmSet$answer(answer);
    }

    public Boolean getActive() {
        return realmGet$active();
    }

    public void setActive(Boolean active) {
        realmSet$active(active);
    }

    public int getNumOrder() {
        return realmGet$numOrder();
    }

    public void setNumOrder(int numOrder) {
        realmSet$numOrder(numOrder);
    }

    @Override
    public Boolean realmGet$active() {
        return active;
    }

    @Override
    public String realmGet$answer() {
        return answer;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$numOrder() {
        return numOrder;
    }

    @Override
    public String realmGet$question() {
        return question;
    }

    @Override
    public void realmSet$active(Boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$answer(String answer) {
        this.answer = answer;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$numOrder(int numOrder) {
        this.numOrder = numOrder;
    }

    @Override
    public void realmSet$question(String question) {
        this.question = question;
    }
}
