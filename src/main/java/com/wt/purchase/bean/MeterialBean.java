/*
 * Represents one good line, used both when choosing a supplier's raw materials and when listing an
 * order's or a return's goods, and travels between screens as a Parcelable. Identity, naming,
 * price, unit and supplier fields sit beside three counts and a selection flag. goods_price,
 * number, goods_max and isChoose are primitives, so a new instance holds zero or false for them,
 * while the boxed fields start out null. The parcel constructor and writeToParcel share one
 * sixteen-field order.
 */
package com.wt.purchase.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A raw-material good of a supplier (appSupplier/getSupplierGoodsList), and a line of a purchase
 * order's or return's goods: number is the count ordered (or to return), goods_max the most that
 * may be returned, return_num the count a return holds.
 */
public class MeterialBean implements Parcelable {
    private Integer id;
    private Integer goods_id;
    private String goods_name;
    private String barcode;
    private String brand_name;
    private String goods_pic;
    /**
     * picname is a list of strings, which writeValue parcels as a list; goods_pic is a separate
     * single string.
     */
    private List<String> picname;
    /**
     * A primitive, so an unset price reads as 0.0, not null.
     */
    private double goods_price;
    private Integer unit_id;
    private String unit_name;
    private Integer supplier_id;
    private String supplier_name;
    /**
     * number and goods_max are int, but return_num is Integer and can be null, so code that reads
     * it must allow for that.
     */
    private int number;
    private int goods_max;
    private Integer return_num;
    /**
     * isChoose is parceled like the other fields, so an unparceled copy keeps the flag.
     */
    private boolean isChoose;

    public MeterialBean() {
    }

    /**
     * Each primitive field was written boxed, so here it is read as its wrapper and unboxed on
     * assignment. Because a boxed primitive is never written as null, unboxing cannot meet a null
     * as long as the read order matches the write order.
     */
    @SuppressWarnings("unchecked")
    protected MeterialBean(Parcel in) {
        id = (Integer) in.readValue(getClass().getClassLoader());
        goods_id = (Integer) in.readValue(getClass().getClassLoader());
        goods_name = (String) in.readValue(getClass().getClassLoader());
        barcode = (String) in.readValue(getClass().getClassLoader());
        brand_name = (String) in.readValue(getClass().getClassLoader());
        goods_pic = (String) in.readValue(getClass().getClassLoader());
        picname = (List<String>) in.readValue(getClass().getClassLoader());
        // If the read order drifts from the write order, casts like this one fail with
        // ClassCastException, or unboxing fails on a null.
        goods_price = (Double) in.readValue(getClass().getClassLoader());
        unit_id = (Integer) in.readValue(getClass().getClassLoader());
        unit_name = (String) in.readValue(getClass().getClassLoader());
        supplier_id = (Integer) in.readValue(getClass().getClassLoader());
        supplier_name = (String) in.readValue(getClass().getClassLoader());
        number = (Integer) in.readValue(getClass().getClassLoader());
        goods_max = (Integer) in.readValue(getClass().getClassLoader());
        return_num = (Integer) in.readValue(getClass().getClassLoader());
        isChoose = (Boolean) in.readValue(getClass().getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(Integer goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public List<String> getPicname() {
        return picname;
    }

    public void setPicname(List<String> picname) {
        this.picname = picname;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public Integer getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(Integer unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getGoods_max() {
        return goods_max;
    }

    public void setGoods_max(int goods_max) {
        this.goods_max = goods_max;
    }

    public Integer getReturn_num() {
        return return_num;
    }

    public void setReturn_num(Integer return_num) {
        this.return_num = return_num;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(goods_id);
        dest.writeValue(goods_name);
        dest.writeValue(barcode);
        dest.writeValue(brand_name);
        dest.writeValue(goods_pic);
        dest.writeValue(picname);
        dest.writeValue(goods_price);
        dest.writeValue(unit_id);
        dest.writeValue(unit_name);
        dest.writeValue(supplier_id);
        dest.writeValue(supplier_name);
        dest.writeValue(number);
        dest.writeValue(goods_max);
        dest.writeValue(return_num);
        dest.writeValue(isChoose);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Also used when Detail and Details read their goods lists back.
     */
    public static final Creator<MeterialBean> CREATOR = new Creator<MeterialBean>() {
        @Override
        public MeterialBean createFromParcel(Parcel in) {
            return new MeterialBean(in);
        }

        @Override
        public MeterialBean[] newArray(int size) {
            return new MeterialBean[size];
        }
    };
}
