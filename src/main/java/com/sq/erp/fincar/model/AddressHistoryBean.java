/*
 * Plain holder that pairs a list of CityChooseBean entries with one lastArea and an integer id.
 * Values are set through the constructor or the setters and read back unchanged.
 */
package com.sq.erp.fincar.model;

import com.sq.erp.beans.CityChooseBean;

import java.util.List;

public class AddressHistoryBean {

    /**
     * Stored as given and returned as the same object, so changes made through the getter's list
     * show up here.
     */
    private List<CityChooseBean> chooseBeanList;
    private CityChooseBean lastArea;
    private int id;

    public AddressHistoryBean(List<CityChooseBean> chooseBeanList, CityChooseBean lastArea, int id) {
        this.chooseBeanList = chooseBeanList;
        this.lastArea = lastArea;
        this.id = id;
    }

    public List<CityChooseBean> getChooseBeanList() {
        return chooseBeanList;
    }

    public void setChooseBeanList(List<CityChooseBean> chooseBeanList) {
        this.chooseBeanList = chooseBeanList;
    }

    public CityChooseBean getLastArea() {
        return lastArea;
    }

    public void setLastArea(CityChooseBean lastArea) {
        this.lastArea = lastArea;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Embeds the list's and lastArea's own toString output, so this text depends on
        // CityChooseBean.
        return "AddressHistoryBean{" +
                "chooseBeanList=" + chooseBeanList +
                ", lastArea=" + lastArea +
                ", id=" + id +
                '}';
    }
}
