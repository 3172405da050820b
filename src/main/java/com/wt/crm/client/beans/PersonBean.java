/*
 * Parses the list of staff a client can be handed to; the field names of each entry are its JSON
 * keys, and the ids read as 0 when absent.
 */
package com.wt.crm.client.beans;

import java.util.List;

/**
 * The staff a client can be handed to (crmCustom/getPersonByCRM), under "result".
 */
public class PersonBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One person: company, name and staff id.
     */
    public static class ResultBean {
        private int company_id;
        private String cust_name;
        private int customer_id;

        /**
         * The empty constructor lets a parser create an entry and fill it afterwards, while the
         * three-argument one builds an entry in code from the same three values.
         */
        public ResultBean() {
        }

        public ResultBean(int company_id, String cust_name, int customer_id) {
            this.company_id = company_id;
            this.cust_name = cust_name;
            this.customer_id = customer_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

    }
}
