/*
 * Holds a count and a list of ResultBean records, each a flat set of string, int, long and boolean
 * fields. Every accessor reads or writes its field directly with no checks or conversion. Unset
 * fields keep Java defaults: null, 0 or false.
 */
package com.sq.erp.beans;

import java.util.List;

public class CallRecordBean {

    /**
     * Stored as given and not derived from result, so it can differ from result's size; e.g.
     * setting total to 40 with a 10-row result keeps both values.
     */
    private int total;
    private List<ResultBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null until setResult is called; the same list object is returned, so changes made
     * through it reach this bean.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One record: every field is private and reached only through the accessors below, each a
     * plain read or write.
     */
    public static class ResultBean {

        private String called_num;
        private String caller_num;
        /**
         * create_time and update_time are longs while start_time and end_time are Strings, so the
         * two pairs cannot be compared without converting one side outside this class.
         */
        private long create_time;
        private String cust_name;
        private String depart_name;
        private String duration;
        private String end_time;
        /**
         * hang_up, status and is_recom are plain ints defaulting to 0, so an unset value cannot be
         * told apart from a sent 0.
         */
        private int hang_up;
        private int home_comid;
        /**
         * home_comid, home_custid and id are ints, so any value past Integer.MAX_VALUE cannot be
         * held.
         */
        private int home_custid;
        private int id;
        private int is_recom;
        private String qiniu_url;
        private String reason;
        private String record_sn;
        private String record_url;
        private String referee;
        private String start_time;
        private int status;
        private long update_time;
        private String user_name;
        /**
         * isplay and isChoose default to false; their accessors are isIsplay/setIsplay and
         * isChoose/setChoose, so the bean property names are isplay and choose.
         */
        private boolean isplay;
        private boolean  isChoose;
        /**
         * A long defaulting to 0 and changed only through setAlltime; nothing here links it to
         * duration, which is kept as text.
         */
        private long alltime;
        /**
         * Has accessors like the other fields but is the one field toString leaves out.
         */
        private int device_source;

        public int getDevice_source() {
            return device_source;
        }

        public void setDevice_source(int device_source) {
            this.device_source = device_source;
        }

        public long getAlltime() {
            return alltime;
        }

        public void setAlltime(long alltime) {
            this.alltime = alltime;
        }

        public boolean isIsplay() {
            return isplay;
        }

        public void setIsplay(boolean isplay) {
            this.isplay = isplay;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public String getCalled_num() {
            return called_num;
        }

        public void setCalled_num(String called_num) {
            this.called_num = called_num;
        }

        public String getCaller_num() {
            return caller_num;
        }

        public void setCaller_num(String caller_num) {
            this.caller_num = caller_num;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getDepart_name() {
            return depart_name;
        }

        public void setDepart_name(String depart_name) {
            this.depart_name = depart_name;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getHang_up() {
            return hang_up;
        }

        public void setHang_up(int hang_up) {
            this.hang_up = hang_up;
        }

        public int getHome_comid() {
            return home_comid;
        }

        public void setHome_comid(int home_comid) {
            this.home_comid = home_comid;
        }

        public int getHome_custid() {
            return home_custid;
        }

        public void setHome_custid(int home_custid) {
            this.home_custid = home_custid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_recom() {
            return is_recom;
        }

        public void setIs_recom(int is_recom) {
            this.is_recom = is_recom;
        }

        public String getQiniu_url() {
            return qiniu_url;
        }

        public void setQiniu_url(String qiniu_url) {
            this.qiniu_url = qiniu_url;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRecord_sn() {
            return record_sn;
        }

        public void setRecord_sn(String record_sn) {
            this.record_sn = record_sn;
        }

        public String getRecord_url() {
            return record_url;
        }

        public void setRecord_url(String record_url) {
            this.record_url = record_url;
        }

        public String getReferee() {
            return referee;
        }

        public void setReferee(String referee) {
            this.referee = referee;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * Prints every field except device_source, quoting the String fields; an unset String
         * prints as the word null, e.g. cust_name='null'.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "called_num='" + called_num + '\'' +
                    ", caller_num='" + caller_num + '\'' +
                    ", create_time=" + create_time +
                    ", cust_name='" + cust_name + '\'' +
                    ", depart_name='" + depart_name + '\'' +
                    ", duration='" + duration + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", hang_up=" + hang_up +
                    ", home_comid=" + home_comid +
                    ", home_custid=" + home_custid +
                    ", id=" + id +
                    ", is_recom=" + is_recom +
                    ", qiniu_url='" + qiniu_url + '\'' +
                    ", reason='" + reason + '\'' +
                    ", record_sn='" + record_sn + '\'' +
                    ", record_url='" + record_url + '\'' +
                    ", referee='" + referee + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", status=" + status +
                    ", update_time=" + update_time +
                    ", user_name='" + user_name + '\'' +
                    ", isplay=" + isplay +
                    ", isChoose=" + isChoose +
                    ", alltime=" + alltime +
                    '}';
        }
    }
}
