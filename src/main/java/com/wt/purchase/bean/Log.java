/*
 * Holds one log entry's text, author and timestamp as strings and passes them through Android
 * parcels; Detail and Details keep lists of these.
 */
package com.wt.purchase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of an order's log: what was done, by whom, when.
 */
public class Log implements Parcelable {
    private String details;
    private String operator;
    private String create_time;

    public Log() {
    }

    /**
     * Reads details, operator and create_time in the order writeToParcel writes them; nulls
     * round-trip through writeValue.
     */
    @SuppressWarnings("unchecked")
    protected Log(Parcel in) {
        details = (String) in.readValue(getClass().getClassLoader());
        operator = (String) in.readValue(getClass().getClassLoader());
        create_time = (String) in.readValue(getClass().getClassLoader());
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(details);
        dest.writeValue(operator);
        dest.writeValue(create_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * When Detail and Details read their log lists back, each element is rebuilt through this
     * creator, found through the class loader those classes pass to readValue.
     */
    public static final Creator<Log> CREATOR = new Creator<Log>() {
        @Override
        public Log createFromParcel(Parcel in) {
            return new Log(in);
        }

        @Override
        public Log[] newArray(int size) {
            return new Log[size];
        }
    };
}
