/*
 * Holds a purchase order's list-level data and is the Parcelable base that Detail extends. Its
 * writeToParcel and parcel constructor handle only these ten fields; Detail calls both and then
 * appends its own. That makes the base order here the prefix of every parceled Detail, so
 * reordering or adding a field here changes the layout for both classes at once.
 */
package com.wt.purchase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A purchase order in the list (appPurchase/getPurchaseList, getSinglePurchase). is_closed: 1 unpaid,
 * 2 partly paid, 3 paid, -1 closed; pay_status is its text.
 */
public class PurchaseBean implements Parcelable {
    /**
     * Every field is a wrapper or a String, so each may be null and is parceled as null.
     */
    private Integer id;
    private String order_sn;
    private Integer supplier_id;
    private String supplier_name;
    private String operator;
    private String order_date;
    private String pay_status;
    /**
     * total_cost and paied_cost are independent amounts here; nothing in this class computes one
     * from the other or from is_closed.
     */
    private Double total_cost;
    private Double paied_cost;
    private Integer is_closed;

    public PurchaseBean() {
    }

    /**
     * Protected so that Detail's parcel constructor can read the base fields through super(in)
     * before its own.
     */
    @SuppressWarnings("unchecked")
    protected PurchaseBean(Parcel in) {
        id = (Integer) in.readValue(getClass().getClassLoader());
        order_sn = (String) in.readValue(getClass().getClassLoader());
        supplier_id = (Integer) in.readValue(getClass().getClassLoader());
        supplier_name = (String) in.readValue(getClass().getClassLoader());
        operator = (String) in.readValue(getClass().getClassLoader());
        order_date = (String) in.readValue(getClass().getClassLoader());
        pay_status = (String) in.readValue(getClass().getClassLoader());
        total_cost = (Double) in.readValue(getClass().getClassLoader());
        paied_cost = (Double) in.readValue(getClass().getClassLoader());
        is_closed = (Integer) in.readValue(getClass().getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public Integer getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(Integer supplier_id) {
        this.supplier_id = supplier_id;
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

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public Double getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(Double total_cost) {
        this.total_cost = total_cost;
    }

    public Double getPaied_cost() {
        return paied_cost;
    }

    public void setPaied_cost(Double paied_cost) {
        this.paied_cost = paied_cost;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(order_sn);
        dest.writeValue(supplier_id);
        dest.writeValue(supplier_name);
        dest.writeValue(operator);
        dest.writeValue(order_date);
        dest.writeValue(pay_status);
        dest.writeValue(total_cost);
        dest.writeValue(paied_cost);
        dest.writeValue(is_closed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds only a PurchaseBean; a Detail is rebuilt through Detail's own creator, which goes on
     * to read the extra fields.
     */
    public static final Creator<PurchaseBean> CREATOR = new Creator<PurchaseBean>() {
        @Override
        public PurchaseBean createFromParcel(Parcel in) {
            return new PurchaseBean(in);
        }

        @Override
        public PurchaseBean[] newArray(int size) {
            return new PurchaseBean[size];
        }
    };
}
