/*
 * Holds one sign-in row: a level name, a status name, a user serial and a user name. It also
 * carries a list of further rows of the same type, so one instance can serve as a wrapper whose
 * result list holds the rows. Accessors only; nothing is checked or defaulted.
 */
package com.sq.erp.beans;

import java.util.List;

public class SignCustBean {

    /**
     * level_name : 市场人员
     * statusname : 签到
     */

    private String level_name;
    private String statusname;
    private String user_sn;
    private String user_name;
    /**
     * Stays null until setResult is called, so callers reading rows must handle a null list.
     */
    private List<SignCustBean> result;
    public String getLevel_name() {
        return level_name;
    }
    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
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

    public List<SignCustBean> getResult() {
        return result;
    }

    public void setResult(List<SignCustBean> result) {
        this.result = result;
    }
}
