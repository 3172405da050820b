/*
 * Holds the schedule reminder detail that ReportApi.GetSchedule decodes. It is a list of plain
 * getter/setter entries with text fields for date, content, times, place, title and related names,
 * plus numeric reminder fields. Nothing here validates or converts values; string fields stay null
 * and numeric ones stay 0 until they are set.
 */
package com.wt.logandpunch.model_log.entity;

import java.util.List;

public class ScheduleDetailBean {


    /**
     * The detail is a list, so one response may carry several reminder entries; null until set.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One reminder entry, with fields read and written only through plain accessors.
     */
    public static class ResultBean {

        private String chedule_date;
        private String content;

        public String getReminder_name() {
            return reminder_name;
        }

        public void setReminder_name(String reminder_name) {
            this.reminder_name = reminder_name;
        }

        public String getRelate_custame() {
            return relate_custame;
        }

        public void setRelate_custame(String relate_custame) {
            this.relate_custame = relate_custame;
        }

        private String reminder_name;
        private String relate_custame;
        /**
         * Kept as a raw long with no unit conversion here; 0 until set.
         */
        private long reminder_time;

        public long getReminder_time() {
            return reminder_time;
        }

        public void setReminder_time(long reminder_time) {
            this.reminder_time = reminder_time;
        }

        /**
         * time_start : 9:00
         * location : 大厅
         * time_end : 10:00
         * title : 开会题目
         * relate_comname : 公司名180
         * relate_custame : 联系人名称180
         * reminder_desc : 1
         */

        private String time_start;
        private String location;
        private String time_end;
        private String title;
        private String relate_comname;
        /**
         * An int, unlike the other descriptive fields, so an unset value reads as 0 rather than
         * null.
         */
        private int reminder_desc;

        public String getTime_start() {
            return time_start;
        }

        public void setTime_start(String time_start) {
            this.time_start = time_start;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getTime_end() {
            return time_end;
        }

        public void setTime_end(String time_end) {
            this.time_end = time_end;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRelate_comname() {
            return relate_comname;
        }

        public void setRelate_comname(String relate_comname) {
            this.relate_comname = relate_comname;
        }

        public int getReminder_desc() {
            return reminder_desc;
        }

        public void setReminder_desc(int reminder_desc) {
            this.reminder_desc = reminder_desc;
        }

        public String getChedule_date() {
            return chedule_date;
        }

        public void setChedule_date(String chedule_date) {
            this.chedule_date = chedule_date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
