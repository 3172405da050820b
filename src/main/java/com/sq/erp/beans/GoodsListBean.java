/*
 * Holds one page of goods records: a total count plus a list of ResultBean items, each carrying
 * identity, naming, pricing, unit and timestamp values for one product. ResultBean can be sent
 * between Android components through a Parcel, which it writes and reads field by field in one
 * fixed order. Two items count as the same whenever their goods_id matches, so hash-based
 * collections and list lookups key on that id alone. The outer class is a plain holder with no
 * logic of its own.
 */
package com.sq.erp.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsListBean {

    /**
     * Kept apart from result, and nothing here ties it to result.size(), so it can differ from the
     * number of items actually held, for example a total of 120 with only 20 items in result.
     */
    private int total;
    /**
     * Null until setResult is called; the getter returns the held reference itself, so edits made
     * through it show up here.
     */
    private List<ResultBean> result;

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
     * One goods record whose equality rests on goods_id alone. Any field added here must also be
     * added to both writeToParcel and the Parcel constructor, at the same position in each.
     */
    public static class ResultBean implements Parcelable {

        private String brand_name;
        private String category_name;
        /**
         * Prices are doubles, so amounts such as 0.1 are held as binary floating point and are not
         * exact decimal values.
         */
        private double cost_price;
        private String create_time;
        private int currnet_cnt;
        private int ex_factory;
        private String goods_barcode;
        private int goods_id;
        private String goods_name;
        private String goods_sn;
        private String goods_tags;
        private double market_price;
        private int minimum;
        /**
         * Held as a String while weight below is an int; the two are independent and neither is
         * converted to the other here.
         */
        private String net_weight;
        private double one_price;
        private String pic_url;
        private String status;
        private double three_price;
        private double two_price;
        private double special_price;
        private String unit_name_min;
        private String update_time;
        private int weight;

        /**
         * All four unit fields are Strings, including unit_num_one and unit_num_two, so any
         * arithmetic on them needs the caller to parse them first.
         */
        private String unit_name_one;
        private String unit_name_two;
        private String unit_num_one;
        private String unit_num_two;

        public double getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(double special_price) {
            this.special_price = special_price;
        }

        // 重写 hashCode 和 equals 方法
        @Override
        public int hashCode() {
            // Uses goods_id directly as the hash, which agrees with equals below: equal items
            // always share an id and therefore a hash. For example, two beans with goods_id 42 but
            // different names both hash to 42, and equals then makes them one HashSet entry.
            return this.goods_id;
        }

        /**
         * Compares only goods_id and ignores every other field; a null or non-ResultBean argument
         * fails the instanceof test and returns false. This lets a stub built with ResultBean(42)
         * find a fully populated item with id 42 through List.contains or indexOf.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ResultBean) {
                ResultBean another = (ResultBean) obj;
                return another.getGoods_id() == this.goods_id;
            } else {
                return false;
            }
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

        public int getEx_factory() {
            return ex_factory;
        }

        public void setEx_factory(int ex_factory) {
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

        public ResultBean() {
        }

        /**
         * Builds an item that carries only an id, with every other field at its default (null, 0
         * or 0.0). That is enough for equality lookups, because equals and hashCode read nothing
         * else.
         */
        public ResultBean(int goods_id) {
            this.goods_id = goods_id;
        }

        /**
         * Writes all 27 fields in a fixed order: Strings with writeString, ints with writeInt,
         * doubles with writeDouble. Parcel data carries no field names, so this order is the only
         * thing the reader can rely on; flags is not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.brand_name);
            dest.writeString(this.category_name);
            dest.writeDouble(this.cost_price);
            dest.writeString(this.create_time);
            dest.writeInt(this.currnet_cnt);
            dest.writeInt(this.ex_factory);
            dest.writeString(this.goods_barcode);
            dest.writeInt(this.goods_id);
            dest.writeString(this.goods_name);
            dest.writeString(this.goods_sn);
            dest.writeString(this.goods_tags);
            dest.writeDouble(this.market_price);
            dest.writeInt(this.minimum);
            dest.writeString(this.net_weight);
            dest.writeDouble(this.one_price);
            dest.writeString(this.pic_url);
            dest.writeString(this.status);
            dest.writeDouble(this.three_price);
            dest.writeDouble(this.two_price);
            dest.writeDouble(this.special_price);
            dest.writeString(this.unit_name_min);
            dest.writeString(this.update_time);
            dest.writeInt(this.weight);
            dest.writeString(this.unit_name_one);
            dest.writeString(this.unit_name_two);
            dest.writeString(this.unit_num_one);
            dest.writeString(this.unit_num_two);
        }

        /**
         * Reads the values back in exactly the order writeToParcel wrote them. Swapping two reads
         * of the same type, such as two_price and three_price, would put each price in the other's
         * field, and a read of the wrong type would shift every value after it.
         */
        protected ResultBean(Parcel in) {
            this.brand_name = in.readString();
            this.category_name = in.readString();
            this.cost_price = in.readDouble();
            this.create_time = in.readString();
            this.currnet_cnt = in.readInt();
            this.ex_factory = in.readInt();
            this.goods_barcode = in.readString();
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

        /**
         * Required by the Parcelable contract; Android finds this static field by name when it
         * rebuilds items, for instance when reading a ResultBean list out of a Bundle.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // Returns an array of the requested size whose slots start as null.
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
