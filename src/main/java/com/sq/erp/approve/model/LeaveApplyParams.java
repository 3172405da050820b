/*
 * Holds the leave form and builds its request body in getParams. getParams checks leave type,
 * start date, end date, reason and approvers in that order, and returns null after a toast at the
 * first one missing. Through DateUtils.HalfDayRange, the same object exposes its start and end
 * dates and half-day flags to DateUtils, so the range can be read without copying fields out.
 * Missing half-day flags are filled in only when the body is built, never in the fields
 * themselves.
 */
package com.sq.erp.approve.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.wt.base_library.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The leave form (accraditation/appApplyDayoff). action 0 adds a request and 1 edits the one
 * with id. Dates are "yyyy-MM-dd"; timestart and timeend are the half-day flags, "0" morning and
 * "1" afternoon; timelong is the length in days ("1.5"). file holds the attached image names
 * joined by commas, shenpiren the approvers' customer ids in order.
 */
public class LeaveApplyParams implements DateUtils.HalfDayRange {

    private int action;
    private int id;
    private String applyType;
    private String date;
    private String datestart;
    private String timestart;
    private String dateend;
    private String timeend;
    /**
     * Sent as set; getParams neither checks it nor works it out from the dates.
     */
    private String timelong;
    private String reason;
    private String one_content;
    private String file;
    private List<String> shenpiren = new ArrayList<>();

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * These four getters satisfy DateUtils.HalfDayRange, so renaming or changing them changes what
     * DateUtils reads.
     */
    @Override
    public String getDatestart() {
        return datestart;
    }

    public void setDatestart(String datestart) {
        this.datestart = datestart;
    }

    @Override
    public String getTimestart() {
        return timestart;
    }

    public void setTimestart(String timestart) {
        this.timestart = timestart;
    }

    @Override
    public String getDateend() {
        return dateend;
    }

    public void setDateend(String dateend) {
        this.dateend = dateend;
    }

    @Override
    public String getTimeend() {
        return timeend;
    }

    public void setTimeend(String timeend) {
        this.timeend = timeend;
    }

    public String getTimelong() {
        return timelong;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOne_content() {
        return one_content;
    }

    public void setOne_content(String one_content) {
        this.one_content = one_content;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public List<String> getShenpiren() {
        return shenpiren;
    }

    public void setShenpiren(List<String> shenpiren) {
        this.shenpiren = shenpiren;
    }

    /**
     * The request body, or null after a toast naming the first field still missing.
     */
    public HashMap<String, Object> getParams() {
        // Unlike the other forms, the leave type is required here; its id is sent as applyType.
        if (isEmpty(applyType)) {
            ToastUtils.showShort("请选择请假类型");
            return null;
        }
        if (isEmpty(datestart)) {
            ToastUtils.showShort("请选择开始时间");
            return null;
        }
        if (isEmpty(dateend)) {
            ToastUtils.showShort("请选择结束时间");
            return null;
        }
        if (isEmpty(reason)) {
            ToastUtils.showShort("请输入请假事由");
            return null;
        }
        if (shenpiren == null || shenpiren.isEmpty()) {
            ToastUtils.showShort("请选择审批人");
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        if (action == 1) {
            params.put("id", id);
        }
        params.put("applyType", applyType);
        params.put("date", date);
        params.put("datestart", datestart);
        // An unset start flag becomes "0" and an unset end flag becomes "1". So a range without
        // flags runs from the morning of datestart to the afternoon of dateend, full days at both
        // ends.
        params.put("timestart", isEmpty(timestart) ? "0" : timestart);
        params.put("dateend", dateend);
        params.put("timeend", isEmpty(timeend) ? "1" : timeend);
        params.put("timelong", timelong);
        params.put("reason", reason);
        params.put("one_content", one_content == null ? "" : one_content);
        // file and one_content go out as empty strings rather than null, while their getters still
        // return null.
        params.put("file", file == null ? "" : file);
        // A copy, so changes to the form's approver list after this call do not reach the body.
        params.put("shenpiren", new ArrayList<>(shenpiren));
        return params;
    }

    private static boolean isEmpty(String value) {
        // Blank, null and the text "null" count as empty, both for the checks and for the half-day
        // defaults above.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
