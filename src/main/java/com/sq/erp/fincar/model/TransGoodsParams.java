/*
 * Collects the inputs of a shipping form as strings, checks them and builds a request map from
 * them. Setters fill the fields. dopParams then validates them in a fixed order, shows a toast and
 * returns null at the first failure, or otherwise returns a HashMap keyed by the field names. As a
 * Parcelable, the object can be passed between components; writeToParcel and the Parcel
 * constructor must handle the sixteen fields in the same order.
 */
package com.sq.erp.fincar.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.sq.erp.utils.ToastUtils;

import java.util.HashMap;

public class TransGoodsParams implements Parcelable {

    private String leave_place;//出发地
    private String arrive_place;//到达地
    /**
     * Defaults stay in place until a setter or the Parcel constructor overwrites them. readString
     * can put null in their place.
     */
    private String due_time = "长期有效";//到期时间
    private String goods_type;//货物类型
    /**
     * The default "0" makes dopParams require choose_len and choose_type and add both to the map;
     * any other value skips that check and leaves both keys out.
     */
    private String transport_type = "0";//运输类型
    private String huoUnit = "1";//货物单位
    private String Ftel;//发货人手机号码
    private String Fname;//发货人姓名
    private String Sname;//收货人姓名
    private String Stel;//收货人手机号
    private String huoNum;//货物数量
    private String weight;//重量
    private String size;//体积
    private String message;
    /**
     * The default "0" is non-empty, so the choose_type check in dopParams passes unless a caller
     * sets this field to null or empty.
     */
    private String choose_type = "0";//1 车长  2 车型
    private String choose_len;//车长数值


    public TransGoodsParams() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Because every field is a
     * String, swapping two lines would silently put values into the wrong fields instead of
     * failing.
     */
    protected TransGoodsParams(Parcel in) {
        leave_place = in.readString();
        arrive_place = in.readString();
        due_time = in.readString();
        goods_type = in.readString();
        transport_type = in.readString();
        huoUnit = in.readString();
        Ftel = in.readString();
        Fname = in.readString();
        Sname = in.readString();
        Stel = in.readString();
        huoNum = in.readString();
        weight = in.readString();
        size = in.readString();
        message = in.readString();
        choose_type = in.readString();
        choose_len = in.readString();
    }

    /**
     * Parcel uses this to rebuild instances. newArray only allocates the array and leaves every
     * slot null.
     */
    public static final Creator<TransGoodsParams> CREATOR = new Creator<TransGoodsParams>() {
        @Override
        public TransGoodsParams createFromParcel(Parcel in) {
            return new TransGoodsParams(in);
        }

        @Override
        public TransGoodsParams[] newArray(int size) {
            return new TransGoodsParams[size];
        }
    };

    public String getLeave_place() {
        return leave_place;
    }

    public void setLeave_place(String leave_place) {
        this.leave_place = leave_place;
    }

    public String getArrive_place() {
        return arrive_place;
    }

    public void setArrive_place(String arrive_place) {
        this.arrive_place = arrive_place;
    }

    public String getDue_time() {
        return due_time;
    }

    public void setDue_time(String due_time) {
        this.due_time = due_time;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getTransport_type() {
        return transport_type;
    }

    public void setTransport_type(String transport_type) {
        this.transport_type = transport_type;
    }

    public String getHuoUnit() {
        return huoUnit;
    }

    public void setHuoUnit(String huoUnit) {
        this.huoUnit = huoUnit;
    }

    public String getFtel() {
        return Ftel;
    }

    public void setFtel(String ftel) {
        Ftel = ftel;
    }

    public String getFname() {
        return Fname;
    }

    public void setFname(String fname) {
        Fname = fname;
    }

    public String getSname() {
        return Sname;
    }

    public void setSname(String sname) {
        Sname = sname;
    }

    public String getStel() {
        return Stel;
    }

    public void setStel(String stel) {
        Stel = stel;
    }

    public String getHuoNum() {
        return huoNum;
    }

    public void setHuoNum(String huoNum) {
        this.huoNum = huoNum;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChoose_type() {
        return choose_type;
    }

    public void setChoose_type(String choose_type) {
        this.choose_type = choose_type;
    }

    public String getChoose_len() {
        return choose_len;
    }

    public void setChoose_len(String choose_len) {
        this.choose_len = choose_len;
    }

    @Override
    public String toString() {
        return "TransGoodsParams{" +
                "leave_place='" + leave_place + '\'' +
                ", arrive_place='" + arrive_place + '\'' +
                ", due_time='" + due_time + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", transport_type='" + transport_type + '\'' +
                ", huoUnit='" + huoUnit + '\'' +
                ", Ftel='" + Ftel + '\'' +
                ", Fname='" + Fname + '\'' +
                ", Sname='" + Sname + '\'' +
                ", Stel='" + Stel + '\'' +
                ", huoNum='" + huoNum + '\'' +
                ", weight='" + weight + '\'' +
                ", size='" + size + '\'' +
                ", message='" + message + '\'' +
                ", choose_type='" + choose_type + '\'' +
                ", choose_len='" + choose_len + '\'' +
                '}';
    }


    /**
     * Shows a toast and returns null when a check fails, so callers must test for null before
     * sending. Checks run in this order: leave_place, Fname, Ftel present and 11 characters long,
     * arrive_place, optional Stel, goods_type, weight or size, then the vehicle choice.
     */
    public HashMap<String, Object> dopParams() {


        // Created before the checks but filled only after all of them pass; a failed check
        // discards it.
        HashMap<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(leave_place)) {
            ToastUtils.showToast("请选择出发地");
            return null;
        }
        if (TextUtils.isEmpty(Fname)) {
            ToastUtils.showToast("请输入发货人姓名");
            return null;
        }

        if (TextUtils.isEmpty(Ftel)) {
            ToastUtils.showToast("请输入发货人联系方式");
            return null;
        }
        // Checks length only, not digits. "1234567890" (10 characters) fails, while any
        // 11-character text passes.
        if (Ftel.length() != 11) {
            ToastUtils.showToast("请输入正确的发货人手机号");
            return null;
        }
        if (TextUtils.isEmpty(arrive_place)) {
            ToastUtils.showToast("请选择到达地");
            return null;
        }
        // The receiver phone is optional: empty or null passes, and any non-empty value whose
        // length is not 11 fails.
        if (!TextUtils.isEmpty(Stel) && Stel.length() != 11) {
            ToastUtils.showToast("请输入正确的收货人手机号");
            return null;
        }
        if (TextUtils.isEmpty(goods_type)) {
            ToastUtils.showToast("请选择货物类型");
            return null;
        }
        // Fails only when both are empty. Weight "5" with no size passes, and size then goes into
        // the map as null.
        if (TextUtils.isEmpty(weight) && TextUtils.isEmpty(size)) {
            ToastUtils.showToast("重量、体积至少填写一项");
            return null;
        }
        // TextUtils.equals handles null, so a null transport_type skips this block instead of
        // throwing.
        if (TextUtils.equals("0", transport_type)) {
            if (TextUtils.isEmpty(choose_len)||TextUtils.isEmpty(choose_type)) {
                ToastUtils.showToast("请选择车辆需求");
                return null;
            }
            params.put("choose_type", choose_type);
            params.put("choose_len", choose_len);
        }

        // Optional fields are added even when null, so the map can contain null values, which
        // HashMap allows.
        params.put("leave_place", leave_place);
        params.put("arrive_place", arrive_place);
        params.put("goods_type", goods_type);
        params.put("transport_type", transport_type);
        params.put("huoUnit", huoUnit);
        params.put("Ftel", Ftel);
        params.put("Fname", Fname);
        params.put("Sname", Sname);
        params.put("Stel", Stel);
        params.put("huoNum", huoNum);
        params.put("weight", weight);
        params.put("size", size);
        params.put("due_time", due_time);
        params.put("message", message);

        Log.e("aaaa", "-getParams(TransGoodsParams:217)>>" + params.toString());
        return params;

    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leave_place);
        dest.writeString(arrive_place);
        dest.writeString(due_time);
        dest.writeString(goods_type);
        dest.writeString(transport_type);
        dest.writeString(huoUnit);
        dest.writeString(Ftel);
        dest.writeString(Fname);
        dest.writeString(Sname);
        dest.writeString(Stel);
        dest.writeString(huoNum);
        dest.writeString(weight);
        dest.writeString(size);
        dest.writeString(message);
        dest.writeString(choose_type);
        dest.writeString(choose_len);
    }
}
