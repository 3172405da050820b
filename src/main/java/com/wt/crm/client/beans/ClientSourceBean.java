/*
 * Holds the whole answer: a status code, a message, and the list of sources, each an int id with
 * its name. The list is null until set, not empty, so callers must check it before iterating.
 */
package com.wt.crm.client.beans;

import java.util.List;

/**
 * The client sources of the company (customSource/custSourceList). This endpoint answers with the
 * list under "data" beside status and msg, so the bean is the whole answer.
 */
public class ClientSourceBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One source: its id and name (e.g. "电话营销", "转介绍").
     */
    public static class DataBean {
        /**
         * id is a primitive int, so a source without one reads as 0.
         */
        private int id;
        private String source;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Prints only the id and name, which is what a logged list of these shows.
         */
        @Override
        public String toString() {
            return "DataBean{id=" + id + ", source='" + source + "'}";
        }
    }
}
