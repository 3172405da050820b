/*
 * Holds one customer-detail payload as plain mutable objects. The outer class carries a single
 * ResultBean, which groups a CrmCustInfo record with lists of contacts, wanted goods,
 * CustCanalBean entries and SealAreaBean entries. Nothing is validated or copied: every setter
 * stores the given reference and every getter hands it back, so callers share the same lists. The
 * only logic is in CrmCustInfo.getLat and getLng, which turn stored coordinate strings into
 * doubles and fall back to 0 when the string is null or empty. Unset int and long fields read as 0
 * and unset references read as null.
 */
package com.sq.erp.beans;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ClientDetailsBean {

    /**
     * Null until setResult is called, and getResult creates nothing lazily, so callers must
     * null-check before reaching into the lists.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Each list field may be null or empty on its own. None is initialised here, so a record
     * without contacts or regions yields null rather than an empty list unless the caller set one.
     */
    public static class ResultBean {
        private CrmCustInfo crmCustInfo;
        /**
         * Uses the same ContactBean type as ContactListBean, but these accessors do no reordering
         * or checked-marking, so the list comes back in stored order.
         */
        private List<ContactBean> custContacts;
        /**
         * Declared as the concrete ArrayList rather than List, so the setter only accepts an
         * ArrayList of GoodsListBean.ResultBean. Widening it to List would change the public
         * getter and setter signatures.
         */
        private ArrayList<GoodsListBean.ResultBean> wantGoods;
        private List<CustCanalBean> custCanal;
        private List<SealAreaBean> sealArea;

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

        public ArrayList<GoodsListBean.ResultBean> getWantGoods() {
            return wantGoods;
        }

        public void setWantGoods(ArrayList<GoodsListBean.ResultBean> wantGoods) {
            this.wantGoods = wantGoods;
        }

        public List<ContactBean> getCustContacts() {
            return custContacts;
        }

        public void setCustContacts(List<ContactBean> custContacts) {
            this.custContacts = custContacts;
        }

        public CrmCustInfo getCrmCustInfo() {
            return crmCustInfo;
        }

        public void setCrmCustInfo(CrmCustInfo crmCustInfo) {
            this.crmCustInfo = crmCustInfo;
        }

    }

    /**
     * Both name and id are kept as strings. The no-argument constructor leaves both null.
     */
    public static class SealAreaBean {

        private String area_name;
        private String area_id;

        public SealAreaBean() {
        }

        /**
         * Takes the name first and the id second; swapping the arguments silently swaps the stored
         * values.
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
     * Unlike SealAreaBean, the id here is an int, so an unset id reads as 0 and looks the same as
     * a real 0.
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
     * Flat customer record that mixes ids, names, contact numbers, invoice data and coordinates in
     * int, long and String fields. No field is required and no rule across fields is enforced.
     */
    public static class CrmCustInfo {

        /**
         * The int province, city and district fields sit beside separate provincename, cityname
         * and districtname strings. The class never derives one from the other, so both must be
         * set for them to agree.
         */
        private int city;
        private int ifusing;
        /**
         * update_time and create_time are longs, while signing_date further down is a String, so
         * date handling differs by field.
         */
        private long update_time;
        private String address;
        private String modifier;
        /**
         * Stored as raw text. getLng and getLat below return parsed doubles while their setters
         * take strings, so the getter and setter types of these two properties differ.
         */
        private String lng;
        private String deposit_bank;
        private int district;
        private String identity_number;
        private int salesman;
        private int province;
        private int company_id;
        private long create_time;
        private String cust_name;
        private int custype;
        private String invoice_title;
        private String leader;
        /**
         * cusarea and custarea further down are two distinct fields with their own accessor pairs,
         * and setting one leaves the other unchanged.
         */
        private String cusarea;
        private int id;
        private String user_name;
        private String department;
        private String lat;
        private String leadermob;
        private String entry_person;
        private int user_level;
        private String user_sn;
        private String remarks;
        private String mobile_phone;
        private String head_appear;   //店招
        private String register_address;
        private String register_phone;
        private String account;
        private String districtname;

        private String cityname;
        private String provincename;
        private String phone;         //客户电话
        private String custarea;      //客户片区
        private int user_status;
        private String status;
        private int customer_id;      //客户id
        private String signing_date;   //签约日期
        private int isdeal;

        public int getIsdeal() {
            return isdeal;
        }

        public void setIsdeal(int isdeal) {
            this.isdeal = isdeal;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getHead_appear() {
            return head_appear;
        }

        public void setHead_appear(String head_appear) {
            this.head_appear = head_appear;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCustarea() {
            return custarea;
        }

        public void setCustarea(String custarea) {
            this.custarea = custarea;
        }

        public String getRegister_address() {
            return register_address;
        }

        public void setRegister_address(String register_address) {
            this.register_address = register_address;
        }

        public String getRegister_phone() {
            return register_phone;
        }

        public void setRegister_phone(String register_phone) {
            this.register_phone = register_phone;
        }

        public String getDeposit_bank() {
            return deposit_bank;
        }

        public void setDeposit_bank(String deposit_bank) {
            this.deposit_bank = deposit_bank;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        /**
         * Declared among the accessors rather than with the other fields, but it behaves like
         * every other int field and defaults to 0.
         */
        private int source;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getCustype() {
            return custype;
        }

        public void setCustype(int custype) {
            this.custype = custype;
        }

        public String getLeader() {
            return leader;
        }

        public void setLeader(String leader) {
            this.leader = leader;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public void setInvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public String getIdentity_number() {
            return identity_number;
        }

        public void setIdentity_number(String identity_number) {
            this.identity_number = identity_number;
        }

        public String getLeadermob() {
            return leadermob;
        }

        public void setLeadermob(String leadermob) {
            this.leadermob = leadermob;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public int getProvince() {
            return province;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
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

        /**
         * Returns the latitude as a double. For example, "31.23" yields 31.23, while null or ""
         * yields 0. Because 0 is also a valid coordinate, a missing value and a real 0 look the
         * same.
         */
        public double getLat() {
            if (TextUtils.isEmpty(lat)) return 0;
            // Non-empty text that is not a number, such as " ", reaches Double.parseDouble and
            // throws NumberFormatException. TextUtils.isEmpty only screens out null and zero
            // length.
            return Double.parseDouble(lat);
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getEntry_person() {
            return entry_person;
        }

        public void setEntry_person(String entry_person) {
            this.entry_person = entry_person;
        }

        public int getUser_status() {
            return user_status;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Follows the same rule as getLat: null or empty returns 0, and anything else is parsed,
         * so "121.47" yields 121.47 and non-numeric text throws.
         */
        public double getLng() {
            if (TextUtils.isEmpty(lng)) return 0;

            return Double.parseDouble(lng);
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public int getIfusing() {
            return ifusing;
        }

        public void setIfusing(int ifusing) {
            this.ifusing = ifusing;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getSigning_date() {
            return signing_date;
        }

        public void setSigning_date(String signing_date) {
            this.signing_date = signing_date;
        }

        public String getUser_sn() {
            return user_sn;
        }

        public void setUser_sn(String user_sn) {
            this.user_sn = user_sn;
        }

        public String getDistrictname() {
            return districtname;
        }

        public void setDistrictname(String districtname) {
            this.districtname = districtname;
        }

        public int getDistrict() {
            return district;
        }

        public void setDistrict(int district) {
            this.district = district;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public int getSalesman() {
            return salesman;
        }

        public void setSalesman(int salesman) {
            this.salesman = salesman;
        }

        public String getCusarea() {
            return cusarea;
        }

        public void setCusarea(String cusarea) {
            this.cusarea = cusarea;
        }

        /**
         * customer_id is separate from id above. Both are ints with their own accessors, and
         * nothing keeps them in step.
         */
        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }
    }
}
