/*
 * Holds an inventory goods result: a count plus a list of ListBean items. ListBean and its nested
 * UnitListBean can travel through an Android Parcel. Each writes its fields in a fixed sequence in
 * writeToParcel, and its Parcel constructor reads them back in that same sequence. ListBean
 * carries its UnitListBean list inside its own parcel. The outer class itself is not Parcelable.
 */
package com.wt.order.inventory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InventoryGoodsBean  {

    /**
     * Taken as given; nothing here checks it against the size of list.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given list reference; getList hands back that same object.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One goods entry. isChoose is a selection flag kept alongside the goods data and is carried
     * through the parcel too.
     */
    public static class ListBean implements Parcelable {

        private String goods_name;
        private int unit_id_one;
        private String unit_name_one;
        private int goods_id;
        private String order_unit_name;
        private int unit_id_min;
        private int unit_num_two;
        private String unit_name_min;
        private String stockRecordDetail;
        private String goods_barcode;
        private double ex_factory;
        private String unit_name_two;
        private int unit_num_one;
        private int unit_id_two;
        private String pic_url;
        /**
         * Defaults to false and is written to the parcel as byte 1 or 0.
         */
        private boolean isChoose;

        @Override
        public String toString() {
            // Includes unitList, whose entries print through UnitListBean.toString; a null list
            // prints as null.
            return "ListBean{" +
                    "goods_name='" + goods_name + '\'' +
                    ", unit_id_one=" + unit_id_one +
                    ", unit_name_one='" + unit_name_one + '\'' +
                    ", goods_id=" + goods_id +
                    ", order_unit_name='" + order_unit_name + '\'' +
                    ", unit_id_min=" + unit_id_min +
                    ", unit_num_two=" + unit_num_two +
                    ", unit_name_min='" + unit_name_min + '\'' +
                    ", stockRecordDetail='" + stockRecordDetail + '\'' +
                    ", goods_barcode='" + goods_barcode + '\'' +
                    ", ex_factory=" + ex_factory +
                    ", unit_name_two='" + unit_name_two + '\'' +
                    ", unit_num_one=" + unit_num_one +
                    ", unit_id_two=" + unit_id_two +
                    ", pic_url='" + pic_url + '\'' +
                    ", isChoose=" + isChoose +
                    ", unitList=" + unitList +
                    '}';
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        /**
         * Declared after the methods but still written last in writeToParcel and read last in the
         * Parcel constructor.
         */
        private List<UnitListBean> unitList;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getUnit_id_one() {
            return unit_id_one;
        }

        public void setUnit_id_one(int unit_id_one) {
            this.unit_id_one = unit_id_one;
        }

        public String getUnit_name_one() {
            return unit_name_one;
        }

        public void setUnit_name_one(String unit_name_one) {
            this.unit_name_one = unit_name_one;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getOrder_unit_name() {
            return order_unit_name;
        }

        public void setOrder_unit_name(String order_unit_name) {
            this.order_unit_name = order_unit_name;
        }

        public int getUnit_id_min() {
            return unit_id_min;
        }

        public void setUnit_id_min(int unit_id_min) {
            this.unit_id_min = unit_id_min;
        }

        public int getUnit_num_two() {
            return unit_num_two;
        }

        public void setUnit_num_two(int unit_num_two) {
            this.unit_num_two = unit_num_two;
        }

        public String getUnit_name_min() {
            return unit_name_min;
        }

        public void setUnit_name_min(String unit_name_min) {
            this.unit_name_min = unit_name_min;
        }

        public String getStockRecordDetail() {
            return stockRecordDetail;
        }

        public void setStockRecordDetail(String stockRecordDetail) {
            this.stockRecordDetail = stockRecordDetail;
        }

        public String getGoods_barcode() {
            return goods_barcode;
        }

        public void setGoods_barcode(String goods_barcode) {
            this.goods_barcode = goods_barcode;
        }

        public double getEx_factory() {
            return ex_factory;
        }

        public void setEx_factory(double ex_factory) {
            this.ex_factory = ex_factory;
        }

        public String getUnit_name_two() {
            return unit_name_two;
        }

        public void setUnit_name_two(String unit_name_two) {
            this.unit_name_two = unit_name_two;
        }

        public int getUnit_num_one() {
            return unit_num_one;
        }

        public void setUnit_num_one(int unit_num_one) {
            this.unit_num_one = unit_num_one;
        }

        public int getUnit_id_two() {
            return unit_id_two;
        }

        public void setUnit_id_two(int unit_id_two) {
            this.unit_id_two = unit_id_two;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        /**
         * Returns the held list itself, so changes made through it show in this bean.
         */
        public List<UnitListBean> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<UnitListBean> unitList) {
            this.unitList = unitList;
        }

        /**
         * One unit option for a goods entry, parcelable on its own or as part of
         * ListBean.unitList.
         */
        public static class UnitListBean implements Parcelable {
            private String unit_name;
            /**
             * Starts at 1 for beans made with the no-arg constructor; the Parcel constructor
             * overwrites it with the value read.
             */
            private int unit_num=1;
            private String good_num;
            private String unit_default;

            @Override
            public String toString() {
                return "UnitListBean{" +
                        "unit_name='" + unit_name + '\'' +
                        ", unit_num=" + unit_num +
                        ", good_num='" + good_num + '\'' +
                        ", unit_default='" + unit_default + '\'' +
                        '}';
            }

            public UnitListBean() {
            }

            /**
             * Reads in the order writeToParcel writes: name, num, good_num, default. Changing one
             * side alone shifts every later field.
             */
            protected UnitListBean(Parcel in) {
                unit_name = in.readString();
                unit_num = in.readInt();
                good_num = in.readString();
                unit_default = in.readString();
            }

            /**
             * Used by createTypedArrayList in the ListBean Parcel constructor to rebuild the unit
             * list.
             */
            public static final Creator<UnitListBean> CREATOR = new Creator<UnitListBean>() {
                @Override
                public UnitListBean createFromParcel(Parcel in) {
                    return new UnitListBean(in);
                }

                @Override
                public UnitListBean[] newArray(int size) {
                    // Returns an array of nulls of the requested size for the Parcel code to fill.
                    return new UnitListBean[size];
                }
            };

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public int getUnit_num() {
                return unit_num;
            }

            public void setUnit_num(int unit_num) {
                this.unit_num = unit_num;
            }

            public String getGood_num() {
                return good_num;
            }

            public void setGood_num(String good_num) {
                this.good_num = good_num;
            }

            public String getUnit_default() {
                return unit_default;
            }

            public void setUnit_default(String unit_default) {
                this.unit_default = unit_default;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(unit_name);
                dest.writeInt(unit_num);
                dest.writeString(good_num);
                dest.writeString(unit_default);
            }
        }


        /**
         * Leaves every field at its default: null strings, 0 numbers, false isChoose and a null
         * unitList.
         */
        public ListBean() {
        }

        /**
         * Mirrors writeToParcel field for field. Ints, strings and the double must stay in the
         * same positions, or later reads pick up the wrong bytes.
         */
        protected ListBean(Parcel in) {
            goods_name = in.readString();
            unit_id_one = in.readInt();
            unit_name_one = in.readString();
            goods_id = in.readInt();
            order_unit_name = in.readString();
            unit_id_min = in.readInt();
            unit_num_two = in.readInt();
            unit_name_min = in.readString();
            stockRecordDetail = in.readString();
            goods_barcode = in.readString();
            ex_factory = in.readDouble();
            unit_name_two = in.readString();
            unit_num_one = in.readInt();
            unit_id_two = in.readInt();
            pic_url = in.readString();
            // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
            isChoose = in.readByte() != 0;
            // writeTypedList writes a -1 count for a null list, and createTypedArrayList returns
            // null for it, so a null unitList stays null after the round trip.
            unitList = in.createTypedArrayList(UnitListBean.CREATOR);
        }

        /**
         * Lets a Parcel or an Intent extra rebuild a ListBean or an array of them.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goods_name);
            dest.writeInt(unit_id_one);
            dest.writeString(unit_name_one);
            dest.writeInt(goods_id);
            dest.writeString(order_unit_name);
            dest.writeInt(unit_id_min);
            dest.writeInt(unit_num_two);
            dest.writeString(unit_name_min);
            dest.writeString(stockRecordDetail);
            dest.writeString(goods_barcode);
            dest.writeDouble(ex_factory);
            dest.writeString(unit_name_two);
            dest.writeInt(unit_num_one);
            dest.writeInt(unit_id_two);
            dest.writeString(pic_url);
            // For example, an item with isChoose true writes byte 1 right after pic_url, and
            // reading gives 1 != 0, which is true.
            dest.writeByte((byte) (isChoose ? 1 : 0));
            // Each UnitListBean is written through its own writeToParcel, after a count of
            // entries.
            dest.writeTypedList(unitList);
        }
    }

}
