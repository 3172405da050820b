/*
 * Wraps a list of level entries. Each entry pairs a level_id, level_name and rank with a
 * discount_level, a minimum and ids for company, customer and goods. Two fields are typed Object,
 * so they accept any kind of value.
 */
package com.wt.crm.client.beans;

import java.util.List;

public class LevelBean {

    /**
     * Null until set, with no empty-list default.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Every int reads as 0 when not set, which cannot be told apart from a real 0.
     */
    public static class ResultBean {
        private int level_id;
        /**
         * rank is a plain int. Nothing here orders the list by rank.
         */
        private int rank;
        private int company_id;
        private String level_name;
        /**
         * A double, so fractional discounts are kept. No range is enforced.
         */
        private double discount_level;
        /**
         * Typed Object, so a caller must check the runtime type before casting. The getter returns
         * the value unchanged.
         */
        private Object update_time;
        private int customer_id;
        /**
         * minimum is an int, so fractional values cannot be held.
         */
        private int minimum;
        private int goods_id;
        /**
         * Also typed Object, so the same instanceof check is needed before use, and the value may
         * be null.
         */
        private Object price_level;
        private int status;

        public int getLevel_id() {
            return level_id;
        }

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public double getDiscount_level() {
            return discount_level;
        }

        public void setDiscount_level(double discount_level) {
            this.discount_level = discount_level;
        }

        public Object getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(Object update_time) {
            this.update_time = update_time;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public int getMinimum() {
            return minimum;
        }

        public void setMinimum(int minimum) {
            this.minimum = minimum;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public Object getPrice_level() {
            return price_level;
        }

        public void setPrice_level(Object price_level) {
            this.price_level = price_level;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
