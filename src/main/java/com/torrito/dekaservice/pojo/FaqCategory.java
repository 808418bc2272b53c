/*
 * Holds one FAQ category as a Realm-stored object that can also travel in an Android Parcel,
 * carrying its identifier, display name, sort position and the list of Faq entries under it. The
 * identifier is the Realm primary key and is filled from the JSON property "category".
 * writeToParcel and the Parcel constructor must handle the fields in the same order: id, name,
 * numOrder, then the Faq list.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class FaqCategory extends RealmObject implements IFaqItem, Parcelable {

    /**
     * As Realm's primary key, this value must be unique among stored categories.
     */
    @PrimaryKey
    @JsonProperty("category")
    private Long id;

    private String name;

    private int numOrder;

    private RealmList<Faq> faq;

    public FaqCategory() {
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

    public int getNumOrder() {
        return numOrder;
    }

    public void setNumOrder(int numOrder) {
        this.numOrder = numOrder;
    }

    public RealmList<Faq> getFaq() {
        return faq;
    }

    public void setFaq(RealmList<Faq> faq) {
        this.faq = faq;
    }


    // Parcelable

    protected FaqCategory(Parcel in) {
        // A leading 0 byte means the id was null; any other byte is followed by the long value.
        id = in.readByte() == 0x00 ? null : in.readLong();
        name = in.readString();
        numOrder = in.readInt();
        // The list comes back as a plain List, so its elements are put into a new RealmList.
        List<Faq> faqs = (List<Faq>) in.readValue(RealmList.class.getClassLoader());
        // When the written list was null, the field stays null rather than becoming an empty list.
        if (faqs != null) {
            faq = new RealmList<>();
            faq.addAll(faqs);
        }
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
        dest.writeString(name);
        dest.writeInt(numOrder);
        dest.writeValue(faq);
    }

    public static final Parcelable.Creator<FaqCategory> CREATOR = new Parcelable.Creator<FaqCategory>() {
        @Override
        public FaqCategory createFromParcel(Parcel in) {
            return new FaqCategory(in);
        }

        @Override
        public FaqCategory[] newArray(int size) {
            return new FaqCategory[size];
        }
    };
}
