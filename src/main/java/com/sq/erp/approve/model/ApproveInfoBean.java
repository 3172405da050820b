/*
 * Holds a client-expense application read back for editing. result carries the category, amount,
 * apply time, client, visit link, remarks, invoice images, status and the approvers in order. A
 * form can copy these values into ExpenseApplyParams to prefill an edit. The types differ, so the
 * amount and the client id need converting to text on the way.
 */
package com.sq.erp.approve.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A client-expense application as its edit form reads it back
 * (accraditation/appqueryApplyExpenseDetails): the fields the form was sent with, and the
 * approvers in order.
 */
public class ApproveInfoBean {

    /**
     * The whole payload sits under result; it is null until it is set or parsed.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int id;
        /**
         * Id of the expense category (applyType/applyTypeList); apply_type is its name.
         */
        private int type;
        private String apply_type;
        /**
         * A number here, whereas ExpenseApplyParams keeps the amount as typed text; String.valueOf
         * turns 12.5 into "12.5" when copying it over.
         */
        private double apply_money;
        private String apply_time;
        /**
         * An int here but a String in ExpenseApplyParams, where an empty or "null" value means no
         * client is attached.
         */
        private int cust_id;
        private String cust_username;
        /**
         * The link to the visit the application was made from; ExpenseApplyParams sends it back
         * only when it is neither empty nor "null".
         */
        private String signin_id;
        private String remarks;
        /**
         * Names of the attached invoice images, joined by commas.
         */
        private String bill;
        /**
         * status is kept as the server's text and is not interpreted in this class.
         */
        private String status;
        /**
         * Items use the approver type of ApproveDetailBean.ResultBean, and their order is the
         * approval order.
         */
        private List<ApproveDetailBean.ResultBean.ShenpirenlistBean> shenpirenlist = new ArrayList<>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getApply_type() {
            return apply_type;
        }

        public void setApply_type(String apply_type) {
            this.apply_type = apply_type;
        }

        public double getApply_money() {
            return apply_money;
        }

        public void setApply_money(double apply_money) {
            this.apply_money = apply_money;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Never null: an application that came without approvers gets an empty list here.
         */
        public List<ApproveDetailBean.ResultBean.ShenpirenlistBean> getShenpirenlist() {
            if (shenpirenlist == null) {
                shenpirenlist = new ArrayList<>();
            }
            return shenpirenlist;
        }

        public void setShenpirenlist(List<ApproveDetailBean.ResultBean.ShenpirenlistBean> shenpirenlist) {
            this.shenpirenlist = shenpirenlist;
        }
    }
}
