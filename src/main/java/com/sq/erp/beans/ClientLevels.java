/*
 * Holds a list of level records and makes each record Parcelable, so it can be written to an
 * Android Parcel and rebuilt from one. getTable and setTable read and write the field named
 * result; the list is stored by reference and may be null.
 */
package com.sq.erp.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClientLevels {

    private List<TableBean> result;

    public List<TableBean> getTable() {
        return result;
    }

    public void setTable(List<TableBean> result) {
        this.result = result;
    }

    public static class TableBean implements Parcelable {

        private int level_id;
        private int company_id;
        private String level_name;
        private int customer_id;


        public int getLevel_id() {
            return level_id;
        }

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the fields in the fixed order int, int, String, int. The Parcel constructor
            // below must read them back in exactly this order, or values land in the wrong fields.
            dest.writeInt(this.level_id);
            dest.writeInt(this.company_id);
            dest.writeString(this.level_name);
            dest.writeInt(this.customer_id);
        }

        public TableBean() {
        }

        protected TableBean(Parcel in) {
            this.level_id = in.readInt();
            this.company_id = in.readInt();
            this.level_name = in.readString();
            this.customer_id = in.readInt();
        }

        /**
         * Android reads this static CREATOR field to unmarshal TableBean instances from a Parcel.
         * newArray only allocates an array of nulls.
         */
        public static final Parcelable.Creator<TableBean> CREATOR = new Parcelable.Creator<TableBean>() {
            @Override
            public TableBean createFromParcel(Parcel source) {
                return new TableBean(source);
            }

            @Override
            public TableBean[] newArray(int size) {
                return new TableBean[size];
            }
        };
    }
}
