/*
 * Carries chart query settings as plain fields with accessors; the ints start at 0 and the strings
 * at null until set.
 */
package com.sq.erp.statistic.bean;

public class ChartParamsBean {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    int type;
    int date_type;
    int person_type;
    String person_value;
    String begin_end;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDate_type() {
        return date_type;
    }

    public void setDate_type(int date_type) {
        this.date_type = date_type;
    }

    public int getPerson_type() {
        return person_type;
    }

    public void setPerson_type(int person_type) {
        this.person_type = person_type;
    }

    public String getPerson_value() {
        return person_value;
    }

    public void setPerson_value(String person_value) {
        this.person_value = person_value;
    }

    public String getBegin_end() {
        return begin_end;
    }

    public void setBegin_end(String begin_end) {
        this.begin_end = begin_end;
    }
}
