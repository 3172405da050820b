/*
 * Holds a user_sn, goods id, minimum and special_price for one price setting. special_price is a
 * String here, unlike the double used for the field of the same name in GoodsListBean.ResultBean,
 * so moving a value between the two needs parsing.
 */
package com.sq.erp.beans;

public class SetPriceBean {

    private String user_sn;
    private int minimum;
    private int goods_id;

    private String special_price;

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public String getUser_sn() {
        return user_sn;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }
}
