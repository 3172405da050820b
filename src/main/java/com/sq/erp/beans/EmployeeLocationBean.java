/*
 * Wraps one location record with an address, customer name, coordinate strings and numeric ids.
 * The fields are primitives, but some accessors box them to Long, and toString prints every field.
 */
package com.sq.erp.beans;

public class EmployeeLocationBean {

    private EmployeeLocation result;

    public EmployeeLocation getResult() {
        return result;
    }

    public void setResult(EmployeeLocation result) {
        this.result = result;
    }

    public static class EmployeeLocation {
        private String address;
        private long company_id;
        private String lng;
        private long create_time;
        private String cust_name;
        private long id;
        private long source;
        private String lat;
        private long customer_id;


        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Boxes the primitive field into a Long, so the result is never null.
         */
        public Long getCompany_id() {
            return company_id;
        }

        /**
         * Unboxes the given Long into the primitive field, so passing null throws
         * NullPointerException. setCreate_time below behaves the same way.
         */
        public void setCompany_id(Long companyId) {
            this.company_id = companyId;
        }

        /**
         * Coordinates stay as raw strings here, unlike ClientDetailsBean, where getLat and getLng
         * parse them to doubles.
         */
        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public Long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(Long createTime) {
            this.create_time = createTime;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        /**
         * id, source and customer_id use primitive long in both getter and setter, unlike
         * company_id and create_time.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getSource() {
            return source;
        }

        public void setSource(long source) {
            this.source = source;
        }

        public long getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(long customer_id) {
            this.customer_id = customer_id;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        @Override
        public String toString() {
            // String fields are printed wrapped in single quotes and numeric fields bare, so a
            // null string shows as 'null'.
            return "CustomerData{" +
                    "address='" + address + '\'' +
                    ", company_id=" + company_id +
                    ", lng='" + lng + '\'' +
                    ", create_time=" + create_time +
                    ", cust_name='" + cust_name + '\'' +
                    ", id=" + id +
                    ", source=" + source +
                    ", customer_id=" + customer_id +
                    ", lat='" + lat + '\'' +
                    '}';
        }

    }
}
