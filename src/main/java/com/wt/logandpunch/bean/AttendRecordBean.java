/*
 * Holds one page of punch records as a list of ResultBean rows, each a full punch with its date,
 * time, person and place; since ResultBean reports item type 2 it can sit in the same multi-type
 * list as the date headers taken from AttendBean.
 */
package com.wt.logandpunch.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of punch records (oa/attendance/getList), newest day first. The list screen puts a date
 * header (AttendBean.ResultBean.CrmAttendListBean) before each page; the records are item type 2.
 */
public class AttendRecordBean {

    /**
     * A page of rows; null stays null, as the getter adds no default.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements MultiItemEntity {
        /**
         * punchDate : 2024-05-06
         * punchTime : 09:01:12
         * userName : 张三
         * department : 销售部
         * punchAddress : 某某区某某路
         * punch_wifiname : office
         * punch_type : 1 在考勤范围内, 2 不在考勤范围内
         * punchPic : 1715000000123
         */
        private String punchDate;
        private String punchTime;
        private String userName;
        private String department;
        /**
         * Typed Object, as in AttendBean's RecordBean: convert with toString, and expect a Wi-Fi
         * punch to carry punch_wifiname instead of an address.
         */
        private Object punchAddress;
        private Object punch_wifiname;
        /**
         * A primitive int, so a row where it is never set holds 0, which matches neither listed
         * code.
         */
        private int punch_type;
        private String punchPic;

        public String getPunchDate() {
            return punchDate;
        }

        public void setPunchDate(String punchDate) {
            this.punchDate = punchDate;
        }

        public String getPunchTime() {
            return punchTime;
        }

        public void setPunchTime(String punchTime) {
            this.punchTime = punchTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public Object getPunchAddress() {
            return punchAddress;
        }

        public void setPunchAddress(Object punchAddress) {
            this.punchAddress = punchAddress;
        }

        public Object getPunch_wifiname() {
            return punch_wifiname;
        }

        public void setPunch_wifiname(Object punch_wifiname) {
            this.punch_wifiname = punch_wifiname;
        }

        public int getPunch_type() {
            return punch_type;
        }

        public void setPunch_type(int punch_type) {
            this.punch_type = punch_type;
        }

        public String getPunchPic() {
            return punchPic;
        }

        public void setPunchPic(String punchPic) {
            this.punchPic = punchPic;
        }

        @Override
        public int getItemType() {
            // Always 2, the punch row type; the date headers placed before each page report 1.
            return 2;
        }
    }
}
