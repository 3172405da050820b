/*
 * Holds a list of ResultBean nodes that form a tree: each node carries ids, a display text, area
 * fields and an optional list of child nodes of the same type. Nodes report a view type through
 * getItemType for adapters that handle several item kinds. They can be written to a Parcel and
 * rebuilt from one, children included, so a whole subtree can travel between components.
 */
package com.wt.crm.client.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SaleAddressBean {


    /**
     * Top-level nodes; null until setResult is called.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * A tree node; the three boolean flags start false and change only through their setters.
     */
    public static class ResultBean implements MultiItemEntity, Parcelable {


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
        private boolean isCheck = false;
        private boolean exp = false;
        private boolean isShow = false;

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

        /**
         * Child nodes of the same type; may be null, and is parcelled recursively with the node.
         */
        private List<ResultBean> children;
        private String AreaName;
        private String AreaId;
        /**
         * Value returned by getItemType; stays 0 unless setItemType is called.
         */
        private int itemType;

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

        public ResultBean() {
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is a contract with ResultBean(Parcel): both sides must write and read
         * the same types in the same sequence, or every later field is read from the wrong bytes.
         * Booleans go out as a single byte, 1 for true and 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.parent_id);
            dest.writeInt(this.value);
            dest.writeString(this.text);
            dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
            dest.writeByte(this.exp ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.children);
            dest.writeString(this.AreaName);
            dest.writeString(this.AreaId);
            dest.writeInt(this.itemType);
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them; a byte other than 0
         * becomes true.
         */
        protected ResultBean(Parcel in) {
            this.parent_id = in.readInt();
            this.value = in.readInt();
            this.text = in.readString();
            this.isCheck = in.readByte() != 0;
            this.exp = in.readByte() != 0;
            this.isShow = in.readByte() != 0;
            // Rebuilds the children through CREATOR, which calls back into this constructor for
            // each child, so nested levels are restored to any depth.
            this.children = in.createTypedArrayList(ResultBean.CREATOR);
            this.AreaName = in.readString();
            this.AreaId = in.readString();
            this.itemType = in.readInt();
        }

        /**
         * Factory the Parcelable mechanism uses to rebuild single nodes and to allocate arrays of
         * them.
         */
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
    }
}
