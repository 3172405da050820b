/*
 * Carries one customer contact record between Android components as a Parcelable. It holds seven
 * string fields: the ids, name, phone, department, position and logo. writeToParcel and the Parcel
 * constructor move them in one fixed order, and CREATOR is the hook the platform uses to rebuild
 * instances.
 */
package com.wt.logandpunch.model_log.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCustorm implements Parcelable {

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * customer_id : 104
     * company_id : 104
     * cust_name : 哥哥哥哥哥哥哥
     * mobile_phone : 12345678910
     * department :
     * position : 哥哥哥哥哥哥
     * logo :
     */

    private String customer_id;
    private String company_id;
    private String cust_name;
    private String mobile_phone;
    private String department;
    private String position;
    private String logo;

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: customer_id, company_id, cust_name, mobile_phone,
        // department, position, logo. Null strings are written as nulls and come back as null.
        dest.writeString(this.customer_id);
        dest.writeString(this.company_id);
        dest.writeString(this.cust_name);
        dest.writeString(this.mobile_phone);
        dest.writeString(this.department);
        dest.writeString(this.position);
        dest.writeString(this.logo);
    }

    public SubCustorm() {
    }

    /**
     * Reads must match the write order exactly, because a Parcel has no field names. For example,
     * reading logo before position would put the logo string into position. A new field must be
     * added at the same place in both methods.
     */
    protected SubCustorm(Parcel in) {
        this.customer_id = in.readString();
        this.company_id = in.readString();
        this.cust_name = in.readString();
        this.mobile_phone = in.readString();
        this.department = in.readString();
        this.position = in.readString();
        this.logo = in.readString();
    }

    /**
     * Parcelable requires a public static field named CREATOR; unparcelling code looks it up by
     * that name.
     */
    public static final Parcelable.Creator<SubCustorm> CREATOR = new Parcelable.Creator<SubCustorm>() {
        @Override
        public SubCustorm createFromParcel(Parcel source) {
            return new SubCustorm(source);
        }

        @Override
        public SubCustorm[] newArray(int size) {
            // Returns an array of nulls of the requested size, for callers that unparcel arrays.
            return new SubCustorm[size];
        }
    };
}
