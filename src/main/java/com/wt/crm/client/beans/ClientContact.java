/*
 * Holds one contact's text fields and passes them between components as a Parcelable. The Parcel
 * constructor reads the nine strings in exactly the order writeToParcel writes them, and the
 * platform uses CREATOR to rebuild the object. Both lists must therefore change together.
 */
package com.wt.crm.client.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The contact entered with a new client (ClientAddBean.surepersonList). Its type is sent as text:
 * "1" is the client's default contact.
 */
public class ClientContact implements Parcelable {
    /**
     * Every field is a String, so phone numbers and type keep their text form, leading zeros
     * included, and may be null.
     */
    private String user_sn;
    private String contact;
    private String mobile_phone;
    private String cust_telephone;
    private String position;
    private String qq;
    private String wxcount;
    private String email;
    private String type;

    /**
     * The no-argument constructor leaves every field null until the setters run.
     */
    public ClientContact() {
    }

    /**
     * A parcel holds no field names, so a read out of order puts a value in the wrong field
     * instead of failing.
     */
    protected ClientContact(Parcel in) {
        user_sn = in.readString();
        contact = in.readString();
        mobile_phone = in.readString();
        cust_telephone = in.readString();
        position = in.readString();
        qq = in.readString();
        wxcount = in.readString();
        email = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields cross the parcel as null and come back null.
        dest.writeString(user_sn);
        dest.writeString(contact);
        dest.writeString(mobile_phone);
        dest.writeString(cust_telephone);
        dest.writeString(position);
        dest.writeString(qq);
        dest.writeString(wxcount);
        dest.writeString(email);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // 0, since nothing in it is a file descriptor.
        return 0;
    }

    /**
     * Must be public, static and named CREATOR, or unparcelling this class fails at run time.
     */
    public static final Creator<ClientContact> CREATOR = new Creator<ClientContact>() {
        @Override
        public ClientContact createFromParcel(Parcel in) {
            return new ClientContact(in);
        }

        @Override
        public ClientContact[] newArray(int size) {
            // Lets the platform build arrays of this type when it reads a list of them.
            return new ClientContact[size];
        }
    };

    public String getUser_sn() {
        return user_sn;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getCust_telephone() {
        return cust_telephone;
    }

    public void setCust_telephone(String cust_telephone) {
        this.cust_telephone = cust_telephone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWxcount() {
        return wxcount;
    }

    public void setWxcount(String wxcount) {
        this.wxcount = wxcount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
