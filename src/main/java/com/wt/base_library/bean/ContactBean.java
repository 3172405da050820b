/*
 * A Parcelable value object for one contact of a client. The Parcel constructor and writeToParcel
 * handle the fields in the same fixed order, and CREATOR lets Android rebuild the object, or an
 * array of them, from a Parcel. Because checked is parcelled too, the ticks made in a picker
 * survive the trip through an Intent.
 */
package com.wt.base_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One contact person of a client (crmContract): name, phones, post, QQ, WeChat and e-mail. type 1
 * marks the client's default contact (the decision maker); checked is the contact's tick in the
 * pickers that choose contacts for a follow-up. Parcelable, so lists of them go into Intents.
 */
public class ContactBean implements Parcelable {

    private int id;
    private String user_sn;
    private String contact;
    private String mobile_phone;
    private String cust_telephone;
    private String position;
    private String qq;
    private String wxcount;
    private String email;
    /**
     * Only type 1 has a meaning given here; with no value in the answer it stays 0, which is not
     * the default contact.
     */
    private int type;
    /**
     * A client-side tick that still travels with the object, because writeToParcel and the Parcel
     * constructor both carry it.
     */
    private boolean checked;

    public ContactBean() {
    }

    /**
     * Must read exactly the order writeToParcel writes: int, eight strings, int, byte. A field
     * added to one side only, or at a different position, shifts every value that follows it.
     */
    protected ContactBean(Parcel in) {
        id = in.readInt();
        user_sn = in.readString();
        contact = in.readString();
        mobile_phone = in.readString();
        cust_telephone = in.readString();
        position = in.readString();
        qq = in.readString();
        wxcount = in.readString();
        email = in.readString();
        type = in.readInt();
        // The byte written as 1 or 0 comes back as true for any non-zero value.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(user_sn);
        dest.writeString(contact);
        dest.writeString(mobile_phone);
        dest.writeString(cust_telephone);
        dest.writeString(position);
        dest.writeString(qq);
        dest.writeString(wxcount);
        dest.writeString(email);
        dest.writeInt(type);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds the rebuilder through this public static final field named CREATOR, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Only identity, mobile phone, type and tick are printed; the other contact fields stay
        // out of logs.
        return "ContactBean{id=" + id + ", user_sn='" + user_sn + "', contact='" + contact
                + "', mobile_phone='" + mobile_phone + "', type=" + type + ", checked=" + checked + "}";
    }
}
