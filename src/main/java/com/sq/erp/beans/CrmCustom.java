/*
 * A name/value pair with plain accessors. Both fields start null and nothing checks them, so a
 * pair that is built but never filled carries two nulls.
 */
package com.sq.erp.beans;

/**
 * A company-defined extra field of a new client: its name and the value entered.
 */
public class CrmCustom {
    private String field_name;
    private String field_value;

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getField_value() {
        return field_value;
    }

    public void setField_value(String field_value) {
        this.field_value = field_value;
    }

}
