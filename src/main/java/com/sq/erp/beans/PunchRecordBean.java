/*
 * A flat record of one attendance punch with plain accessors. Ids and codes are ints that start at
 * 0, and text fields start null until set.
 */
package com.sq.erp.beans;

/**
 * One attendance punch (crmAttendance): who, when, where; punch_type 1 clock-in, 2 clock-out.
 */
public class PunchRecordBean {
    private int id;
    private int customer_id;
    private String cust_name;
    /**
     * Kept as the text received, and the class does no date parsing, so comparing two punches
     * needs the strings parsed first.
     */
    private String punch_time;
    /**
     * Values other than 1 and 2 are neither clock-in nor clock-out, and that includes an unset 0.
     */
    private int punch_type;
    private String address;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getPunch_time() {
        return punch_time;
    }

    public void setPunch_time(String punch_time) {
        this.punch_time = punch_time;
    }

    public int getPunch_type() {
        return punch_type;
    }

    public void setPunch_type(int punch_type) {
        this.punch_type = punch_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
