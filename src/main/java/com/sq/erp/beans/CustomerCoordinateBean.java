/*
 * Wraps the map's employee positions in a single result list, one ResultBean per employee with an
 * id, a name, a time, coordinates and an address. The outer class only holds that list, and each
 * ResultBean is a flat get/set record with no checks.
 */
package com.sq.erp.beans;

import java.util.List;

/**
 * The last known position of each employee (crmCustom/getAllCustomerCoordinate), shown as markers
 * on the map.
 */
public class CustomerCoordinateBean {
    /**
     * This is null until set, so readers must handle a missing list before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int customer_id;
        private String cust_name;
        private String create_time;
        /**
         * Doubles start at 0, so an unset position reads as longitude 0 and latitude 0 rather than
         * as missing.
         */
        private double lng;
        private double lat;
        private String address;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }
}
