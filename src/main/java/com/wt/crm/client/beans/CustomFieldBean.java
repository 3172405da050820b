/*
 * Describes one configurable field definition through column_name, field_name, alias_name,
 * defaultvalue, field_length, regular_txt, is_required, sort and field_type. All members are plain
 * accessors. Ints read as 0 and strings as null when not set.
 */
package com.wt.crm.client.beans;

public class CustomFieldBean {

    private String column_name;
    private String defaultvalue;
    /**
     * Length is kept as an int with no check against defaultvalue or any input.
     */
    private int field_length;
    private String remark;
    /**
     * sort is a plain int. This class does no ordering itself, so sorting by it is left to
     * callers.
     */
    private int sort;
    private String alias_name;
    private String field_name;
    /**
     * Stored as raw text. Nothing here applies it to any value.
     */
    private String regular_txt;
    /**
     * An int flag rather than a boolean, so callers compare it to a number. An unset value reads
     * as 0.
     */
    private int is_required;
    private int relation_module;
    private int fixed;
    private int id;
    private int field_type;//    字段类型 1文本 2多行文本 3单选框 4多选框 5日期
    private int status;

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getDefaultvalue() {
        return defaultvalue;
    }

    public void setDefaultvalue(String defaultvalue) {
        this.defaultvalue = defaultvalue;
    }

    public int getField_length() {
        return field_length;
    }

    public void setField_length(int field_length) {
        this.field_length = field_length;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getRegular_txt() {
        return regular_txt;
    }

    public void setRegular_txt(String regular_txt) {
        this.regular_txt = regular_txt;
    }

    public int getIs_required() {
        return is_required;
    }

    public void setIs_required(int is_required) {
        this.is_required = is_required;
    }

    public int getRelation_module() {
        return relation_module;
    }

    public void setRelation_module(int relation_module) {
        this.relation_module = relation_module;
    }

    public int getFixed() {
        return fixed;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the raw code. Values outside the listed 1 to 5 pass through unchanged, and 0 is also
     * what an unset field reads as.
     */
    public int getField_type() {
        return field_type;
    }

    public void setField_type(int field_type) {
        this.field_type = field_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
