/*
 * Wraps a list of entries, each identifying a customer by customer_id, cust_name, department and
 * company_id.
 */
package com.wt.crm.client.beans;

import java.io.Serializable;
import java.util.List;

public class EmployeeTrailBean {

    /**
     * The outer wrapper is not Serializable; only the entries are.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable, so an entry can go wherever java.io serialization is required, such as an
     * Android Bundle. No serialVersionUID is declared, so adding or removing fields changes the
     * computed one.
     */
    public static class ResultBean implements Serializable {
        private int company_id;
        private String cust_name;
        private int customer_id;
        private String department;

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

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }
}
