/*
 * A department row with an id, a name, its parent's id and a leaf flag. Only isChoose is kept on
 * the client and left out of JSON.
 */
package com.wt.base_library.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One department in the department picker. isChild_type is 0 for a department without
 * sub-departments (a leaf); isChoose is the highlight of the tapped cell, kept on the client only.
 */
public class DepartmentBean {

    private int id;
    private String name;
    /**
     * Reading accepts the parent under either "parentId" or "parent_id"; writing always uses
     * "parentId". Without either key it stays 0.
     */
    @SerializedName(value = "parentId", alternate = {"parent_id"})
    private int parentId;
    /**
     * 0 marks a leaf; the int also defaults to 0 when the key is absent, so such a department
     * counts as a leaf.
     */
    private int isChild_type;
    /**
     * transient makes Gson skip this field on both reading and writing, so every parsed department
     * starts unchosen.
     */
    private transient boolean isChoose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getIsChild_type() {
        return isChild_type;
    }

    public void setIsChild_type(int isChild_type) {
        this.isChild_type = isChild_type;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    public String toString() {
        return "DepartmentBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parentId=" + parentId +
                ", isChild_type=" + isChild_type +
                ", isChoose=" + isChoose +
                '}';
    }
}
