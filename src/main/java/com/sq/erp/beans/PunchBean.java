/*
 * Holds an attendance summary as Strings (currentdate, attendtime, attendnum, ishide) plus a list
 * of AttenlogBean log entries, each with its own Strings for card name, date, picture, status and
 * status name, time, address and remark. Both classes are plain getter and setter holders with no
 * conversion or checks.
 */
package com.sq.erp.beans;

import java.util.List;

public class PunchBean {

    private String currentdate;
    private String attendtime;
    /**
     * Stored as a String; any arithmetic on it needs parsing by the caller, and that parsing fails
     * on null or non-numeric text.
     */
    private String attendnum;
    /**
     * Null until setAttenlog is called; getAttenlog returns the held reference, not a copy.
     */
    private List<AttenlogBean> attenlog;
    /**
     * A String rather than a boolean, so any check on it has to compare text values.
     */
    private String ishide;

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getCurrentdate() {
        return currentdate;
    }

    public void setCurrentdate(String currentdate) {
        this.currentdate = currentdate;
    }

    public String getAttendtime() {
        return attendtime;
    }

    public void setAttendtime(String attendtime) {
        this.attendtime = attendtime;
    }

    public String getAttendnum() {
        return attendnum;
    }

    public void setAttendnum(String attendnum) {
        this.attendnum = attendnum;
    }

    public List<AttenlogBean> getAttenlog() {
        return attenlog;
    }

    public void setAttenlog(List<AttenlogBean> attenlog) {
        this.attenlog = attenlog;
    }

    /**
     * One log entry with no link back to its parent; it keeps its own currentdate and attendtime
     * separate from the parent's fields of the same names.
     */
    public static class AttenlogBean {

        private String cardname;
        private String currentdate;
        private String pic;
        /**
         * status and statusname are separate fields, and nothing here keeps the two in step when
         * one of them is changed.
         */
        private String status;
        private String statusname;
        private String attendtime;
        private String address;
        private String remark;

        public String getCardname() {
            return cardname;
        }

        public void setCardname(String cardname) {
            this.cardname = cardname;
        }

        public String getCurrentdate() {
            return currentdate;
        }

        public void setCurrentdate(String currentdate) {
            this.currentdate = currentdate;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAttendtime() {
            return attendtime;
        }

        public void setAttendtime(String attendtime) {
            this.attendtime = attendtime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatusname() {
            return statusname;
        }

        public void setStatusname(String statusname) {
            this.statusname = statusname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
