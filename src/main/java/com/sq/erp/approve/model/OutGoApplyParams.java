/*
 * Holds the going-out form and builds its request body in getParams. Checks run in order: start,
 * end, time out, reason, approvers. The first failure shows a toast and returns null. The time out
 * is not computed here, so whoever sets datestart and dateend must also set out_timelong; a
 * missing length fails the checks even when both times are present.
 */
package com.sq.erp.approve.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The going-out form (accraditation/appApplyOut). action 0 adds a request and 1 edits the one
 * with id. datestart and dateend are "yyyy-MM-dd HH:mm"; out_timelong is the time out in minutes
 * between them. annex holds the image names joined by commas, shenpiren the approvers' customer
 * ids in order.
 */
public class OutGoApplyParams {

    private int action;
    private int id;
    /**
     * date is sent without any check, null included.
     */
    private String date;
    private String datestart;
    private String dateend;
    /**
     * Minutes as text, which getParams passes on unchanged, so "90" means an hour and a half.
     */
    private String out_timelong;
    private String reason;
    private String remarks;
    private String annex;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDatestart() {
        return datestart;
    }

    public void setDatestart(String datestart) {
        this.datestart = datestart;
    }

    public String getDateend() {
        return dateend;
    }

    public void setDateend(String dateend) {
        this.dateend = dateend;
    }

    public String getOut_timelong() {
        return out_timelong;
    }

    public void setOut_timelong(String out_timelong) {
        this.out_timelong = out_timelong;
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
     * The request body, or null after a toast naming the first field missing or wrong.
     */
    public HashMap<String, Object> getParams() {
        if (isEmpty(datestart)) {
            ToastUtils.showShort("请选择开始时间");
            return null;
        }
        if (isEmpty(dateend)) {
            ToastUtils.showShort("请选择结束时间");
            return null;
        }
        // A missing length or exactly "0" gets the toast saying the end must come after the start,
        // so a length of zero minutes is refused.
        if (isEmpty(out_timelong) || "0".equals(out_timelong)) {
            ToastUtils.showShort("结束时间应大于开始时间");
            return null;
        }
        if (isEmpty(reason)) {
            ToastUtils.showShort("请输入外出事由");
            return null;
        }
        if (shenpiren == null || shenpiren.isEmpty()) {
            ToastUtils.showShort("请选择审批人");
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        // Only an edit (action 1) sends the id.
        if (action == 1) {
            params.put("id", id);
        }
        params.put("date", date);
        params.put("datestart", datestart);
        params.put("dateend", dateend);
        params.put("out_timelong", out_timelong);
        params.put("reason", reason);
        // remarks and annex may be left unset; they then go out as empty strings.
        params.put("remarks", remarks == null ? "" : remarks);
        params.put("annex", annex == null ? "" : annex);
        // A copy of the approver list in the same order, so later edits to the form's list do not
        // change this body.
        params.put("shenpiren", new ArrayList<>(shenpiren));
        return params;
    }

    private static boolean isEmpty(String value) {
        // The text "null" counts as empty along with null and "", so every required field here
        // rejects it.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
