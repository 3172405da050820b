/*
 * Wraps the status list found under result; each entry is an int id with its name. The list stays
 * null until set, and toString prints it through each entry's own toString.
 */
package com.wt.crm.client.beans;

import java.util.List;

/**
 * The client statuses of the company (crmCustom/app/custStatusList), under "result".
 */
public class ClientStatus {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ClientStatus{result=" + result + "}";
    }

    /**
     * One status: its id and name (e.g. "A级(签约成交)").
     */
    public static class ResultBean {
        /**
         * A status without an id reads as 0, since id is a primitive int.
         */
        private int id;
        private String status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "ResultBean{id=" + id + ", status='" + status + "'}";
        }
    }
}
