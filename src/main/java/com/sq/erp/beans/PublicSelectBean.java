/*
 * A Parcelable name/id pair, so a list of choices and the picked one can be passed between Android
 * components. The Parcel constructor reads name then id, the same order that writeToParcel writes
 * them.
 */
package com.sq.erp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of PublicSelectActivity's single-choice list: the name shown and the id sent.
 */
public class PublicSelectBean implements Parcelable {
    private String name;
    private int id;

    /**
     * Lets an empty instance be made and then filled through setters.
     */
    public PublicSelectBean() {
    }

    public PublicSelectBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Reads in write order; swapping these two lines would read the id's bytes as a string.
     */
    protected PublicSelectBean(Parcel in) {
        name = in.readString();
        id = in.readInt();
    }

    public static final Creator<PublicSelectBean> CREATOR = new Creator<PublicSelectBean>() {
        @Override
        public PublicSelectBean createFromParcel(Parcel in) {
            return new PublicSelectBean(in);
        }

        @Override
        public PublicSelectBean[] newArray(int size) {
            return new PublicSelectBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Shows both fields, so a logged choice tells the name and the id apart.
        return "PublicSelectBean{name='" + name + "', id=" + id + "}";
    }
}
