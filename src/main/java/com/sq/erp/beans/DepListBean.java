/*
 * Mirrors a whole department answer: a status code, a message and the department list. Each
 * department is a flat record of id, name and parent id.
 */
package com.sq.erp.beans;

import java.util.List;

/**
 * The departments (role/departmentlist), read as the whole answer: status 1 is success.
 */
public class DepListBean {
    /**
     * Any value other than 1 is not success, including an unset 0.
     */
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

    public static class DataBean {
        private int id;
        private String name;
        /**
         * The class keeps no tree. Any hierarchy comes only from matching parentId to another
         * department's id, and an unset parentId reads 0.
         */
        private int parentId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

    }
}
