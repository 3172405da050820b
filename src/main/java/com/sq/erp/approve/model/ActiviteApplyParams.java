/*
 * Holds the client-activity declaration as the user fills it in and builds its request body in
 * getParams. Checks run in a fixed order: client, activity name, amount, start date, end date,
 * approvers. The first miss shows a toast and returns null, so callers must check for null before
 * sending. The body then carries the client, name, amount, the date range with its day count and
 * the approvers. signin_id and applyType are added only when set, and remarks and annex go out as
 * empty strings when null.
 */
package com.sq.erp.approve.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The client-activity declaration (accraditation/appApplyActivity). action 0 adds one and 1 edits
 * the one with id. The activity runs from datestart to dateend ("yyyy-MM-dd"), duration days
 * counting both ends; money is the amount applied for. signin_id ties it to the visit it was
 * declared from (empty when declared from the approvals menu). annex holds the image names joined
 * by commas, shenpiren the approvers' customer ids in order.
 */
public class ActiviteApplyParams {

    private int action;
    private int id;
    private String applyType;
    private String date;
    private String signin_id;
    private String cust_id;
    private String cust_username;
    private String activity_name;
    private String money;
    private String datestart;
    private String timestart;
    private String dateend;
    private String timeend;
    private String duration;
    private String reason;
    private String remarks;
    private String destination;
    private String leave;
    private String annex;
    /**
     * Starts empty rather than null; setShenpiren can replace it with null, which getParams
     * reports like an empty list.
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

    public String getSignin_id() {
        return signin_id;
    }

    public void setSignin_id(String signin_id) {
        this.signin_id = signin_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_username() {
        return cust_username;
    }

    public void setCust_username(String cust_username) {
        this.cust_username = cust_username;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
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
        // cust_id is required, so a declaration always names a client; it is checked before
        // anything else.
        if (isEmpty(cust_id)) {
            ToastUtils.showShort("请选择客户");
            return null;
        }
        if (isEmpty(activity_name)) {
            ToastUtils.showShort("请输入活动名称");
            return null;
        }
        if (isEmpty(money)) {
            ToastUtils.showShort("请输入申请金额");
            return null;
        }
        try {
            // Here the amount only has to parse as a number: " 300 " passes and goes out trimmed
            // as "300", while "三百" throws and ends in the toast below.
            Double.parseDouble(money.trim());
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的申请金额");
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
        // At least one approver is required, and their order is kept in the body.
        if (shenpiren == null || shenpiren.isEmpty()) {
            ToastUtils.showShort("请选择审批人");
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        // The id is sent only for action 1; for any other action the body has no id key at all.
        if (action == 1) {
            params.put("id", id);
        }
        if (!isEmpty(applyType)) {
            params.put("applyType", applyType);
        }
        params.put("date", date);
        // signin_id is left out when the declaration does not come from a visit, so the key is
        // absent rather than empty.
        if (!isEmpty(signin_id)) {
            params.put("signin_id", signin_id);
        }
        params.put("cust_id", cust_id);
        // cust_username is sent as it stands, even when null; only cust_id is checked above.
        params.put("cust_username", cust_username);
        params.put("activity_name", activity_name);
        params.put("money", money.trim());
        params.put("datestart", datestart);
        params.put("dateend", dateend);
        // duration is sent as set, with no check here that it matches datestart and dateend.
        params.put("duration", duration);
        params.put("remarks", remarks == null ? "" : remarks);
        params.put("annex", annex == null ? "" : annex);
        // A copy, so changes the form makes to its approver list after this call do not reach the
        // body.
        params.put("shenpiren", new ArrayList<>(shenpiren));
        return params;
    }

    private static boolean isEmpty(String value) {
        // Blank, null and the literal text "null" all count as empty, so each required field above
        // rejects all three.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
