/*
 * Holds the client-expense form and builds both the endpoint and the body for sending it. getUrl
 * picks the add or update endpoint from action. getParams checks category, amount and approvers in
 * that order and returns null after a toast at the first failure. Unlike the other forms, the body
 * carries no action key, because the endpoint already says whether it adds or edits, and only an
 * update carries the id. Call both methods on the same state so the URL and the body agree.
 */
package com.sq.erp.approve.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The client-expense form (accraditation/appaddApplyExpense to add, appupdateApplyExpense to edit
 * the one with id). type is the id of the expense category and apply_type its name; apply_money
 * is the amount in yuan as typed. The client (cust_id, cust_username) is optional; signin_id ties
 * the application to the visit it was made from. bill holds the invoice image names joined by
 * commas, shenpiren the approvers' customer ids in order.
 */
public class ExpenseApplyParams {

    public static final String URL_ADD = "appaddApplyExpense";
    public static final String URL_UPDATE = "appupdateApplyExpense";

    private int action;
    private int id;
    private String type;
    private String apply_type;
    private String apply_money;
    private String apply_time;
    private String cust_id;
    private String cust_username;
    private String signin_id;
    private String remarks;
    private String bill;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApply_type() {
        return apply_type;
    }

    public void setApply_type(String apply_type) {
        this.apply_type = apply_type;
    }

    public String getApply_money() {
        return apply_money;
    }

    public void setApply_money(String apply_money) {
        this.apply_money = apply_money;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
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

    public String getSignin_id() {
        return signin_id;
    }

    public void setSignin_id(String signin_id) {
        this.signin_id = signin_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public List<String> getShenpiren() {
        return shenpiren;
    }

    public void setShenpiren(List<String> shenpiren) {
        this.shenpiren = shenpiren;
    }

    /**
     * The endpoint under accraditation/ this form is sent to.
     */
    public String getUrl() {
        // Any action other than 1, including the default 0, goes to the add endpoint.
        return action == 1 ? URL_UPDATE : URL_ADD;
    }

    /**
     * The request body, or null after a toast naming the first field missing or wrong.
     */
    public HashMap<String, Object> getParams() {
        if (isEmpty(type)) {
            ToastUtils.showShort("请选择申请分类");
            return null;
        }
        if (isEmpty(apply_money)) {
            ToastUtils.showShort("请输入费用金额");
            return null;
        }
        try {
            // The amount is trimmed before the check. " 88.00 " passes and goes out as "88.00",
            // "0" is refused as not above zero, and "八十" fails to parse and gets the other toast.
            if (Double.parseDouble(apply_money.trim()) <= 0) {
                ToastUtils.showShort("费用金额应大于0");
                return null;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的费用金额");
            return null;
        }
        if (shenpiren == null || shenpiren.isEmpty()) {
            ToastUtils.showShort("请选择审批人");
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The id goes in only for an update; getUrl uses the same test, so an update body always
        // has it.
        if (action == 1) {
            params.put("id", id);
        }
        params.put("type", type);
        // apply_type is not checked; it is sent as set, even when null.
        params.put("apply_type", apply_type);
        params.put("apply_money", apply_money.trim());
        params.put("apply_time", apply_time);
        // The client is optional: without a cust_id neither key is sent, and cust_username never
        // goes out on its own.
        if (!isEmpty(cust_id)) {
            params.put("cust_id", cust_id);
            params.put("cust_username", cust_username);
        }
        // The visit link is added only when present, so an application made outside a visit has no
        // signin_id key.
        if (!isEmpty(signin_id)) {
            params.put("signin_id", signin_id);
        }
        params.put("remarks", remarks == null ? "" : remarks);
        params.put("bill", bill == null ? "" : bill);
        // A copy, so edits to the form's approver list after this call leave the body as it was
        // built.
        params.put("shenpiren", new ArrayList<>(shenpiren));
        return params;
    }

    private static boolean isEmpty(String value) {
        // Blank, null and the text "null" are all treated as missing.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
