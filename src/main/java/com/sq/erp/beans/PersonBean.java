/*
 * Wraps the staff list and makes each person Parcelable, so a chosen person can be passed between
 * Android components in an Intent or Bundle. writeToParcel and the Parcel constructor work as a
 * pair. The constructor must read the six fields in exactly the order they are written:
 * company_id, cust_name, customer_id, position, department, head_appear, with ints and strings
 * interleaved.
 */
package com.sq.erp.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The staff of the company (crmCustom/app/getPersonByCRM), e.g. to pick approvers from.
 */
public class PersonBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Parcelable {
        private int company_id;
        private String cust_name;
        private int customer_id;
        private String position;
        private String department;
        private String head_appear;

        /**
         * Needed besides the other constructors so an instance can be built empty and filled
         * through setters.
         */
        public ResultBean() {
        }

        /**
         * Sets only the three identifying fields. position, department and head_appear stay null,
         * and Parcel writes those nulls and reads them back as null.
         */
        public ResultBean(int company_id, String cust_name, int customer_id) {
            this.company_id = company_id;
            this.cust_name = cust_name;
            this.customer_id = customer_id;
        }

        protected ResultBean(Parcel in) {
            company_id = in.readInt();
            cust_name = in.readString();
            customer_id = in.readInt();
            position = in.readString();
            department = in.readString();
            head_appear = in.readString();
        }

        /**
         * Android finds this static field by name when unparcelling, so it must stay public static
         * final and be named CREATOR.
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
            // Adding a field means adding its write here and its read at the same position in the
            // Parcel constructor. Otherwise every later field is read from the wrong bytes.
            dest.writeInt(company_id);
            dest.writeString(cust_name);
            dest.writeInt(customer_id);
            dest.writeString(position);
            dest.writeString(department);
            dest.writeString(head_appear);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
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

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getHead_appear() {
            return head_appear;
        }

        public void setHead_appear(String head_appear) {
            this.head_appear = head_appear;
        }

        @Override
        public String toString() {
            return "ResultBean{customer_id=" + customer_id + ", cust_name='" + cust_name + "'}";
        }
    }
}
