/*
 * Data holder for a page of client records: a total count and a list of ResultBean entries. Each
 * entry carries contact, location, staff and trading fields, plus a local isChoose flag and
 * distance, lat and lng, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the same 36 values in the same order, which is
 * what lets an entry be put into an Intent or Bundle and read back intact.
 */
package com.wt.base_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Outer wrapper only; it is not Parcelable itself, so only ResultBean entries, not the whole page,
 * can be parceled.
 */
public class ClientBean {

    /**
     * Stored apart from result, so it need not match the list's size.
     */
    private int total;
    private List<ResultBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, and null if none was set.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Implementing Parcelable also requires describeContents, writeToParcel and a public static
     * CREATOR, all below.
     */
    public static class ResultBean implements Parcelable {
        @Override
        public String toString() {
            // Prints 30 fields in declaration order, from address through isChoose; Strings are
            // quoted and a null one shows as 'null', while ints and the boolean are unquoted.
            // realMoney, dealMoney, last_deal_time, distance, lat and lng do not appear in the
            // text.
            return "ResultBean{" +
                    "address='" + address + '\'' +
                    ", city='" + city + '\'' +
                    ", contact='" + contact + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", cusarea='" + cusarea + '\'' +
                    ", custype=" + custype +
                    ", department='" + department + '\'' +
                    ", district='" + district + '\'' +
                    ", entry_person='" + entry_person + '\'' +
                    ", head_appear='" + head_appear + '\'' +
                    ", id=" + id +
                    ", ifusing=" + ifusing +
                    ", leader='" + leader + '\'' +
                    ", leadermob='" + leadermob + '\'' +
                    ", mobile_phone='" + mobile_phone + '\'' +
                    ", modifier='" + modifier + '\'' +
                    ", phone='" + phone + '\'' +
                    ", pricejudge='" + pricejudge + '\'' +
                    ", province='" + province + '\'' +
                    ", salesman='" + salesman + '\'' +
                    ", source=" + source +
                    ", update_time='" + update_time + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", user_sn='" + user_sn + '\'' +
                    ", user_status='" + user_status + '\'' +
                    ", status='" + status + '\'' +
                    ", deal_time='" + deal_time + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", isdeal=" + isdeal +
                    ", isChoose=" + isChoose +
                    '}';
        }

        /**
         * Declaration order here matches the order used in writeToParcel and the Parcel
         * constructor.
         */
        private String address;
        private String city;
        private String contact;
        private String create_time;
        private String cusarea;
        private String custype;
        private String department;
        private String district;
        private String entry_person;
        private String head_appear;
        /**
         * id, ifusing, source and isdeal are ints; every other data field except isChoose is a
         * String.
         */
        private int id;
        private int ifusing;
        private String leader;
        private String leadermob;
        private String mobile_phone;
        private String modifier;
        private String phone;
        private String pricejudge;
        private String province;
        private String salesman;
        private int source;
        private String update_time;
        private String user_name;
        private String user_sn;
        private String user_status;
        private String status;
        private String deal_time; //最后交易时间
        private String add_time;  //第一次交易时间
        private int isdeal;

        /**
         * Local selection flag, false by default; it travels through the parcel as one byte.
         */
        private boolean isChoose;
        /**
         * realMoney and dealMoney are Strings; callers parse them if they need numbers.
         */
        private String realMoney;
        private String dealMoney;
        /**
         * Has its own accessors and is parceled, separate from deal_time above.
         */
        private String last_deal_time;
        private String distance; //距离我的距离
        private String lat; //门店位置 (StoreLocationActivity) hands the stores to the map with their point
        /**
         * lat and lng have no getters or setters here; within this class they are used only by
         * writeToParcel and the Parcel constructor.
         */
        private String lng;


        /**
         * distance is returned as stored, a String, with no unit or format applied here.
         */
        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLast_deal_time() {
            return last_deal_time;
        }

        public void setLast_deal_time(String last_deal_time) {
            this.last_deal_time = last_deal_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCusarea() {
            return cusarea;
        }

        public void setCusarea(String cusarea) {
            this.cusarea = cusarea;
        }

        public String getCustype() {
            return custype;
        }

        public void setCustype(String custype) {
            this.custype = custype;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getEntry_person() {
            return entry_person;
        }

        public void setEntry_person(String entry_person) {
            this.entry_person = entry_person;
        }

        public String getHead_appear() {
            return head_appear;
        }

        public void setHead_appear(String head_appear) {
            this.head_appear = head_appear;
        }

        /**
         * Returns 0 for an entry whose id was never set.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIfusing() {
            return ifusing;
        }

        public void setIfusing(int ifusing) {
            this.ifusing = ifusing;
        }

        public String getLeader() {
            return leader;
        }

        public void setLeader(String leader) {
            this.leader = leader;
        }

        public String getLeadermob() {
            return leadermob;
        }

        public void setLeadermob(String leadermob) {
            this.leadermob = leadermob;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPricejudge() {
            return pricejudge;
        }

        public void setPricejudge(String pricejudge) {
            this.pricejudge = pricejudge;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getSalesman() {
            return salesman;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_sn() {
            return user_sn;
        }

        public void setUser_sn(String user_sn) {
            this.user_sn = user_sn;
        }

        public String getUser_status() {
            return user_status;
        }

        public void setUser_status(String user_status) {
            this.user_status = user_status;
        }

        /**
         * status and user_status are separate String fields; neither setter touches the other.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDeal_time() {
            return deal_time;
        }

        public void setDeal_time(String deal_time) {
            this.deal_time = deal_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getIsdeal() {
            return isdeal;
        }

        public void setIsdeal(int isdeal) {
            this.isdeal = isdeal;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public String getRealMoney() {
            return realMoney;
        }

        public void setRealMoney(String realMoney) {
            this.realMoney = realMoney;
        }

        public String getDealMoney() {
            return dealMoney;
        }

        public void setDealMoney(String dealMoney) {
            this.dealMoney = dealMoney;
        }

        /**
         * 0 means the parcel holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The 36 writes here must keep the exact order of the reads in ResultBean(Parcel), because
         * a Parcel stores values back to back with no names. If two were swapped, for example city
         * and contact, each would come back holding the other's value; an int and a String out of
         * step would misread every value after them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString gives null back, so unset String fields
            // survive the trip.
            dest.writeString(this.address);
            dest.writeString(this.city);
            dest.writeString(this.contact);
            dest.writeString(this.create_time);
            dest.writeString(this.cusarea);
            dest.writeString(this.custype);
            dest.writeString(this.department);
            dest.writeString(this.district);
            dest.writeString(this.entry_person);
            dest.writeString(this.head_appear);
            dest.writeInt(this.id);
            dest.writeInt(this.ifusing);
            dest.writeString(this.leader);
            dest.writeString(this.leadermob);
            dest.writeString(this.mobile_phone);
            dest.writeString(this.modifier);
            dest.writeString(this.phone);
            dest.writeString(this.pricejudge);
            dest.writeString(this.province);
            dest.writeString(this.salesman);
            dest.writeInt(this.source);
            dest.writeString(this.update_time);
            dest.writeString(this.user_name);
            dest.writeString(this.user_sn);
            dest.writeString(this.user_status);
            dest.writeString(this.status);
            dest.writeString(this.deal_time);
            dest.writeString(this.add_time);
            dest.writeInt(this.isdeal);
            // true goes in as byte 1 and false as 0.
            dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
            dest.writeString(this.realMoney);
            dest.writeString(this.dealMoney);
            dest.writeString(this.last_deal_time);
            dest.writeString(this.distance);
            dest.writeString(this.lat);
            // The last six values after isChoose are the ones toString leaves out, so a parceled
            // copy keeps them even though its printed text does not show them.
            dest.writeString(this.lng);
        }

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit no-arg one; it
         * leaves every field at its default.
         */
        public ResultBean() {
        }

        /**
         * Within this class it is reached only through CREATOR.
         */
        protected ResultBean(Parcel in) {
            this.address = in.readString();
            this.city = in.readString();
            this.contact = in.readString();
            this.create_time = in.readString();
            this.cusarea = in.readString();
            this.custype = in.readString();
            this.department = in.readString();
            this.district = in.readString();
            this.entry_person = in.readString();
            this.head_appear = in.readString();
            this.id = in.readInt();
            this.ifusing = in.readInt();
            this.leader = in.readString();
            this.leadermob = in.readString();
            this.mobile_phone = in.readString();
            this.modifier = in.readString();
            this.phone = in.readString();
            this.pricejudge = in.readString();
            this.province = in.readString();
            this.salesman = in.readString();
            this.source = in.readInt();
            this.update_time = in.readString();
            this.user_name = in.readString();
            this.user_sn = in.readString();
            this.user_status = in.readString();
            this.status = in.readString();
            this.deal_time = in.readString();
            this.add_time = in.readString();
            this.isdeal = in.readInt();
            // Any non-zero byte reads as true, so the 1 written for true comes back as true.
            this.isChoose = in.readByte() != 0;
            this.realMoney = in.readString();
            this.dealMoney = in.readString();
            this.last_deal_time = in.readString();
            this.distance = in.readString();
            this.lat = in.readString();
            this.lng = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild entries from a
         * Parcel, for example when an activity reads a ResultBean extra.
         */
        public static final Parcelable.Creator<ResultBean> CREATOR = new Parcelable.Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                // Hands the Parcel to the protected constructor, which reads the 36 values.
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // Used for arrays of entries; each slot starts null and is filled by
                // createFromParcel.
                return new ResultBean[size];
            }
        };
    }
}
