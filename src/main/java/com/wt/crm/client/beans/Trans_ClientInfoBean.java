/*
 * Mirrors a nested result: one ResultBean holding a single CrmCustInfoBean record plus lists of
 * CustCanalBean and SealAreaBean entries. All classes are plain holders with getters and setters
 * and no checks, so any value never set stays at the Java default of 0 for ints and null for
 * strings and lists.
 */
package com.wt.crm.client.beans;

import java.util.List;

/**
 * 客户转移的客户信息dataBean类
 */
public class Trans_ClientInfoBean {

    /**
     * Null until setResult is called, so a chained call such as getResult().getCrmCustInfo() fails
     * on an unfilled instance.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups the customer record with its two related lists.
     */
    public static class ResultBean {

        /**
         * Single customer record; null until setCrmCustInfo is called.
         */
        private CrmCustInfoBean crmCustInfo;
        /**
         * Zero or more CustCanalBean entries, each a canal_id with its canal_name.
         */
        private List<CustCanalBean> custCanal;
        /**
         * Zero or more SealAreaBean entries, each an area name paired with a string area id.
         */
        private List<SealAreaBean> sealArea;

        public CrmCustInfoBean getCrmCustInfo() {
            return crmCustInfo;
        }

        public void setCrmCustInfo(CrmCustInfoBean crmCustInfo) {
            this.crmCustInfo = crmCustInfo;
        }

        public List<CustCanalBean> getCustCanal() {
            return custCanal;
        }

        public void setCustCanal(List<CustCanalBean> custCanal) {
            this.custCanal = custCanal;
        }

        public List<SealAreaBean> getSealArea() {
            return sealArea;
        }

        public void setSealArea(List<SealAreaBean> sealArea) {
            this.sealArea = sealArea;
        }

        /**
         * Customer record: ids and status values are ints, while phone, identity, invoice, bank
         * and address details are strings stored exactly as set.
         */
        public static class CrmCustInfoBean {

            /**
             * Numeric id of this record, kept separately from the string user_sn.
             */
            private int id;
            private String user_sn;
            private String user_name;
            private String account;
            private String register_phone;
            /**
             * Held as an int, while department alongside it is a String.
             */
            private int salesman;
            private String department;
            /**
             * Integer code; this class assigns no meaning to its values and does not check their
             * range.
             */
            private int user_status;
            private String identity_number;
            private String invoice_title;
            private String deposit_bank;
            private String register_address;
            /**
             * Integer codes rather than booleans, so any int value is accepted.
             */
            private int isdeal;
            private int custype;

            public int getCustype() {
                return custype;
            }

            public void setCustype(int custype) {
                this.custype = custype;
            }

            public String getDeposit_bank() {
                return deposit_bank;
            }

            public void setDeposit_bank(String deposit_bank) {
                this.deposit_bank = deposit_bank;
            }

            public int getUser_status() {
                return user_status;
            }

            public void setUser_status(int user_status) {
                this.user_status = user_status;
            }

            public String getRegister_phone() {
                return register_phone;
            }

            public void setRegister_phone(String register_phone) {
                this.register_phone = register_phone;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public int getIsdeal() {
                return isdeal;
            }

            public void setIsdeal(int isdeal) {
                this.isdeal = isdeal;
            }

            public String getInvoice_title() {
                return invoice_title;
            }

            public void setInvoice_title(String invoice_title) {
                this.invoice_title = invoice_title;
            }

            public String getIdentity_number() {
                return identity_number;
            }

            public void setIdentity_number(String identity_number) {
                this.identity_number = identity_number;
            }

            public String getRegister_address() {
                return register_address;
            }

            public void setRegister_address(String register_address) {
                this.register_address = register_address;
            }

            public String getUser_sn() {
                return user_sn;
            }

            public void setUser_sn(String user_sn) {
                this.user_sn = user_sn;
            }

            public int getSalesman() {
                return salesman;
            }

            public void setSalesman(int salesman) {
                this.salesman = salesman;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }
        }

        /**
         * Pairs a numeric canal_id with its display name canal_name.
         */
        public static class CustCanalBean {

            private int canal_id;
            private String canal_name;

            public int getCanal_id() {
                return canal_id;
            }

            public void setCanal_id(int canal_id) {
                this.canal_id = canal_id;
            }

            public String getCanal_name() {
                return canal_name;
            }

            public void setCanal_name(String canal_name) {
                this.canal_name = canal_name;
            }
        }

        /**
         * Area entry whose id is a String, unlike the int ids used elsewhere in this file.
         */
        public static class SealAreaBean {

            private String area_name;
            private String area_id;

            /**
             * Builds a complete entry in one step; arguments are stored as given, name first, then
             * id.
             */
            public SealAreaBean(String area_name, String area_id) {
                this.area_name = area_name;
                this.area_id = area_id;
            }

            /**
             * Creates an empty entry whose name and id stay null until their setters are called.
             */
            public SealAreaBean() {
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }
        }
    }
}
