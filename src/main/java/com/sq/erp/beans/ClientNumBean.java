/*
 * Wraps a single string, exposed through getUser_sn and setUser_sn accessors.
 */
package com.sq.erp.beans;

public class ClientNumBean {

    private String result;

    public String getUser_sn() {
        return result;
    }

    public void setUser_sn(String result) {
        this.result = result;
    }
}
