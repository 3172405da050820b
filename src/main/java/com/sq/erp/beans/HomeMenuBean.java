/*
 * Holds one group of home menu entries: a title and a list of ListBean entries. Each entry is a
 * flat record of permission id, title, drawable reference and badge count.
 */
package com.sq.erp.beans;

import java.util.List;

/**
 * One group of the home menu (assets/menu.json): a title and its entries. An entry's id is the
 * permission that shows it, res the name (or id) of its drawable, number the badge count.
 */
public class HomeMenuBean {
    private String title;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String title;
        /**
         * Typed Object so it can carry either a name string or a numeric id, and readers must
         * check its type before use.
         */
        private Object res;
        /**
         * An int that starts at 0, so an entry that is never given a count carries 0.
         */
        private int number;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getRes() {
            return res;
        }

        public void setRes(Object res) {
            this.res = res;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        @Override
        public String toString() {
            // Leaves out res, so a log line shows which entry this is but not its icon.
            return "ListBean{id='" + id + "', title='" + title + "', number=" + number + "}";
        }
    }
}
