/*
 * Parses the list of salesmen for handing over a single part; the field names of each entry are
 * its JSON keys, and the id reads as 0 when absent.
 */
package com.wt.crm.client.beans;

import java.util.List;

/**
 * The salesmen the user may hand a single part to (crmSinglePart/app/selectSalemanSingle), under
 * "result".
 */
public class SaleBean {
    /**
     * Null when the key is absent, so callers must treat null like an empty list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One salesman: id, name and department.
     */
    public static class ResultBean {
        private int customer_id;
        private String cust_name;
        private String department;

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

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

    }
}
