/*
 * Holds a list of schedule entries. Each entry is a plain record of Strings for date, content,
 * start and end time, title, related names and location, plus an int reminder_desc and a long
 * reminder_time. No field is parsed or checked here; every getter returns exactly what was set.
 */
package com.sq.erp.beans;

import java.util.List;

public class ScheduleDetailBean {

    /**
     * Null until setResult is called.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Not Parcelable, so it cannot be put into an Intent or Bundle as it is.
     */
    public static class ResultBean {

        private String chedule_date;
        private String content;
        /**
         * Start and end times are separate Strings; nothing here checks their format or that
         * time_end comes after time_start.
         */
        private String time_start;
        private String time_end;
        private String title;
        private String relate_comname;
        private String relate_custame;
        /**
         * An int kept independently of reminder_name; nothing here keeps the two consistent.
         */
        private int reminder_desc;
        /**
         * A long, wide enough for values beyond the int range; this class fixes no unit for it.
         */
        private long reminder_time;
        private String reminder_name;
        private String location;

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

        public long getReminder_time() {
            return reminder_time;
        }

        public void setReminder_time(long reminder_time) {
            this.reminder_time = reminder_time;
        }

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
