/*
 * Holds the client fields a form fills before sending, with one getter and one setter per field
 * and no logic. Province, city and district each keep an int id beside a name string. salesman and
 * source keep only an int id, and department keeps only text. Numeric fields are primitives, so an
 * unset id reads as 0 and an unset lat or lng as 0.0, neither of which can be told apart from a
 * real zero. The String fields stay null until set.
 */
package com.wt.crm.client.beans;

/**
 * The client part of a client that is added or edited (ClientAddBean.crmcustom), as the form sends it:
 * names and ids of its region, address and point, owner, status, source, invoice and bank data.
 */
public class CrmCustom {
    /**
     * user_sn is text, so codes with leading zeros or letters keep their form.
     */
    private String user_sn;
    private String user_name;
    private String custype;
    private String user_level;
    private String termtpye;
    /**
     * user_status is an int, while custype and user_level are text; callers must pass the type
     * each setter takes.
     */
    private int user_status;
    /**
     * Region ids and names are set separately, and nothing here keeps a province id in step with
     * provincename, so a caller that changes one must change the other.
     */
    private int province;
    private String provincename;
    private int city;
    private String cityname;
    private int district;
    private String districtname;
    private String address;
    /**
     * lat and lng default to 0.0, so a client whose point was never set reads as 0.0, 0.0.
     */
    private double lat;
    private double lng;
    private String head_appear;
    private String leader;
    private String leadermob;
    private String telphone;
    /**
     * salesman holds an int id, while department stays text; the two are set separately.
     */
    private int salesman;
    private String department;
    /**
     * signing_date is kept as text, so its format is whatever the caller puts in.
     */
    private String signing_date;
    /**
     * cusarea and custarea are two separate fields with near-identical names; each has its own
     * getter and setter, and setting one leaves the other unchanged.
     */
    private String cusarea;
    /**
     * source is an int id and reads 0 until set.
     */
    private int source;
    private String register_address;
    private String register_phone;
    private String deposit_bank;
    private String account;
    private String account_tel;
    private String custarea;
    private String identity_number;
    private String invoice_title;
    private String remarks;

    public String getUser_sn() {
        return user_sn;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCustype() {
        return custype;
    }

    public void setCustype(String custype) {
        this.custype = custype;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getTermtpye() {
        return termtpye;
    }

    public void setTermtpye(String termtpye) {
        this.termtpye = termtpye;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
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

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getHead_appear() {
        return head_appear;
    }

    public void setHead_appear(String head_appear) {
        this.head_appear = head_appear;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getLeadermob() {
        return leadermob;
    }

    public void setLeadermob(String leadermob) {
        this.leadermob = leadermob;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public int getSalesman() {
        return salesman;
    }

    public void setSalesman(int salesman) {
        this.salesman = salesman;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSigning_date() {
        return signing_date;
    }

    public void setSigning_date(String signing_date) {
        this.signing_date = signing_date;
    }

    public String getCusarea() {
        return cusarea;
    }

    public void setCusarea(String cusarea) {
        this.cusarea = cusarea;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * The invoice and bank fields, from register_address to account_tel, are independent text
     * values; none is checked against another here.
     */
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

    public String getAccount_tel() {
        return account_tel;
    }

    public void setAccount_tel(String account_tel) {
        this.account_tel = account_tel;
    }

    public String getCustarea() {
        return custarea;
    }

    public void setCustarea(String custarea) {
        this.custarea = custarea;
    }

    /**
     * identity_number, invoice_title and remarks are free text, and no length or format is
     * enforced here.
     */
    public String getIdentity_number() {
        return identity_number;
    }

    public void setIdentity_number(String identity_number) {
        this.identity_number = identity_number;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
