/*
 * Models the approval-type tree for the list filter popup: one root object whose result holds the
 * top-level types, each of which nests its sub-types in children. Both lists default to empty, and
 * their getters replace a null with an empty list, so the popup can walk the tree without null
 * checks. The checked flag lives only on the client.
 */
package com.sq.erp.approve.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An approval type in the filter popup of the approval lists (dayoffApply/appApplyTypeListPro).
 * The response's data is one of these whose result holds the top-level types; each type may hold
 * its sub-types in children. isChecked is the popup's own selection state and is not sent.
 */
public class ApprovTypeBean {

    private int id;
    private String name;
    /**
     * Starts as an empty list so a type that comes without children can be read safely.
     */
    private List<ApprovTypeBean> children = new ArrayList<>();
    private List<ApprovTypeBean> result = new ArrayList<>();
    /**
     * transient keeps the selection flag out of serialization, so it starts false on every parsed
     * type.
     */
    private transient boolean isChecked;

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

    /**
     * Never null: a type whose children came as null gets an empty list here.
     */
    public List<ApprovTypeBean> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<ApprovTypeBean> children) {
        this.children = children;
    }

    public List<ApprovTypeBean> getResult() {
        // Applies the same null guard as getChildren, for a root whose result came as null.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public void setResult(List<ApprovTypeBean> result) {
        this.result = result;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "ApprovTypeBean{id=" + id + ", name='" + name + "', children=" + children + '}';
    }
}
