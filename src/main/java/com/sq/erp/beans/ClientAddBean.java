/*
 * Carries the values for one client record as plain fields with direct getters and setters;
 * nothing is validated or converted.
 */
package com.sq.erp.beans;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class ClientAddBean {
    /**
     * The first seven fields are package-private, so classes in this package can read or write
     * them without the accessors.
     */
    String id;
    /**
     * isOpenCustom and ifusing are Strings, not booleans, so whatever text is set is kept as is.
     */
    String isOpenCustom;
    String mobile_phone;
    String user_sn;
    List<ClientContact> surepersonList;
    CrmCustom crmCustom;
    List<GoodsListBean.ResultBean> wantFoods;
    private ArrayList<String> custCanal;
    private String ifusing;
    /**
     * Kept as a raw Gson JsonArray rather than a typed list, so its elements are not checked here.
     */
    private JsonArray sealArea;

    public JsonArray getSealArea() {
        return sealArea;
    }

    public void setSealArea(JsonArray sealArea) {
        this.sealArea = sealArea;
    }

    public ArrayList<String> getCustCanal() {
        return custCanal;
    }

    public void setCustCanal(ArrayList<String> custCanal) {
        this.custCanal = custCanal;
    }

    public String getIfusing() {
        return ifusing;
    }

    public void setIfusing(String ifusing) {
        this.ifusing = ifusing;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsOpenCustom() {
        return isOpenCustom;
    }

    public void setIsOpenCustom(String isOpenCustom) {
        this.isOpenCustom = isOpenCustom;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getUser_sn() {
        return user_sn;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }

    public List<ClientContact> getSurepersonList() {
        return surepersonList;
    }

    public void setSurepersonList(List<ClientContact> surepersonList) {
        this.surepersonList = surepersonList;
    }

    /**
     * Accessor names spell Crmcustom while the field is crmCustom; both accessors read and write
     * that same field.
     */
    public CrmCustom getCrmcustom() {
        return crmCustom;
    }

    public void setCrmcustom(CrmCustom crmCustom) {
        this.crmCustom = crmCustom;
    }

    public List<GoodsListBean.ResultBean> getWantFoods() {
        return wantFoods;
    }

    public void setWantFoods(List<GoodsListBean.ResultBean> wantFoods) {
        this.wantFoods = wantFoods;
    }
}
