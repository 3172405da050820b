package com.wt.base_library.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The staff list under "result" (the people the user may see in statistics, logs and trails).
 */
public class StatisPersonBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One person. Serializable, so a list of them can go into an Intent.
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

        @Override
        public String toString() {
            return "ResultBean{" +
                    "company_id=" + company_id +
                    ", cust_name='" + cust_name + '\'' +
                    ", customer_id=" + customer_id +
                    ", department='" + department + '\'' +
                    '}';
        }
    }
}
