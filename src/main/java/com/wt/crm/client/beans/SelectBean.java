/*
 * A parcelable selectable item made of an integer id, a title and a chosen flag, built either
 * empty or with all three values at once.
 */
package com.wt.crm.client.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectBean implements Parcelable {

    private int id;
    private String title;
    private boolean ischoose;

    /**
     * Reads the chosen flag; it stays false when the no-argument constructor is used and nothing
     * sets it.
     */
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

    public SelectBean(int id, String title, boolean ischoose) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title and the flag as one byte (1 or 0); SelectBean(Parcel) must read them back
     * in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeByte(this.ischoose ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors the order used by writeToParcel; any nonzero byte becomes true.
     */
    protected SelectBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.ischoose = in.readByte() != 0;
    }

    /**
     * Used by the Parcelable mechanism to recreate instances, for example when one is passed in an
     * Intent extra.
     */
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
