/*
 * Holds one client's follow-up history as parsed from a JSON response: the outer object carries
 * only the list, and each ResultBean is one follow-up. Field names are the JSON keys, so renaming
 * a field stops that key from being read. Every field is a boxed or reference type. A key that is
 * absent from the response therefore leaves null rather than zero, and readers must check before
 * unboxing.
 */
package com.wt.crm.client.beans;

import java.util.List;

/**
 * The follow-up history of one client (crmTract/tractListByUserSN), newest first, under "result".
 */
public class FUHistory {
    /**
     * Stays null when the key is absent, so callers must treat null like an empty list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One follow-up: type (1 电话, 2 拜访, 3 QQ, 4 微信, 5 其他), what was done (one_content at
     * one_time), the next step (two_content at two_time), who followed up (seller), the client's
     * status then and the contacts reached. Times are milliseconds.
     */
    public static class ResultBean {
        private String user_sn;
        private String user_status;
        /**
         * Integer here but a String in FollowBean.ResultBean, so values from the two beans are not
         * directly comparable.
         */
        private Integer custype;
        /**
         * Boxed, unlike the int in FollowBean: a missing type reads as null here, not 0.
         */
        private Integer type;
        private String one_content;
        /**
         * Milliseconds, null when absent; it is kept apart from the formatted text below, and
         * setting one never updates the other.
         */
        private Long one_time;
        private String one_timeformat;
        private String two_content;
        /**
         * Same rules as one_time: null when absent, and independent of its formatted text.
         */
        private Long two_time;
        private String two_timeformat;
        private String seller;
        private String contact;
        private List<String> contactList;
        /**
         * Both timestamps are boxed, so a missing key leaves null and unboxing it would throw.
         */
        private Long create_time;
        private Long update_time;

        public String getUser_sn() {
            return user_sn;
        }

        public void setUser_sn(String user_sn) {
            this.user_sn = user_sn;
        }

        public String getUser_status() {
            return user_status;
        }

        public void setUser_status(String user_status) {
            this.user_status = user_status;
        }

        public Integer getCustype() {
            return custype;
        }

        public void setCustype(Integer custype) {
            this.custype = custype;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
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

        public String getOne_timeformat() {
            return one_timeformat;
        }

        public void setOne_timeformat(String one_timeformat) {
            this.one_timeformat = one_timeformat;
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

        public String getTwo_timeformat() {
            return two_timeformat;
        }

        public void setTwo_timeformat(String two_timeformat) {
            this.two_timeformat = two_timeformat;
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
