/*
 * Models a goods query result: a total count and a list of ResultBean items, each carrying one
 * product's names, barcode, prices, units, counts and timestamps. Only the item class is
 * Parcelable, and it writes and reads its 27 fields in one fixed order. Items compare equal by
 * goods_id alone, so lists and hash-based collections treat two beans with the same id as the same
 * product, whatever their other fields hold.
 */
package com.wt.base_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsListBean {
    /**
     * total is stored as its own number and is never computed from result here, so it can differ
     * from result.size().
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * result stays null until setResult runs, so getResult() can return null.
     */
    private List<ResultBean> result;



    /**
     * Each item is one product row. Its Parcelable form lets a single product travel in an Intent
     * or Bundle; the outer GoodsListBean does not implement Parcelable.
     */
    public static class ResultBean implements Parcelable {

        private String brand_name;
        private String category_name;
        private double cost_price;
        private String create_time;
        private int currnet_cnt;
        private double ex_factory;
        private String goods_barcode;
        private int goods_id;
        private String goods_name;
        private String goods_sn;
        private String goods_tags;
        private double market_price;
        private int minimum;
        private String net_weight;
        private double one_price;
        //特价
        private double special_price;

        public double getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(double special_price) {
            this.special_price = special_price;
        }

        /**
         * hashCode returns goods_id directly, matching equals below, so two beans with goods_id 42
         * hash alike and act as one key.
         */
        @Override
        public int hashCode() {
            return goods_id;
        }

        @Override
        public boolean equals(Object obj) {
            // Any object that is not a ResultBean, including null, fails instanceof and yields
            // false. For a ResultBean only goods_id is compared, so a bean with id 7 and price 3.5
            // equals one with id 7 and price 9.0.
            if (obj instanceof ResultBean) {
                return ((ResultBean) obj).getGoods_id() == this.goods_id;
            }
            return false;
        }

        private String pic_url;
        private String status;
        private double three_price;
        private double two_price;
        private String unit_name_min;
        private String update_time;
        private int weight;
        private String unit_name_one;
        private String unit_name_two;
        private String unit_num_one;

        /**
         * An id-only bean is enough as a lookup probe: list.indexOf(new ResultBean(7)) finds the
         * stored item with goods_id 7, because equals ignores every other field.
         */
        public ResultBean(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public double getCost_price() {
            return cost_price;
        }

        public void setCost_price(double cost_price) {
            this.cost_price = cost_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getCurrnet_cnt() {
            return currnet_cnt;
        }

        public void setCurrnet_cnt(int currnet_cnt) {
            this.currnet_cnt = currnet_cnt;
        }

        public double getEx_factory() {
            return ex_factory;
        }

        public void setEx_factory(double ex_factory) {
            this.ex_factory = ex_factory;
        }

        public String getGoods_barcode() {
            return goods_barcode;
        }

        public void setGoods_barcode(String goods_barcode) {
            this.goods_barcode = goods_barcode;
        }

        public int getGoods_id() {
            return goods_id;
        }

        /**
         * Changing goods_id changes hashCode, so a bean changed while held in a HashSet, or used
         * as a HashMap key, can no longer be found there.
         */
        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_tags() {
            return goods_tags;
        }

        public void setGoods_tags(String goods_tags) {
            this.goods_tags = goods_tags;
        }

        public double getMarket_price() {
            return market_price;
        }

        public void setMarket_price(double market_price) {
            this.market_price = market_price;
        }

        public int getMinimum() {
            return minimum;
        }

        public void setMinimum(int minimum) {
            this.minimum = minimum;
        }

        public String getNet_weight() {
            return net_weight;
        }

        public void setNet_weight(String net_weight) {
            this.net_weight = net_weight;
        }

        public double getOne_price() {
            return one_price;
        }

        public void setOne_price(double one_price) {
            this.one_price = one_price;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getThree_price() {
            return three_price;
        }

        public void setThree_price(double three_price) {
            this.three_price = three_price;
        }

        public double getTwo_price() {
            return two_price;
        }

        public void setTwo_price(double two_price) {
            this.two_price = two_price;
        }

        public String getUnit_name_min() {
            return unit_name_min;
        }

        public void setUnit_name_min(String unit_name_min) {
            this.unit_name_min = unit_name_min;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getUnit_name_one() {
            return unit_name_one;
        }

        public void setUnit_name_one(String unit_name_one) {
            this.unit_name_one = unit_name_one;
        }

        public String getUnit_name_two() {
            return unit_name_two;
        }

        public void setUnit_name_two(String unit_name_two) {
            this.unit_name_two = unit_name_two;
        }

        public String getUnit_num_one() {
            return unit_num_one;
        }

        public void setUnit_num_one(String unit_num_one) {
            this.unit_num_one = unit_num_one;
        }

        public String getUnit_num_two() {
            return unit_num_two;
        }

        public void setUnit_num_two(String unit_num_two) {
            this.unit_num_two = unit_num_two;
        }

        private String unit_num_two;



        /**
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * array of nulls.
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Leaves every field at its default (0, 0.0 or null) for code that fills the bean
         * afterwards through setters.
         */
        public ResultBean() {
        }

        /**
         * Writes the fields in a fixed order that the Parcel constructor must mirror exactly,
         * because a Parcel holds no field names. A missing or swapped write shifts every later
         * read, for example reading a double where a String was written.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.brand_name);
            parcel.writeString(this.category_name);
            parcel.writeDouble(this.cost_price);
            parcel.writeString(this.create_time);
            parcel.writeInt(this.currnet_cnt);
            parcel.writeDouble(this.ex_factory);
            parcel.writeString(this.goods_barcode);
            parcel.writeInt(this.goods_id);
            parcel.writeString(this.goods_name);
            parcel.writeString(this.goods_sn);
            parcel.writeString(this.goods_tags);
            parcel.writeDouble(this.market_price);
            parcel.writeInt(this.minimum);
            parcel.writeString(this.net_weight);
            parcel.writeDouble(this.one_price);
            parcel.writeString(this.pic_url);
            parcel.writeString(this.status);
            parcel.writeDouble(this.three_price);
            parcel.writeDouble(this.two_price);
            // special_price is written between two_price and unit_name_min rather than at its
            // declaration position. The reader reads it at the same point.
            parcel.writeDouble(this.special_price);
            parcel.writeString(this.unit_name_min);
            parcel.writeString(this.update_time);
            parcel.writeInt(this.weight);
            parcel.writeString(this.unit_name_one);
            parcel.writeString(this.unit_name_two);
            parcel.writeString(this.unit_num_one);

            parcel.writeString(this.unit_num_two);
        }

        /**
         * Reads the 27 values in the same sequence writeToParcel used. Each read advances the
         * parcel's position, so order alone maps values to fields.
         */
        protected ResultBean(Parcel in) {
            this.brand_name = in.readString();
            this.category_name = in.readString();
            this.cost_price = in.readDouble();
            this.create_time = in.readString();
            this.currnet_cnt = in.readInt();
            this.ex_factory = in.readDouble();
            this.goods_barcode = in.readString();
            // goods_id is restored here, so the copy still equals the sender's bean after the
            // round trip.
            this.goods_id = in.readInt();
            this.goods_name = in.readString();
            this.goods_sn = in.readString();
            this.goods_tags = in.readString();
            this.market_price = in.readDouble();
            this.minimum = in.readInt();
            this.net_weight = in.readString();
            this.one_price = in.readDouble();
            this.pic_url = in.readString();
            this.status = in.readString();
            this.three_price = in.readDouble();
            this.two_price = in.readDouble();
            this.special_price = in.readDouble();
            this.unit_name_min = in.readString();
            this.update_time = in.readString();
            this.weight = in.readInt();
            this.unit_name_one = in.readString();
            this.unit_name_two = in.readString();
            this.unit_num_one = in.readString();
            this.unit_num_two = in.readString();
        }
    }
}
