/*
 * Carries one saved address between screens. Fields are filled through the setters. writeToParcel
 * flattens it and the Parcel constructor rebuilds it, in one fixed field order. CREATOR is what
 * Android calls to rebuild single instances and arrays from a Parcel.
 */
package com.sq.erp.fincar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved address of the find-a-truck form (transGoods/getUsualAddrList): type "1" is a place of
 * departure, "2" a place of arrival. place holds the region chain joined by "-" (e.g.
 * "北京市-市辖区-朝阳区"), contact and tel the person there. Parcelable, because the address list
 * hands the chosen one back in its result Intent under "usedaddress".
 */
public class UsedAddrBean implements Parcelable {

    private int id;
    private String type;
    private String place;
    private String contact;
    private String tel;

    public UsedAddrBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int first, then four
     * strings. Adding or reordering a field means changing both methods together, or every later
     * value lands in the wrong field.
     */
    protected UsedAddrBean(Parcel in) {
        id = in.readInt();
        type = in.readString();
        place = in.readString();
        contact = in.readString();
        tel = in.readString();
    }

    /**
     * Android finds this static field by its name when it unparcels the object, for example from
     * an Intent extra.
     */
    public static final Creator<UsedAddrBean> CREATOR = new Creator<UsedAddrBean>() {
        @Override
        public UsedAddrBean createFromParcel(Parcel in) {
            return new UsedAddrBean(in);
        }

        @Override
        public UsedAddrBean[] newArray(int size) {
            return new UsedAddrBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings may be null. writeString and readString carry null across, so an unset field
        // comes back as null.
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(place);
        dest.writeString(contact);
        dest.writeString(tel);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        return "UsedAddrBean{id=" + id + ", type='" + type + "', place='" + place + "', contact='" + contact
                + "', tel='" + tel + "'}";
    }
}
