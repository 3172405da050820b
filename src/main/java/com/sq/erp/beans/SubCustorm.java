/*
 * Holds a customer contact (ids, name, phone, department, position, logo) that Android can pass
 * between components as a Parcelable. writeToParcel writes the seven strings in a fixed order.
 * CREATOR hands the Parcel to the protected constructor, which reads them back in that same order.
 * Adding a field means adding it at the same position in both places.
 */
package com.sq.erp.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCustorm  implements Parcelable{
    private String customer_id;
    private String company_id;
    private String cust_name;
    private String mobile_phone;
    private String department;
    private String position;
    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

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

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }
    /**
     * The platform finds this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SubCustorm> CREATOR = new Creator<SubCustorm>() {

        @Override

        public SubCustorm createFromParcel(Parcel source) {

            return new SubCustorm(source);

        }


        @Override

        public SubCustorm[] newArray(int size) {

            return new SubCustorm[size];

        }

    };



    @Override

    public void writeToParcel(Parcel dest, int flags) {

        // The order here is a contract with the Parcel constructor, so keep the two in step when
        // editing either.
        dest.writeString(customer_id);

        dest.writeString(company_id);

        dest.writeString(cust_name);

        dest.writeString(mobile_phone);
        dest.writeString(department);

        dest.writeString(position);

        dest.writeString(logo);
    }


    /**
     * Leaves every field null, for filling through the setters.
     */
    public SubCustorm() {
        super();
    }

    /**
     * The reads mirror writeToParcel one for one. A swapped or missing read would shift each later
     * value into the wrong field.
     */
    protected SubCustorm(Parcel in) {
        customer_id = in.readString();

        company_id = in.readString();

        cust_name = in.readString();

        mobile_phone = in.readString();

        department = in.readString();

        position = in.readString();

        logo = in.readString();
    }

}
