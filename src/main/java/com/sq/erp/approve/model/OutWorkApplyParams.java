/*
 * Holds the fields of one business-trip request and turns them into the map that is posted to the
 * server. The screen fills it through the setters, then calls getParams once to submit. getParams
 * checks the required fields in a fixed order and stops at the first missing one with a toast and
 * a null result, so a caller must treat null as "send nothing". Half-day flags, remarks and annex
 * get defaults in the built map while the fields themselves are left unchanged.
 */
package com.sq.erp.approve.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The business-trip form (accraditation/appApplyBusiness). action 0 adds a request and 1 edits
 * the one with id. leave and destination are "province city district"; dates are "yyyy-MM-dd"
 * with the half-day flags timestart and timeend ("0" morning, "1" afternoon); duration is the
 * length in days. annex holds the image names joined by commas, shenpiren the approvers' ids.
 */
public class OutWorkApplyParams {

    private int action;
    private int id;
    private String applyType;
    private String date;
    private String leave;
    private String destination;
    private String datestart;
    private String timestart;
    private String dateend;
    private String timeend;
    private String duration;
    private String reason;
    private String remarks;
    private String annex;
    /**
     * Starts as an empty list so getParams can check it without a setter call; setShenpiren can
     * still replace it with null, which getParams reports the same way as an empty list.
     */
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

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDatestart() {
        return datestart;
    }

    public void setDatestart(String datestart) {
        this.datestart = datestart;
    }

    public String getTimestart() {
        return timestart;
    }

    public void setTimestart(String timestart) {
        this.timestart = timestart;
    }

    public String getDateend() {
        return dateend;
    }

    public void setDateend(String dateend) {
        this.dateend = dateend;
    }

    public String getTimeend() {
        return timeend;
    }

    public void setTimeend(String timeend) {
        this.timeend = timeend;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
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
        // The checks run in the order shown, and only the first failing one is reported: with both
        // leave and reason empty, the user sees only the departure prompt.
        if (isEmpty(leave)) {
            ToastUtils.showShort("请选择出发地");
            return null;
        }
        if (isEmpty(destination)) {
            ToastUtils.showShort("请选择目的地");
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
            ToastUtils.showShort("请输入出差事由");
            return null;
        }
        if (shenpiren == null || shenpiren.isEmpty()) {
            ToastUtils.showShort("请选择审批人");
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        // The id goes into the body only when editing (action 1); a new request (action 0) never
        // sends it, even if one was set.
        if (action == 1) {
            params.put("id", id);
        }
        // An empty applyType is left out of the body rather than sent blank.
        if (!isEmpty(applyType)) {
            params.put("applyType", applyType);
        }
        // date and duration are not checked here and are put in as they are.
        params.put("date", date);
        params.put("leave", leave);
        params.put("destination", destination);
        params.put("datestart", datestart);
        // An unset start half falls back to "0" and an unset end half to "1", so a range with no
        // flags covers the first morning through the last afternoon.
        params.put("timestart", isEmpty(timestart) ? "0" : timestart);
        params.put("dateend", dateend);
        params.put("timeend", isEmpty(timeend) ? "1" : timeend);
        params.put("duration", duration);
        params.put("reason", reason);
        params.put("remarks", remarks == null ? "" : remarks);
        params.put("annex", annex == null ? "" : annex);
        // The body gets its own copy, so later changes to shenpiren do not reach a map that has
        // already been built.
        params.put("shenpiren", new ArrayList<>(shenpiren));
        return params;
    }

    /**
     * Besides null and "", the literal text "null" also counts as empty.
     */
    private static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
