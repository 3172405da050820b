/*
 * Models a customer detail response: a result holding one CrmCustInfo record together with its
 * contacts, area entries, canal entries and wanted goods. Nested static classes give each part its
 * own type. Apart from the latitude and longitude getters, every accessor just stores or returns
 * its field. getLat and getLng turn the stored strings into doubles and treat a missing value as
 * 0.0. Lists stay null until set, so callers check each one before iterating.
 */
package com.wt.crm.client.beans;

import android.text.TextUtils;

import com.wt.base_library.bean.ContactBean;
import com.wt.base_library.bean.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class ClientDetailsBean {
    /**
     * Null until set. Every detail read goes through this object first.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups the record with its related lists. None is initialized, so an absent list is null
     * rather than empty.
     */
    public static class ResultBean {
        /**
         * Single customer record, null if never set.
         */
        private CrmCustInfo crmCustInfo;
        /**
         * Uses the shared ContactBean type, the same element type that ContactListBean reorders.
         */
        private List<ContactBean> custContacts;
        /**
         * Typed area entries. ClientAddBean sends the same kind of data as a raw JsonArray.
         */
        private List<SealAreaBean> sealArea;
        /**
         * Typed entries, whereas ClientAddBean submits custCanal as a list of strings.
         */
        private List<CustCanalBean> custCanal;
        /**
         * Declared as ArrayList rather than List, so the setter only accepts that concrete type.
         */
        private ArrayList<GoodsListBean.ResultBean> wantGoods;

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
     * Flat customer record. Numeric codes such as province, city and district sit beside their
     * name strings. Ints default to 0 and strings to null when not set. lat and lng are kept as
     * text but read back as doubles.
     */
    public static class CrmCustInfo {
        private String account;
        private String address;
        /**
         * Int code for the city. The display text is held separately in cityname, and nothing
         * keeps the two in step.
         */
        private int city;
        private String cityname;
        private int company_id;

        /**
         * cusarea and custarea are separate fields with separate accessors, and neither is derived
         * from the other.
         */
        private String cusarea;
        private String cust_name;
        private String custarea;
        private int customer_id;// 是crm 会员id
        //        '状态 1、准客户 2、潜在客户（提交资料了）',
        private String custype;
        private String department;
        private String deposit_bank;
        private int district;
        private String districtname;
        private String entry_person;
        private String head_appear;
        /**
         * Record id, distinct from customer_id, which has its own accessors.
         */
        private int id;
        private String identity_number;
        private int ifusing;//是否启用 1 启用 2 关闭
        private String invoice_title;
        private int isdeal;
        /**
         * Coordinates are stored as strings so the setters accept whatever text arrives. getLat
         * and getLng do the number parsing on every read.
         */
        private String lat;
        private String leader;
        private String leadermob;
        private String level_name;
        private String lng;
        private String mobile_phone;
        private String modifier;
        private String phone;
        /**
         * province, city and district are int codes. Their names come from the matching
         * provincename, cityname and districtname strings.
         */
        private int province;
        private String provincename;
        private String register_address;
        private String register_phone;
        private String remarks;
        /**
         * salesman is an int, while entry_person and modifier are strings.
         */
        private int salesman;
        /**
         * signing_date is kept as a String, unlike the long timestamps, so no date parsing happens
         * here.
         */
        private String signing_date;
        private int source;
        private String status;// 是否承单 公海 1尚未承单  2已经被别人承单
        private String termtpye;
        /**
         * update_time and create_time are held as raw longs with no conversion to a date type.
         */
        private long update_time;
        private int user_level;
        private String user_name;
        private String user_sn;
        private int user_status;
        private long create_time;

        /**
         * The custype_name accessors appear before the field is declared, which Java allows. The
         * field itself is declared just below.
         */
        public String getCustype_name() {
            return custype_name;
        }

        public void setCustype_name(String custype_name) {
            this.custype_name = custype_name;
        }

        /**
         * Text label kept next to the custype code. The two are set independently.
         */
        private String custype_name;

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }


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

        public String getTermtpye() {
            return termtpye;
        }

        public void setTermtpye(String termtpye) {
            this.termtpye = termtpye;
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

        /**
         * Returns the status text as received. The codes listed on the field must be compared as
         * strings, e.g. "1".equals(status).
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * custype is likewise a String, so the numeric codes on its field are compared as text.
         */
        public String getCustype() {
            return custype;
        }

        public void setCustype(String custype) {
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
         * Parses the stored text: null or "" gives 0.0, "31.2304" gives 31.2304, and non-numeric
         * text throws NumberFormatException.
         */
        public double getLat() {
            // TextUtils.isEmpty covers both null and "", so an unset coordinate reads as 0.0
            // instead of failing.
            if (TextUtils.isEmpty(lat)) {
                return 0.0;
            }
            // Parsed on every call. Double.parseDouble tolerates leading and trailing whitespace,
            // but text such as "N/A" throws.
            return Double.parseDouble(lat);
        }

        /**
         * Takes the raw string. No validation happens until getLat parses it.
         */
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
         * Same rule as getLat: null or empty gives 0.0, so a result of 0.0 can mean either unset
         * or a real zero longitude.
         */
        public double getLng() {
            if (TextUtils.isEmpty(lng)) {
                return 0.0;
            }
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

        /**
         * Returns the raw int. Values other than those listed on the field pass through unchanged,
         * and an unset value reads as 0.
         */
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

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }
    }

    /**
     * Area entry pairing area_name with area_id, both kept as strings.
     */
    public static class SealAreaBean {
        /**
         * Leaves both fields null for later filling through the setters.
         */
        public SealAreaBean() {
            super();
        }

        /**
         * Builds an entry directly in code. Both arguments are stored as given, including null.
         */
        public SealAreaBean(String area_name, String area_id) {
            super();
            this.area_name = area_name;
            this.area_id = area_id;
        }

        private String area_name;
        private String area_id;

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
     * Entry pairing an int canal_id with its canal_name. The id is 0 when not set.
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
}
