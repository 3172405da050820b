/*
 * Pairs a current-date string with a sign-in count string, both stored as given and exposed
 * through plain accessors.
 */
package com.sq.erp.beans;

public class SignInDef  {
    /**
     * These fields are package-private, so classes in this package can read or change them without
     * the accessors.
     */
    String currentdate;
    String signnum;

    public String getCurrentdate() {
        return currentdate;
    }

    public void setCurrentdate(String currentdate) {
        this.currentdate = currentdate;
    }

    public String getSignnum() {
        return signnum;
    }

    public void setSignnum(String signnum) {
        this.signnum = signnum;
    }
}
