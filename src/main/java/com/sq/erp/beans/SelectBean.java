/*
 * A Parcelable option with an int id, a title and a chosen flag; it writes these three values to a
 * Parcel and reads them back in the same order, storing the flag as one byte.
 */
package com.sq.erp.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectBean implements Parcelable {
    private int id;
    private String title;
    private boolean ischoose;

    public boolean getIschoose() {
        return ischoose;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SelectBean() {
    }

    /**
     * Sets all three fields at once; a null title is kept as null and still comes back as null
     * after a Parcel round trip.
     */
    public SelectBean(int id, String title,boolean ischoose) {
        this.id = id;
        this.title = title;
        this.ischoose = ischoose;
    }

    @Override
    public String toString() {
        return "SelectBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", ischoose=" + ischoose +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, title, then ischoose as byte 1 or 0; the Parcel constructor below must read
     * in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeByte(this.ischoose ? (byte) 1 : (byte) 0);
    }

    protected SelectBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        // Any non-zero byte reads back as true.
        this.ischoose = in.readByte() != 0;
    }

    public static final Creator<SelectBean> CREATOR = new Creator<SelectBean>() {
        @Override
        public SelectBean createFromParcel(Parcel source) {
            return new SelectBean(source);
        }

        @Override
        public SelectBean[] newArray(int size) {
            return new SelectBean[size];
        }
    };
}
