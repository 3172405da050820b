/*
 * Holds a purchase return's header, goods, three refund amounts, attachments, remarks and log, and
 * moves it between Android components as a Parcelable. Unlike Detail, it stands alone rather than
 * extending PurchaseBean, so its parcel layout is just its own sixteen fields in declaration
 * order. The parcel constructor and writeToParcel must list them in identical sequence, because
 * values carry no names and a skipped or swapped field misreads everything after it. Integer and
 * Double fields are boxed, so an unset field stays null and is parceled as null rather than zero.
 */
package com.wt.purchase.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A purchase return in full (appPurchaseReturn/getPurcahseReturnOrder). is_closed: 0 open, -1 closed;
 * is_return: 1 not refunded yet, 2 refunded.
 */
public class Details implements Parcelable {
    private Integer id;
    private Integer order_id;
    private String order_sn;
    private String return_order_sn;
    private String supplier_name;
    private String operator;
    private String order_date;
    private List<MeterialBean> goodsList;
    /**
     * need_return, approve_return and real_return are three separate amounts; nothing here derives
     * one from another, so each holds whatever was set or parsed.
     */
    private Double need_return;
    private Double approve_return;
    private Double real_return;
    private String annex;
    private String remarks;
    private List<Log> log;
    /**
     * Neither is_closed nor is_return is typed as a flag: both are Integer codes, and either may
     * be null.
     */
    private Integer is_closed;
    private Integer is_return;

    public Details() {
    }

    /**
     * Reads in the same order writeToParcel writes. Each cast must match the written type, so
     * changing a field's type needs both sides changed together, or the cast throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected Details(Parcel in) {
        id = (Integer) in.readValue(getClass().getClassLoader());
        order_id = (Integer) in.readValue(getClass().getClassLoader());
        order_sn = (String) in.readValue(getClass().getClassLoader());
        return_order_sn = (String) in.readValue(getClass().getClassLoader());
        supplier_name = (String) in.readValue(getClass().getClassLoader());
        operator = (String) in.readValue(getClass().getClassLoader());
        order_date = (String) in.readValue(getClass().getClassLoader());
        // readValue rebuilds the goods list with this class's loader, which resolves the
        // MeterialBean elements; the cast to List<MeterialBean> is unchecked.
        goodsList = (List<MeterialBean>) in.readValue(getClass().getClassLoader());
        need_return = (Double) in.readValue(getClass().getClassLoader());
        approve_return = (Double) in.readValue(getClass().getClassLoader());
        real_return = (Double) in.readValue(getClass().getClassLoader());
        annex = (String) in.readValue(getClass().getClassLoader());
        remarks = (String) in.readValue(getClass().getClassLoader());
        log = (List<Log>) in.readValue(getClass().getClassLoader());
        is_closed = (Integer) in.readValue(getClass().getClassLoader());
        is_return = (Integer) in.readValue(getClass().getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Integer order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getReturn_order_sn() {
        return return_order_sn;
    }

    public void setReturn_order_sn(String return_order_sn) {
        this.return_order_sn = return_order_sn;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public List<MeterialBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MeterialBean> goodsList) {
        this.goodsList = goodsList;
    }

    public Double getNeed_return() {
        return need_return;
    }

    public void setNeed_return(Double need_return) {
        this.need_return = need_return;
    }

    public Double getApprove_return() {
        return approve_return;
    }

    public void setApprove_return(Double approve_return) {
        this.approve_return = approve_return;
    }

    public Double getReal_return() {
        return real_return;
    }

    public void setReal_return(Double real_return) {
        this.real_return = real_return;
    }

    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<Log> getLog() {
        return log;
    }

    public void setLog(List<Log> log) {
        this.log = log;
    }

    /** Read as is_closed by some callers and set as _closed by others: the same field. */
    public Integer is_closed() {
        return is_closed;
    }

    /**
     * get_closed and is_closed return the same value. Apart from the parcel constructor,
     * set_closed is the only place that assigns the field.
     */
    public Integer get_closed() {
        return is_closed;
    }

    public void set_closed(Integer closed) {
        is_closed = closed;
    }

    public Integer getIs_return() {
        return is_return;
    }

    public void setIs_return(Integer is_return) {
        this.is_return = is_return;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout: id first, is_return last.
        dest.writeValue(id);
        dest.writeValue(order_id);
        dest.writeValue(order_sn);
        dest.writeValue(return_order_sn);
        dest.writeValue(supplier_name);
        dest.writeValue(operator);
        dest.writeValue(order_date);
        dest.writeValue(goodsList);
        dest.writeValue(need_return);
        dest.writeValue(approve_return);
        dest.writeValue(real_return);
        dest.writeValue(annex);
        dest.writeValue(remarks);
        dest.writeValue(log);
        dest.writeValue(is_closed);
        dest.writeValue(is_return);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel reads use this to rebuild a Details; newArray only allocates empty slots.
     */
    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };
}
