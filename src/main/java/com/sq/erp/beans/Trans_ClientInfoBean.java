/*
 * Mirrors the JSON shape in the sample comment below. A top-level result object holds a
 * crmCustInfo object, a custCanal list and a sealArea list. Each nested class matches one of these
 * parts, and its field names copy the sample's keys, including the underscores. There is no
 * parsing or validation here. Callers move down from getResult to the nested getters, and any
 * level may still be null if it was never set.
 */
package com.sq.erp.beans;

import java.util.List;

public class Trans_ClientInfoBean {

    /**
     * result : {"custCanal":[{"canal_id":1,"canal_name":"学校"}],"crmCustInfo":{"id":11377,"invoice_title":"","identity_number":"","register_address":"","register_phone":"","deposit_bank":"","account":"","isdeal":0,"department":"","user_sn":"111","salesman":1,"custype":2}}
     */

    private ResultBean result;

    /**
     * Null until set, so check it before calling the nested getters.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups the customer record with its two lookup lists, in the form the sample shows.
     */
    public static class ResultBean {
        /**
         * custCanal : [{"canal_id":1,"canal_name":"学校"}]
         * crmCustInfo : {"id":11377,"invoice_title":"","identity_number":"","register_address":"","register_phone":"","deposit_bank":"","account":"","isdeal":0,"department":"","user_sn":"111","salesman":1,"custype":2}
         */

        private CrmCustInfoBean crmCustInfo;
        private List<CustCanalBean> custCanal;
        /**
         * Has no key in the sample, so this list stays null unless something sets it.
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
         * 获取所在区域的名称 和 id
         */
        public static class SealAreaBean{

            /**
             * area_name : 北京市
             * area_id : 13
             */
            private String area_name;
            private String area_id;

            /**
             * An empty constructor for building through setters. The two-argument one below sets
             * both fields at once.
             */
            public SealAreaBean() {
            }

            /**
             * The arguments go in name-then-id order, so both strings can be swapped without any
             * error.
             */
            public SealAreaBean(String area_name, String area_id) {
                this.area_name = area_name;
                this.area_id = area_id;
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

        /**
         * One channel entry pairs a numeric id with a display name, as in the sample (1 with its
         * name).
         */
        public static class CustCanalBean {
            /**
             * canal_id : 1
             * canal_name : 学校
             */

            private int canal_id;
            private String canal_name;

            /**
             * Holds a primitive int, so it reads 0 when nothing has been set.
             */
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
         * Customer detail record. String fields may be empty, as the sample shows many of them as
         * "". The int fields (id, isdeal, salesman, custype, user_status) are primitives, so an
         * unset value reads as 0 and cannot be told apart from a real 0.
         */
        public static class CrmCustInfoBean {
            /**
             * id : 11377
             * invoice_title :
             * identity_number :
             * register_address :
             * register_phone :
             * deposit_bank :
             * account :
             * isdeal : 0
             * department :
             * user_sn : 111
             * salesman : 1
             * custype : 2
             */

            private int id;
            private String invoice_title;
            private String identity_number;
            private String register_address;
            private String register_phone;
            private String deposit_bank;
            private String account;
            private int isdeal;
            private String department;
            /**
             * Kept as a String, matching the quoted "111" in the sample.
             */
            private String user_sn;
            private int salesman;
            private int custype;  //用户类型
            /**
             * This field and user_name have no key in the sample, so they keep their defaults (0
             * and null) unless set.
             */
            private int user_status;
            private String user_name;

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
    }
}
