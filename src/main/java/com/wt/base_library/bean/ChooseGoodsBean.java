/*
 * Data holder for a page of goods: a total count plus a list of goods records, each with names,
 * barcodes, several prices, unit names and counts, weights, timestamps and a local isCheck flag.
 * The classes carry no logic; accessors read and write fields directly, and unset fields keep Java
 * defaults (0, 0.0, false or null).
 */
package com.wt.base_library.bean;

import java.util.List;

public class ChooseGoodsBean {

    /**
     * Independent of result, so it need not equal the list's size.
     */
    private int total;
    /**
     * Null until set; getResult hands back this same list, so changes made by one caller are seen
     * by every holder of the bean.
     */
    private List<ResultBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the passed list itself; passing null makes getResult return null.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One goods record; field names use underscores and the accessors keep them, as in
     * getGoods_name.
     */
    public static class ResultBean {

        private String brand_name;
        private String category_name;
        /**
         * Prices and costs are doubles: cost_price, ex_factory, market_price, one_price,
         * two_price, three_price and prime_cost.
         */
        private double cost_price;
        private String create_time;
        /**
         * Name kept as spelled; getCurrnet_cnt and setCurrnet_cnt match it.
         */
        private int currnet_cnt;
        private double ex_factory;
        private String goods_barcode;
        private int goods_id;
        private String goods_name;
        private String goods_sn;
        private String goods_tags;
        private double market_price;
        /**
         * An int, so it reads 0 when no value was set.
         */
        private int minimum;
        /**
         * A String, unlike weight below, which is a double.
         */
        private String net_weight;
        private double one_price;
        private String pic_url;
        private double prime_cost;
        private String status;
        private double three_price;
        private double two_price;
        private String unit_name_min;
        private String unit_name_one;
        private String unit_name_two;
        /**
         * Both unit_num fields are Strings, so any numeric use needs parsing by the caller.
         */
        private String unit_num_one;
        private String unit_num_two;
        private String update_time;
        private double weight;

        /**
         * Kept apart from the record's data fields above; a selection flag that starts false and
         * changes only through setCheck.
         */
        private boolean isCheck;

        public String getUnit_name_one() {
            return unit_name_one;
        }

        public void setUnit_name_one(String unit_name_one) {
            this.unit_name_one = unit_name_one;
        }

        public String getUnit_name_two() {
            return unit_name_two;
        }

        public void setUnit_name_two(String unit_name_two) {
            this.unit_name_two = unit_name_two;
        }

        /**
         * The boolean getter is named isCheck, and the setter is setCheck, not setIsCheck.
         */
        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Takes the new state directly; no other field changes with it.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public double getCost_price() {
            return cost_price;
        }

        public void setCost_price(double cost_price) {
            this.cost_price = cost_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getCurrnet_cnt() {
            return currnet_cnt;
        }

        public void setCurrnet_cnt(int currnet_cnt) {
            this.currnet_cnt = currnet_cnt;
        }

        public double getEx_factory() {
            return ex_factory;
        }

        public void setEx_factory(double ex_factory) {
            this.ex_factory = ex_factory;
        }

        public String getGoods_barcode() {
            return goods_barcode;
        }

        public void setGoods_barcode(String goods_barcode) {
            this.goods_barcode = goods_barcode;
        }

        /**
         * Reads 0 if goods_id was never set.
         */
        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_tags() {
            return goods_tags;
        }

        public void setGoods_tags(String goods_tags) {
            this.goods_tags = goods_tags;
        }

        public double getMarket_price() {
            return market_price;
        }

        public void setMarket_price(double market_price) {
            this.market_price = market_price;
        }

        public int getMinimum() {
            return minimum;
        }

        public void setMinimum(int minimum) {
            this.minimum = minimum;
        }

        public String getNet_weight() {
            return net_weight;
        }

        public void setNet_weight(String net_weight) {
            this.net_weight = net_weight;
        }

        /**
         * one_price, two_price and three_price are separate fields with no link between them in
         * this class.
         */
        public double getOne_price() {
            return one_price;
        }

        public void setOne_price(double one_price) {
            this.one_price = one_price;
        }

        /**
         * Returned as stored, with no checking of its form.
         */
        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public double getPrime_cost() {
            return prime_cost;
        }

        public void setPrime_cost(double prime_cost) {
            this.prime_cost = prime_cost;
        }

        /**
         * status is a String; this class does not check its values.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getThree_price() {
            return three_price;
        }

        public void setThree_price(double three_price) {
            this.three_price = three_price;
        }

        public double getTwo_price() {
            return two_price;
        }

        public void setTwo_price(double two_price) {
            this.two_price = two_price;
        }

        public String getUnit_name_min() {
            return unit_name_min;
        }

        public void setUnit_name_min(String unit_name_min) {
            this.unit_name_min = unit_name_min;
        }

        public String getUnit_num_one() {
            return unit_num_one;
        }

        public void setUnit_num_one(String unit_num_one) {
            this.unit_num_one = unit_num_one;
        }

        public String getUnit_num_two() {
            return unit_num_two;
        }

        public void setUnit_num_two(String unit_num_two) {
            this.unit_num_two = unit_num_two;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * weight is returned as stored; nothing here converts between it and net_weight.
         */
        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }
    }
}
