/*
 * The id and name of one department, Serializable so a list of them can go into an Intent; a
 * missing id reads as 0.
 */
package com.wt.base_library.bean;

import java.io.Serializable;

/**
 * One department of the company as the statistics filters list it (role/departmentlist).
 */
public class StatisDepartBean implements Serializable {

    private int id;
    private String depart_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDepart_name() {
        return depart_name;
    }

    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }

    @Override
    public String toString() {
        return "StatisDepartBean{id=" + id + ", depart_name='" + depart_name + "'}";
    }
}
