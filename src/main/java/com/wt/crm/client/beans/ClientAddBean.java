/*
 * Carries the fields of a customer being added or edited: area and channel selections, contacts, a
 * nested custom record and wanted goods. All are exposed through plain getters and setters with no
 * checks or defaults.
 */
package com.wt.crm.client.beans;

import com.google.gson.JsonArray;
import com.wt.base_library.bean.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class ClientAddBean {
    /**
     * Kept as a raw Gson JsonArray, unlike the typed SealAreaBean list that ClientDetailsBean
     * reads back.
     */
    private JsonArray sealArea;
    private ArrayList<String> custCanal;
    /**
     * A String here, while CrmCustInfo holds ifusing as an int.
     */
    private String ifusing;
    /**
     * These fields are package-private, so other classes in this package can read them without the
     * accessors.
     */
    String id;
    String user_sn;
    String isOpenCustom;
    String mobile_phone;
    List<ClientContact> surepersonList;
    CrmCustom crmCustom;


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

    /**
     * Declared apart from the other fields. ClientDetailsBean carries the same element type under
     * the name wantGoods.
     */
    List<GoodsListBean.ResultBean> wantFoods;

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
     * The accessor name is spelled Crmcustom while the field is crmCustom, so tooling that maps by
     * field name sees crmCustom.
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
