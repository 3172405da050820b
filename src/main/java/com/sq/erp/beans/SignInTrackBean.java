/*
 * Wraps a day's sign-ins as a list of flat ResultBean records. Each record ties a person's id and
 * name to a sign time, an address and a coordinate pair. The class keeps the order it was given
 * and sorts nothing itself.
 */
package com.sq.erp.beans;

import java.util.List;

/**
 * The sign-ins of a day (getSigninLog), in time order.
 */
public class SignInTrackBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int id;
        private int customer_id;
        private String cust_name;
        /**
         * Held as text with no parsing, so any time arithmetic needs it parsed first.
         */
        private String sign_time;
        private String address;
        /**
         * Longitude and latitude are doubles. When unset, both read 0, which is itself a valid
         * coordinate, so it cannot mark a missing position.
         */
        private double lng;
        private double lat;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

    }
}
