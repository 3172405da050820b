/*
 * Holds chart data for the statistics screen as a plain set of properties: five int totals,
 * several series lists, a date table with mixed element types, and a nested AppDataBean holding a
 * year list and a table of integer rows. Getters and setters only read and write fields, with no
 * checks and no copies. Callers therefore share the same list objects, see null for any list never
 * set, and read 0 for any total never set.
 */
package com.sq.erp.statistic.bean;

import java.util.List;

public class ChartDayBean {
    /**
     * Totals are plain ints, so a missing value cannot be told apart from a real zero.
     */
    private int allCust;
    private int allsingle_num;
    private int allsingle_time;
    private int alltrack_num;
    private int alltrack_time;
    private AppDataBean app_data;
    /**
     * The getter returns this same list, so changes made through it also change the bean.
     */
    private List<Integer> cust_list;
    private List<String> date_str;
    private List<Integer> single_num;
    private List<Integer> single_time;
    private List<Integer> track_num;
    private List<Integer> track_time;
    /**
     * Inner lists hold Object, so readers must check and cast each element.
     */
    private List<List<Object>> date;

    public int getAllCust() {
        return allCust;
    }

    public void setAllCust(int allCust) {
        this.allCust = allCust;
    }

    public int getAllsingle_num() {
        return allsingle_num;
    }

    public void setAllsingle_num(int allsingle_num) {
        this.allsingle_num = allsingle_num;
    }

    public int getAllsingle_time() {
        return allsingle_time;
    }

    public void setAllsingle_time(int allsingle_time) {
        this.allsingle_time = allsingle_time;
    }

    public int getAlltrack_num() {
        return alltrack_num;
    }

    public void setAlltrack_num(int alltrack_num) {
        this.alltrack_num = alltrack_num;
    }

    public int getAlltrack_time() {
        return alltrack_time;
    }

    public void setAlltrack_time(int alltrack_time) {
        this.alltrack_time = alltrack_time;
    }

    public AppDataBean getApp_data() {
        return app_data;
    }

    public void setApp_data(AppDataBean app_data) {
        this.app_data = app_data;
    }

    public List<Integer> getCust_list() {
        return cust_list;
    }

    public void setCust_list(List<Integer> cust_list) {
        this.cust_list = cust_list;
    }

    public List<String> getDate_str() {
        return date_str;
    }

    public void setDate_str(List<String> date_str) {
        this.date_str = date_str;
    }

    public List<Integer> getSingle_num() {
        return single_num;
    }

    public void setSingle_num(List<Integer> single_num) {
        this.single_num = single_num;
    }

    public List<Integer> getSingle_time() {
        return single_time;
    }

    public void setSingle_time(List<Integer> single_time) {
        this.single_time = single_time;
    }

    public List<Integer> getTrack_num() {
        return track_num;
    }

    public void setTrack_num(List<Integer> track_num) {
        this.track_num = track_num;
    }

    public List<Integer> getTrack_time() {
        return track_time;
    }

    public void setTrack_time(List<Integer> track_time) {
        this.track_time = track_time;
    }

    public List<List<Object>> getDate() {
        return date;
    }

    public void setDate(List<List<Object>> date) {
        this.date = date;
    }

    /**
     * Static nested, so it can be created without a ChartDayBean instance, unlike
     * PerformanceBean.RankBean.
     */
    public static class AppDataBean {
        private List<String> year;
        /**
         * Each inner list is one row. Nothing here ties the number of rows to the length of year,
         * so readers must check the sizes themselves.
         */
        private List<List<Integer>> data;

        public List<String> getYear() {
            return year;
        }

        public void setYear(List<String> year) {
            this.year = year;
        }

        public List<List<Integer>> getData() {
            return data;
        }

        public void setData(List<List<Integer>> data) {
            this.data = data;
        }
    }
}
