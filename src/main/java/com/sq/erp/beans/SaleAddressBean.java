/*
 * Holds a tree of entries: each ResultBean has an int value and parent_id, display text, three
 * boolean flags, a list of child ResultBeans and an item type for multi-type lists. The whole tree
 * is Parcelable, since writing an entry also writes its children recursively and reading rebuilds
 * them through the same CREATOR. The outer class only wraps the top-level list.
 */
package com.sq.erp.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SaleAddressBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serves both as an item for MultiItemEntity-based adapters, which call getItemType to pick a
     * row layout, and as a Parcelable value.
     */
    public static class ResultBean implements MultiItemEntity, Parcelable {

        /**
         * Prints children through List.toString, which calls each child's toString in turn, so a
         * deep tree produces nested output; exp and isShow are left out.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "parent_id=" + parent_id +
                    ", value=" + value +
                    ", text='" + text + '\'' +
                    ", isCheck=" + isCheck +
                    ", children=" + children +
                    ", AreaName='" + AreaName + '\'' +
                    ", AreaId='" + AreaId + '\'' +
                    ", itemType=" + itemType +
                    '}';
        }

        private int parent_id;
        private int value;
        private String text;
        /**
         * All three flags start false on a new instance, and each one survives a Parcel round trip
         * as a single byte.
         */
        private boolean isCheck = false;
        private boolean exp = false;
        private boolean isShow = false;
        /**
         * May be null: Parcel writes a null list as a length of -1, and createTypedArrayList turns
         * that back into null rather than an empty list.
         */
        private List<ResultBean> children;
        private String AreaName;
        private String AreaId;

        /**
         * Stays 0 until setItemType is called; nothing here derives it from the entry's place in
         * the tree.
         */
        private int itemType;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public boolean isExp() {
            return exp;
        }

        public void setExp(boolean exp) {
            this.exp = exp;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getAreaId() {
            return AreaId;
        }

        public void setAreaId(String areaId) {
            AreaId = areaId;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String areaName) {
            AreaName = areaName;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<ResultBean> getChildren() {
            return children;
        }

        public void setChildren(List<ResultBean> children) {
            this.children = children;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public ResultBean() {
        }


        /**
         * The field order here must match the Parcel constructor exactly. Booleans go out as
         * bytes, so isCheck true, exp false and isShow false are written as 1, 0, 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.parent_id);
            dest.writeInt(this.value);
            dest.writeString(this.text);
            dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
            dest.writeByte(this.exp ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
            // Writes the child count and then each child through its own writeToParcel, so the
            // whole subtree below this entry is flattened into the same Parcel.
            dest.writeTypedList(this.children);
            dest.writeString(this.AreaName);
            dest.writeString(this.AreaId);
            dest.writeInt(this.itemType);
        }

        protected ResultBean(Parcel in) {
            this.parent_id = in.readInt();
            this.value = in.readInt();
            this.text = in.readString();
            // Any non-zero byte reads back as true, matching the 1 written for true.
            this.isCheck = in.readByte() != 0;
            this.exp = in.readByte() != 0;
            this.isShow = in.readByte() != 0;
            // Passes this class's CREATOR so that each child is rebuilt by the same constructor,
            // recursing down the tree in the order the children were written.
            this.children = in.createTypedArrayList(CREATOR);
            this.AreaName = in.readString();
            this.AreaId = in.readString();
            this.itemType = in.readInt();
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
