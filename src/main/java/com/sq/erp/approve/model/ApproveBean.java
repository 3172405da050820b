/*
 * Holds one approval record as plain mutable fields, each with a getter and setter that store and
 * return the value unchanged, with no validation, default or conversion. String fields that were
 * never set read as null and numeric ones as zero, so callers that format them must handle those
 * values. Money is held in three different types: text for activity_money and reimbuse_money, an
 * int for goods_money and a double for apply_money.
 */
package com.sq.erp.approve.model;

public class ApproveBean {
    /**
     * The activity amount and duration are kept as text, so any arithmetic needs the caller to
     * parse them.
     */
    private String cust_username,activity_name,activity_money,activity_timelong,reimbuse_type;

    /**
     * Creation time is a long, while apply_time below is text; this class never converts one into
     * the other.
     */
    private long create_time;
    private String timelong;
    private String bill;//发票号码
    private String apply_time;
    private String apply_name;//申请内容
    /**
     * An int, so unlike apply_money it cannot hold a fractional amount.
     */
    private int goods_money;
    /**
     * Stays 0 until set, so this class alone cannot tell a zero id from a missing one.
     */
    private int id;
    /**
     * An int code; this class does not interpret its values.
     */
    private int apply_kind;
    private int goods_num;
    /**
     * A double, so sums of several amounts can show binary rounding when printed.
     */
    private double apply_money;
    private String cust_name;
    /**
     * These seven fields, including status, are stored as free text with no fixed set of allowed
     * values here.
     */
    private String apply_type,shenpiren,remarks,status,talk,operationer,spsj;
    private String business_timelong;
    private String out_timelong;//外出时间
    /**
     * Text, unlike the numeric apply_money and goods_money.
     */
    private String reimbuse_money;

    public String getCust_username() {
        return cust_username;
    }

    public void setCust_username(String cust_username) {
        this.cust_username = cust_username;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_money() {
        return activity_money;
    }

    public void setActivity_money(String activity_money) {
        this.activity_money = activity_money;
    }

    public String getActivity_timelong() {
        return activity_timelong;
    }

    public void setActivity_timelong(String activity_timelong) {
        this.activity_timelong = activity_timelong;
    }

    public String getReimbuse_type() {
        return reimbuse_type;
    }

    public void setReimbuse_type(String reimbuse_type) {
        this.reimbuse_type = reimbuse_type;
    }

    /**
     * Returned as the raw long given to the setter; no time unit or zone is applied here.
     */
    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getApply_name() {
        return apply_name;
    }

    public void setApply_name(String apply_name) {
        this.apply_name = apply_name;
    }

    public int getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(int goods_money) {
        this.goods_money = goods_money;
    }

    public int getApply_kind() {
        return apply_kind;
    }

    public void setApply_kind(int apply_kind) {
        this.apply_kind = apply_kind;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    /**
     * Returns the stored double as is; rounding for display is left to the caller.
     */
    public double getApply_money() {
        return apply_money;
    }

    public void setApply_money(double apply_money) {
        this.apply_money = apply_money;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getShenpiren() {
        return shenpiren;
    }

    public void setShenpiren(String shenpiren) {
        this.shenpiren = shenpiren;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getApply_type() {
        return apply_type;
    }

    public void setApply_type(String apply_type) {
        this.apply_type = apply_type;
    }


    /**
     * Returns the exact text last set, or null if it was never set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperationer() {
        return operationer;
    }

    public void setOperationer(String operationer) {
        this.operationer = operationer;
    }

    public String getSpsj() {
        return spsj;
    }

    public void setSpsj(String spsj) {
        this.spsj = spsj;
    }

    public String getTimelong() {
        return timelong;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

    public String getBusiness_timelong() {
        return business_timelong;
    }

    public void setBusiness_timelong(String business_timelong) {
        this.business_timelong = business_timelong;
    }

    /**
     * Returned as stored, so a caller needing a number must parse it and handle null or
     * non-numeric text.
     */
    public String getReimbuse_money() {
        return reimbuse_money;
    }

    public void setReimbuse_money(String reimbuse_money) {
        this.reimbuse_money = reimbuse_money;
    }

    public String getOut_timelong() {
        return out_timelong;
    }

    /**
     * Stores the duration text as given, without enforcing any format.
     */
    public void setOut_timelong(String out_timelong) {
        this.out_timelong = out_timelong;
    }
}
