/*
 * Wraps one person's track points as a list. Each ResultBean is a coordinate pair with its time
 * and address, and the class keeps the list in the order given.
 */
package com.sq.erp.beans;

import java.util.List;

/**
 * One employee's track of a day (crmCustom/getCustomerTrajectory), in time order.
 */
public class TraceBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Longitude comes before latitude here. Mixing them up swaps the axes, so a point at 31 N,
         * 121 E would become latitude 121, which is out of range.
         */
        private double lng;
        private double lat;
        private String create_time;
        private String address;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }
}
