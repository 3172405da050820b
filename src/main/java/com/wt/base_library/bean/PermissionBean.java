/*
 * A flat node of the permission tree; the tree is rebuilt from the parentid links, and with no
 * value in the answer either id reads as 0.
 */
package com.wt.base_library.bean;

/**
 * One node of the user's permission tree: its permission id and the id of its parent. The list is
 * also kept as JSON in MMKV ("USER_PERMISSION"), so the field names are the stored keys too.
 */
public class PermissionBean {

    private int permissionid;
    private int parentid;

    public int getPermissionid() {
        return permissionid;
    }

    public void setPermissionid(int permissionid) {
        this.permissionid = permissionid;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    @Override
    public String toString() {
        return "PermissionBean{permissionid=" + permissionid + ", parentid=" + parentid + '}';
    }
}
