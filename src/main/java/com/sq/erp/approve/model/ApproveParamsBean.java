/*
 * Holds the current filters and page of one approval list and turns them into the request body in
 * getParams. The filter menu writes both a value and its display label into this object, and only
 * the values are sent. Changing a filter does not reset pageNum, so the caller has to set it back
 * to 1 before reloading from the top.
 */
package com.sq.erp.approve.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters and paging of an approval list (accraditation/appList). type is the list: 1 my
 * applications, 2 waiting for my approval, 3 all applications, 4 already approved by me. The
 * label fields (time, typeName, personname) are what the filter menu shows and are not sent.
 */
public class ApproveParamsBean {

    public static final int PAGE_SIZE = 10;

    /**
     * Pages count from 1, and loading the next page means incrementing this; with PAGE_SIZE 10,
     * page 3 covers items 21 to 30.
     */
    private int pageNum = 1;
    private String type;
    /**
     * Approval type picked in the type popup; empty or "null" means no type filter.
     */
    private String typeId;
    private String typeName = "类型";
    /**
     * Apply-date range, both "yyyy-MM-dd"; either may be empty.
     */
    private String start;
    private String end;
    private String time = "申请时间";
    /**
     * Department or employee filter: departType 0 none, 1 a department, 2 an employee, whose id
     * is in department.
     */
    private int departType;
    private String department;
    private String personname = "部门/员工";

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDepartType() {
        return departType;
    }

    public void setDepartType(int departType) {
        this.departType = departType;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    /**
     * The request body: paging and list type always, each filter only when it is set.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // type is always sent, even when null, because it picks the list itself rather than
        // filtering it.
        params.put("type", type);
        if (isSet(typeId)) {
            params.put("typeId", typeId);
        }
        if (isSet(start)) {
            params.put("start", start);
        }
        if (isSet(end)) {
            params.put("end", end);
        }
        // Both department keys are sent together or not at all. departType 1 with an empty
        // department sends neither, and a department id left over with departType 0 is ignored.
        if (departType != 0 && isSet(department)) {
            params.put("departType", departType);
            params.put("department", department);
        }
        return params;
    }

    private static boolean isSet(String value) {
        // The text "null" counts as unset as well, so a typeId of "null" adds no typeId key.
        return !TextUtils.isEmpty(value) && !"null".equals(value);
    }
}
