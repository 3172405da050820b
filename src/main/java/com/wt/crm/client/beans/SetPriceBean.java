/*
 * Plain holder for one goods id, a minimum and a special price tied to a user_sn, with no logic
 * beyond getters and setters.
 */
package com.wt.crm.client.beans;

public class SetPriceBean {


    private int goods_id;
    private int minimum;

    /**
     * Kept as a String rather than a number, so no formatting or rounding is applied here.
     */
    private String special_price;
    private String user_sn;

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


    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }


    public String getUser_sn() {
        return user_sn;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }
}
