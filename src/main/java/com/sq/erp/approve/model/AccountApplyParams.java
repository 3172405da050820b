/*
 * Collects the expense-claim form field by field through setters and turns it into a request body
 * in getParams. getParams checks the claim type, amount, detail and approvers in that order, and
 * at the first failure it shows a toast and returns null without building any part of the body. A
 * caller must treat null as "stay on the form". Optional text fields go out as empty strings
 * instead of null, and the approver list is copied so the body does not follow later edits to the
 * form's list.
 */
package com.sq.erp.approve.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The expense-claim form (accraditation/appApplyReimbuse). action 0 adds a claim and 1 edits the
 * one with id. applyType is the id of the claim type, reimbuse_type (and reimbuse_title) its
 * name; money is the amount in yuan as typed. annex holds the image names joined by commas,
 * shenpiren the approvers' customer ids in order.
 */
public class AccountApplyParams {

    private int action;
    private int id;
    private String applyType;
    private String date;
    private String reimbuse_type;
    private String reimbuse_title;
    private String money;
    private String detail;
    private String remarks;
    private String annex;
    /**
     * Starts empty rather than null, but setShenpiren may still put null here; getParams checks
     * for both.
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

    public String getReimbuse_type() {
        return reimbuse_type;
    }

    public void setReimbuse_type(String reimbuse_type) {
        this.reimbuse_type = reimbuse_type;
    }

    public String getReimbuse_title() {
        return reimbuse_title;
    }

    public void setReimbuse_title(String reimbuse_title) {
        this.reimbuse_title = reimbuse_title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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
        if (isEmpty(reimbuse_type)) {
            ToastUtils.showShort("请选择报销类型");
            return null;
        }
        if (isEmpty(money)) {
            ToastUtils.showShort("请输入报销金额");
            return null;
        }
        try {
            // The amount is trimmed before parsing and again when sent, so " 12.50 " passes as
            // 12.5 and goes out as "12.50". "0" or "-3" stop here, and text such as "12元" throws
            // and is caught below.
            if (Double.parseDouble(money.trim()) <= 0) {
                ToastUtils.showShort("报销金额应大于0");
                return null;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的报销金额");
            return null;
        }
        if (isEmpty(detail)) {
            ToastUtils.showShort("请输入报销明细");
            return null;
        }
        if (shenpiren == null || shenpiren.isEmpty()) {
            ToastUtils.showShort("请选择审批人");
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        // Only action 1 carries the id; any other value is sent as an add.
        if (action == 1) {
            params.put("id", id);
        }
        if (!isEmpty(applyType)) {
            params.put("applyType", applyType);
        }
        params.put("date", date);
        params.put("reimbuse_type", reimbuse_type);
        // With no separate title, the type name is sent as the title too.
        params.put("reimbuse_title", isEmpty(reimbuse_title) ? reimbuse_type : reimbuse_title);
        params.put("money", money.trim());
        params.put("detail", detail);
        params.put("remarks", remarks == null ? "" : remarks);
        params.put("annex", annex == null ? "" : annex);
        params.put("shenpiren", new ArrayList<>(shenpiren));
        return params;
    }

    private static boolean isEmpty(String value) {
        // The text "null" counts as empty too, so a field that got that text by string conversion
        // of a null value is treated as unset.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
