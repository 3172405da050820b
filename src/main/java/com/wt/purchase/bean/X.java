/*
 * Holds one payment of a purchase order and passes it between screens as a Parcelable. The amount
 * paid is a Double, while leave_money is kept as a String, so nothing here does arithmetic across
 * the two. The parcel constructor and writeToParcel walk the twelve fields in the same order.
 * Every field is boxed or a String, so each may be null and round-trips as null. OrderPayBean
 * subclasses it without adding fields.
 */
package com.wt.purchase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment of a purchase order (appPurchase/getPurchaseRecordList). pay_type: 1 bank card, 2 WeChat,
 * 3 Alipay, 4 cash; is_delete 1 once voided; annex is a JSON text of Annex.
 */
public class X implements Parcelable {
    private Integer id;
    private Integer order_id;
    /**
     * pay_money is boxed, so a caller that sums payments must handle null.
     */
    private Double pay_money;
    /**
     * pay_type is kept as the raw Integer code; mapping it to a name is left to callers.
     */
    private Integer pay_type;
    private String pay_account;
    private String collection_account;
    private String serial_number;
    private String leave_money;
    private String remarks;
    private String annex;
    private String create_time;
    /**
     * is_delete is an Integer code, not a boolean, and may be null.
     */
    private Integer is_delete;

    public X() {
    }

    /**
     * Reads back in writeToParcel's order, so a new field must be added at the same position in
     * both.
     */
    @SuppressWarnings("unchecked")
    protected X(Parcel in) {
        id = (Integer) in.readValue(getClass().getClassLoader());
        order_id = (Integer) in.readValue(getClass().getClassLoader());
        pay_money = (Double) in.readValue(getClass().getClassLoader());
        pay_type = (Integer) in.readValue(getClass().getClassLoader());
        pay_account = (String) in.readValue(getClass().getClassLoader());
        collection_account = (String) in.readValue(getClass().getClassLoader());
        serial_number = (String) in.readValue(getClass().getClassLoader());
        leave_money = (String) in.readValue(getClass().getClassLoader());
        remarks = (String) in.readValue(getClass().getClassLoader());
        // annex is kept as the raw string; nothing in this class parses it.
        annex = (String) in.readValue(getClass().getClassLoader());
        create_time = (String) in.readValue(getClass().getClassLoader());
        is_delete = (Integer) in.readValue(getClass().getClassLoader());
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

    public Double getPay_money() {
        return pay_money;
    }

    public void setPay_money(Double pay_money) {
        this.pay_money = pay_money;
    }

    public Integer getPay_type() {
        return pay_type;
    }

    public void setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_account() {
        return pay_account;
    }

    public void setPay_account(String pay_account) {
        this.pay_account = pay_account;
    }

    public String getCollection_account() {
        return collection_account;
    }

    public void setCollection_account(String collection_account) {
        this.collection_account = collection_account;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getLeave_money() {
        return leave_money;
    }

    public void setLeave_money(String leave_money) {
        this.leave_money = leave_money;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(order_id);
        dest.writeValue(pay_money);
        dest.writeValue(pay_type);
        dest.writeValue(pay_account);
        dest.writeValue(collection_account);
        dest.writeValue(serial_number);
        dest.writeValue(leave_money);
        dest.writeValue(remarks);
        dest.writeValue(annex);
        dest.writeValue(create_time);
        dest.writeValue(is_delete);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an X through the protected constructor. OrderPayBean declares no creator of its
     * own.
     */
    public static final Creator<X> CREATOR = new Creator<X>() {
        @Override
        public X createFromParcel(Parcel in) {
            return new X(in);
        }

        @Override
        public X[] newArray(int size) {
            return new X[size];
        }
    };
}
