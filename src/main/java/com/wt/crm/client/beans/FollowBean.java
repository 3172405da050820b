/*
 * Carries one page of follow-up records parsed from JSON, together with the count of all matching
 * records so a list can tell when to stop paging. Field names are the JSON keys.
 * FollowCountAdapter renders each ResultBean: it uses the type as an index into its label table
 * and falls back across one_time, update_time and create_time for the time shown. Primitive fields
 * read as 0 when their key is absent, while the Long times stay null.
 */
package com.wt.crm.client.beans;

import java.util.List;

/**
 * A page of follow-up records (crmTract/applist, crmTract/appAllList) under "result", with the
 * number of all records in "total".
 */
public class FollowBean {
    /**
     * Counts records across all pages, not the size of result; as a primitive, a missing key reads
     * as 0.
     */
    private int total;
    /**
     * Null when the key is absent, so callers must treat null like an empty list.
     */
    private List<ResultBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One follow-up of a client: the client (user_sn, name, status), the follow-up type (1 电话,
     * 2 拜访, 3 QQ, 4 微信, 5 其他), what was done (one_content at one_time), the next step
     * (two_content at two_time), who followed up (seller) and the contacts reached. Times are
     * milliseconds.
     */
    public static class ResultBean {
        /**
         * A primitive, so a record without an id reads as 0.
         */
        private int id;
        private String user_sn;
        private String user_name;
        private String user_status;
        /**
         * A String here but an Integer in FUHistory.ResultBean.
         */
        private String custype;
        /**
         * A primitive, so a missing type reads as 0, which FollowCountAdapter shows as 其他 since
         * only 1 to 5 index its labels.
         */
        private int type;
        private String one_content;
        /**
         * Null when absent; FollowCountAdapter then shows update_time, or create_time if that is
         * null too.
         */
        private Long one_time;
        private String two_content;
        /**
         * FollowCountAdapter treats both null and 0 as no next time and prints only two_content.
         */
        private Long two_time;
        private String seller;
        private String contact;
        private List<String> contactList;
        private Long create_time;
        private Long update_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_sn() {
            return user_sn;
        }

        public void setUser_sn(String user_sn) {
            this.user_sn = user_sn;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_status() {
            return user_status;
        }

        public void setUser_status(String user_status) {
            this.user_status = user_status;
        }

        public String getCustype() {
            return custype;
        }

        public void setCustype(String custype) {
            this.custype = custype;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOne_content() {
            return one_content;
        }

        public void setOne_content(String one_content) {
            this.one_content = one_content;
        }

        public Long getOne_time() {
            return one_time;
        }

        public void setOne_time(Long one_time) {
            this.one_time = one_time;
        }

        public String getTwo_content() {
            return two_content;
        }

        public void setTwo_content(String two_content) {
            this.two_content = two_content;
        }

        public Long getTwo_time() {
            return two_time;
        }

        public void setTwo_time(Long two_time) {
            this.two_time = two_time;
        }

        public String getSeller() {
            return seller;
        }

        public void setSeller(String seller) {
            this.seller = seller;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public List<String> getContactList() {
            return contactList;
        }

        public void setContactList(List<String> contactList) {
            this.contactList = contactList;
        }

        public Long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(Long create_time) {
            this.create_time = create_time;
        }

        public Long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(Long update_time) {
            this.update_time = update_time;
        }

    }
}
