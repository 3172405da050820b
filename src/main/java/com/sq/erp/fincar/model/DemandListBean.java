/*
 * Mutable holder for one list entry. Each private field has a plain getter and setter that store
 * and return the value with no checks or conversion, so a field that is never set keeps the Java
 * default of 0, false or null. Field names start with a capital letter, except cust_ip, while the
 * accessors follow bean naming. As a result, code that maps by field name sees names such as
 * Cust_id, and code that maps by property sees cust_id.
 */
package com.sq.erp.fincar.model;

public class DemandListBean {

    /**
     * Whole-number id; 0 if it is never set.
     */
    private int Id;
    /**
     * Frompro, Fromcity, Fromcounty and the matching To fields are independent strings; nothing
     * here joins, checks or links them.
     */
    private String Frompro;
    private String Fromcity;
    private String Fromcounty;
    private String Topro;
    private String Tocity;
    private String Tocounty;
    private String Huolei;
    /**
     * Huoshu is an int, while Shuliang below is a String, so these two counts are held in
     * different types and cannot be compared directly.
     */
    private int Huoshu;
    private String Huodanwei;
    private String Shuliang;
    /**
     * Tiji holds whole numbers only; a fractional value cannot be stored in it.
     */
    private int Tiji;
    private String Zaizhong;
    private String Leixing;
    private String Huokind;
    private String Beizhu;
    private String Shuoming;
    private String Daoqi;
    /**
     * Itslong1 to Itslong4 are four separate strings; no order or relation between them is
     * enforced here.
     */
    private String Itslong1;
    private String Itslong2;
    private String Itslong3;
    private String Itslong4;
    private String Huozhu;
    private String Contact;
    private String Tel;
    private String Cell;
    private String Hyming;
    private String Hyleixing;
    /**
     * Cust_id and the lower-case cust_ip below use different capitalization. Their accessors are
     * getCust_id and getCust_ip.
     */
    private int Cust_id;
    private String Time;
    /**
     * A boolean, so it defaults to false, and its getter is isChangqi rather than getChangqi.
     */
    private boolean Changqi;
    private int Huounit;
    /**
     * ReceiveName and ReceiveTell are typed as Object, so any value can be stored in them; callers
     * must check or cast the runtime type before use.
     */
    private Object ReceiveName;
    private Object ReceiveTell;
    /**
     * State is a bare int with no values defined here; it is 0 when unset.
     */
    private int State;
    private String RequireCheType;
    private String SpecificCheChang;
    private String RequireCheChang;
    private String InformationFrom;
    private String InformationTo;
    /**
     * Flng, Flat, Tlng and Tlat are ints, so they can only hold whole numbers; a fractional source
     * value cannot be represented exactly.
     */
    private int Flng;
    private int Flat;
    private int Tlng;
    private int Tlat;
    /**
     * LengthAll and ViewNum have no range checks; negative values are accepted as they are.
     */
    private int LengthAll;
    private int ViewNum;
    private int cust_ip;

    public int getId() {
        return Id;
    }

    /**
     * Setters replace the field without validation; for String and Object fields, null is accepted
     * too.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getFrompro() {
        return Frompro;
    }

    public void setFrompro(String Frompro) {
        this.Frompro = Frompro;
    }

    public String getFromcity() {
        return Fromcity;
    }

    public void setFromcity(String Fromcity) {
        this.Fromcity = Fromcity;
    }

    public String getFromcounty() {
        return Fromcounty;
    }

    public void setFromcounty(String Fromcounty) {
        this.Fromcounty = Fromcounty;
    }

    public String getTopro() {
        return Topro;
    }

    public void setTopro(String Topro) {
        this.Topro = Topro;
    }

    public String getTocity() {
        return Tocity;
    }

    public void setTocity(String Tocity) {
        this.Tocity = Tocity;
    }

    public String getTocounty() {
        return Tocounty;
    }

    public void setTocounty(String Tocounty) {
        this.Tocounty = Tocounty;
    }

    public String getHuolei() {
        return Huolei;
    }

    public void setHuolei(String Huolei) {
        this.Huolei = Huolei;
    }

    public int getHuoshu() {
        return Huoshu;
    }

    public void setHuoshu(int Huoshu) {
        this.Huoshu = Huoshu;
    }

    public String getHuodanwei() {
        return Huodanwei;
    }

    public void setHuodanwei(String Huodanwei) {
        this.Huodanwei = Huodanwei;
    }

    public String getShuliang() {
        return Shuliang;
    }

    public void setShuliang(String Shuliang) {
        this.Shuliang = Shuliang;
    }

    public int getTiji() {
        return Tiji;
    }

    public void setTiji(int Tiji) {
        this.Tiji = Tiji;
    }

    public String getZaizhong() {
        return Zaizhong;
    }

    public void setZaizhong(String Zaizhong) {
        this.Zaizhong = Zaizhong;
    }

    public String getLeixing() {
        return Leixing;
    }

    public void setLeixing(String Leixing) {
        this.Leixing = Leixing;
    }

    public String getHuokind() {
        return Huokind;
    }

    public void setHuokind(String Huokind) {
        this.Huokind = Huokind;
    }

    public String getBeizhu() {
        return Beizhu;
    }

    public void setBeizhu(String Beizhu) {
        this.Beizhu = Beizhu;
    }

    public String getShuoming() {
        return Shuoming;
    }

    public void setShuoming(String Shuoming) {
        this.Shuoming = Shuoming;
    }

    public String getDaoqi() {
        return Daoqi;
    }

    public void setDaoqi(String Daoqi) {
        this.Daoqi = Daoqi;
    }

    public String getItslong1() {
        return Itslong1;
    }

    public void setItslong1(String Itslong1) {
        this.Itslong1 = Itslong1;
    }

    public String getItslong2() {
        return Itslong2;
    }

    public void setItslong2(String Itslong2) {
        this.Itslong2 = Itslong2;
    }

    public String getItslong3() {
        return Itslong3;
    }

    public void setItslong3(String Itslong3) {
        this.Itslong3 = Itslong3;
    }

    public String getItslong4() {
        return Itslong4;
    }

    public void setItslong4(String Itslong4) {
        this.Itslong4 = Itslong4;
    }

    public String getHuozhu() {
        return Huozhu;
    }

    public void setHuozhu(String Huozhu) {
        this.Huozhu = Huozhu;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getCell() {
        return Cell;
    }

    public void setCell(String Cell) {
        this.Cell = Cell;
    }

    public String getHyming() {
        return Hyming;
    }

    public void setHyming(String Hyming) {
        this.Hyming = Hyming;
    }

    public String getHyleixing() {
        return Hyleixing;
    }

    public void setHyleixing(String Hyleixing) {
        this.Hyleixing = Hyleixing;
    }

    public int getCust_id() {
        return Cust_id;
    }

    public void setCust_id(int Cust_id) {
        this.Cust_id = Cust_id;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public boolean isChangqi() {
        return Changqi;
    }

    public void setChangqi(boolean Changqi) {
        this.Changqi = Changqi;
    }

    public int getHuounit() {
        return Huounit;
    }

    public void setHuounit(int Huounit) {
        this.Huounit = Huounit;
    }

    /**
     * Returns the stored Object as it is; its runtime type depends on whatever was passed to the
     * setter.
     */
    public Object getReceiveName() {
        return ReceiveName;
    }

    public void setReceiveName(Object ReceiveName) {
        this.ReceiveName = ReceiveName;
    }

    public Object getReceiveTell() {
        return ReceiveTell;
    }

    public void setReceiveTell(Object ReceiveTell) {
        this.ReceiveTell = ReceiveTell;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getRequireCheType() {
        return RequireCheType;
    }

    public void setRequireCheType(String RequireCheType) {
        this.RequireCheType = RequireCheType;
    }

    public String getSpecificCheChang() {
        return SpecificCheChang;
    }

    public void setSpecificCheChang(String SpecificCheChang) {
        this.SpecificCheChang = SpecificCheChang;
    }

    public String getRequireCheChang() {
        return RequireCheChang;
    }

    public void setRequireCheChang(String RequireCheChang) {
        this.RequireCheChang = RequireCheChang;
    }

    public String getInformationFrom() {
        return InformationFrom;
    }

    public void setInformationFrom(String InformationFrom) {
        this.InformationFrom = InformationFrom;
    }

    public String getInformationTo() {
        return InformationTo;
    }

    public void setInformationTo(String InformationTo) {
        this.InformationTo = InformationTo;
    }

    public int getFlng() {
        return Flng;
    }

    public void setFlng(int Flng) {
        this.Flng = Flng;
    }

    public int getFlat() {
        return Flat;
    }

    public void setFlat(int Flat) {
        this.Flat = Flat;
    }

    public int getTlng() {
        return Tlng;
    }

    public void setTlng(int Tlng) {
        this.Tlng = Tlng;
    }

    public int getTlat() {
        return Tlat;
    }

    public void setTlat(int Tlat) {
        this.Tlat = Tlat;
    }

    public int getLengthAll() {
        return LengthAll;
    }

    public void setLengthAll(int LengthAll) {
        this.LengthAll = LengthAll;
    }

    public int getViewNum() {
        return ViewNum;
    }

    public void setViewNum(int ViewNum) {
        this.ViewNum = ViewNum;
    }

    /**
     * The only accessor pair backed by a lower-case field, although its name follows the same
     * pattern as getCust_id.
     */
    public int getCust_ip() {
        return cust_ip;
    }

    public void setCust_ip(int cust_ip) {
        this.cust_ip = cust_ip;
    }
}
