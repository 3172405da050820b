/*
 * The staff list wraps each person in ResultBean under "result". The list is neither Serializable
 * nor Parcelable, so callers pass the ResultBean list on, not this wrapper. Each ResultBean can
 * travel either way: as a Serializable or through its Parcel constructor and writeToParcel, which
 * keep one field order.
 */
package com.wt.base_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The staff list under "result" (the people the user may see in statistics, logs and trails).
 */
public class StatisPersonBean {

    /**
     * Null when the answer has no "result"; callers must check before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One person. Serializable, so a list of them can go into an Intent; Parcelable too, for
     * callers that put the list as a parcelable list. head_appear is the path of the avatar.
     */
    public static class ResultBean implements Serializable, Parcelable {

        private int company_id;
        private String cust_name;
        private int customer_id;
        private String department;
        private String head_appear;

        public ResultBean() {
        }

        /**
         * Same order as writeToParcel: int, string, int, string, string. The two ints sit in
         * different places, so swapping a line here silently mixes up company and customer ids.
         */
        protected ResultBean(Parcel in) {
            company_id = in.readInt();
            cust_name = in.readString();
            customer_id = in.readInt();
            department = in.readString();
            head_appear = in.readString();
        }

        /**
         * Android rebuilds parcelled ResultBeans through this field, found by the name CREATOR.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order here is the read order in the Parcel constructor.
            dest.writeInt(company_id);
            dest.writeString(cust_name);
            dest.writeInt(customer_id);
            dest.writeString(department);
            dest.writeString(head_appear);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getHead_appear() {
            return head_appear;
        }

        public void setHead_appear(String head_appear) {
            this.head_appear = head_appear;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        /**
         * head_appear is left out of the printout.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "company_id=" + company_id +
                    ", cust_name='" + cust_name + '\'' +
                    ", customer_id=" + customer_id +
                    ", department='" + department + '\'' +
                    '}';
        }
    }
}
