/*
 * Carries a nested record as a tree of Parcelable beans so it can be passed between Android
 * components through a Parcel. ApproveDetailBean wraps one ResultBean, which owns one
 * DetailsMapBean and three lists of StatusListBean, ShenpirenlistBean and GoodslistBean entries.
 * Each type writes its fields in writeToParcel and reads them back in its protected Parcel
 * constructor, which Android reaches through the type's static CREATOR. A Parcel carries no field
 * names, so each write sequence and its read sequence must match field for field and type for
 * type. Beyond that, the classes only store values through getters and setters.
 */
package com.sq.erp.approve.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree. Its only state is result, and both its Parcel round trip and its toString hand
 * the work on to ResultBean.
 */
public class ApproveDetailBean implements Parcelable {


    /**
     * String concatenation calls result's own toString, so the whole nested tree is printed. A
     * null result prints as the word null instead of throwing.
     */
    @Override
    public String toString() {
        return "ApproveDetailBean{" +
                "result=" + result +
                '}';
    }

    /**
     * Stays null until setResult is called or the Parcel constructor runs, so a bean made with the
     * no-argument constructor returns null from getResult.
     */
    private ResultBean result;


    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Middle layer holding one details object and three lists. The setters keep the very list the
     * caller passes, and the getters return that same list, so changes made through either
     * reference are seen by both.
     */
    public static class ResultBean implements Parcelable {

        /**
         * ArrayList's toString prints each element with its own toString. StatusListBean,
         * ShenpirenlistBean and GoodslistBean do not override it, so their entries appear as class
         * name plus hash code, and a null list prints as null.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "detailsMap=" + detailsMap +
                    ", statusList=" + statusList +
                    ", shenpirenlist=" + shenpirenlist +
                    ", goodslist=" + goodslist +
                    '}';
        }

        /**
         * May be null. writeParcelable writes a null marker for it and readParcelable turns that
         * marker back into null.
         */
        private DetailsMapBean detailsMap;
        /**
         * The three lists are null until set. After a Parcel round trip they are always non-null
         * ArrayLists, because the Parcel constructor creates each one before filling it.
         */
        private List<StatusListBean> statusList;
        private List<ShenpirenlistBean> shenpirenlist;
        private List<GoodslistBean> goodslist;

        public DetailsMapBean getDetailsMap() {
            return detailsMap;
        }

        public void setDetailsMap(DetailsMapBean detailsMap) {
            this.detailsMap = detailsMap;
        }

        public List<StatusListBean> getStatusList() {
            return statusList;
        }

        public void setStatusList(List<StatusListBean> statusList) {
            this.statusList = statusList;
        }

        public List<ShenpirenlistBean> getShenpirenlist() {
            return shenpirenlist;
        }

        public void setShenpirenlist(List<ShenpirenlistBean> shenpirenlist) {
            this.shenpirenlist = shenpirenlist;
        }

        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        public void setGoodslist(List<GoodslistBean> goodslist) {
            this.goodslist = goodslist;
        }

        /**
         * Zero means no file descriptors are written, which matches the content here: only
         * strings, numbers and nested beans.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four items in a fixed order: details, status list, shenpirenlist and goods list.
         * The Parcel constructor reads in exactly this order, so swapping two writes without
         * swapping the matching reads puts entries into the wrong lists.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the class name ahead of the fields, and that name is how
            // readParcelable later finds DetailsMapBean.CREATOR. The flags are passed through
            // unchanged.
            dest.writeParcelable(this.detailsMap, flags);
            // writeList writes the element count, then each element with a type tag and its class
            // name. A null list is written as a count of -1. For example, a list of 2
            // StatusListBean entries writes 2, then for each entry its tag, class name and three
            // strings.
            dest.writeList(this.statusList);
            dest.writeList(this.shenpirenlist);
            dest.writeList(this.goodslist);
        }

        /**
         * Leaves all four fields null; only the Parcel constructor fills them.
         */
        public ResultBean() {
        }

        /**
         * Reads the four items in the order writeToParcel wrote them. The class loaders let the
         * Parcel resolve each nested class from the name stored with its value.
         */
        protected ResultBean(Parcel in) {
            this.detailsMap = in.readParcelable(DetailsMapBean.class.getClassLoader());
            // The list must exist before readList is called, because readList fills the list it is
            // given rather than creating one. When the stored count is -1, nothing is added, so a
            // list that was null when written comes back empty, not null.
            this.statusList = new ArrayList<StatusListBean>();
            in.readList(this.statusList, StatusListBean.class.getClassLoader());
            this.shenpirenlist = new ArrayList<ShenpirenlistBean>();
            in.readList(this.shenpirenlist, ShenpirenlistBean.class.getClassLoader());
            this.goodslist = new ArrayList<GoodslistBean>();
            in.readList(this.goodslist, GoodslistBean.class.getClassLoader());
        }

        /**
         * Android looks this static field up by the name CREATOR whenever a ResultBean is read, so
         * renaming or removing it breaks reading. The bare name Creator resolves to
         * Parcelable.Creator because the class implements Parcelable.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            // Returns an array of the requested size whose slots are all null; the caller fills
            // them.
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        /**
         * Flat record of fifty-three fields of String, int, long and double type. writeToParcel
         * and the Parcel constructor each handle all fifty-three, and apart from that the class
         * only stores values.
         */
        public static class DetailsMapBean implements Parcelable {

            /**
             * The money fields in this block are double, while reimbuse_money and activity_money
             * further down are String. Each field's Parcel call follows its Java type, so changing
             * a type means changing both its write call and its read call.
             */
            private double shipping_money;
            private String city;
            private double simple_money;
            private String shipping_phone;
            private String content;
            /**
             * update_time and create_time are long and go through writeLong, while apply_time is a
             * String, so these three values travel in different encodings.
             */
            private long update_time;
            private String province;
            private int apply_kind;
            private String mobile_phone;
            private String shipping_user;
            private String cust_name;
            private int id;
            private String UUID;
            private String spCustName;
            private double payment_money;
            private String address;
            private int company_id;
            private long create_time;
            private String apply_time;
            private String apply_name;
            private double goods_money;

            /**
             * Prints only the fields up to and including apply_type. datestart and every field
             * after it, including activity_name, activity_money, duration and cust_username, do
             * not appear in this text.
             */
            @Override
            public String toString() {
                return "DetailsMapBean{" +
                        "shipping_money=" + shipping_money +
                        ", city='" + city + '\'' +
                        ", simple_money=" + simple_money +
                        ", shipping_phone='" + shipping_phone + '\'' +
                        ", content='" + content + '\'' +
                        ", update_time=" + update_time +
                        ", province='" + province + '\'' +
                        ", apply_kind=" + apply_kind +
                        ", mobile_phone='" + mobile_phone + '\'' +
                        ", shipping_user='" + shipping_user + '\'' +
                        ", cust_name='" + cust_name + '\'' +
                        ", id=" + id +
                        ", UUID='" + UUID + '\'' +
                        ", spCustName='" + spCustName + '\'' +
                        ", payment_money=" + payment_money +
                        ", address='" + address + '\'' +
                        ", company_id=" + company_id +
                        ", create_time=" + create_time +
                        ", apply_time='" + apply_time + '\'' +
                        ", apply_name='" + apply_name + '\'' +
                        ", goods_money=" + goods_money +
                        ", apply_money=" + apply_money +
                        ", operationer='" + operationer + '\'' +
                        ", approval_id=" + approval_id +
                        ", approval_sn='" + approval_sn + '\'' +
                        ", buyer='" + buyer + '\'' +
                        ", district='" + district + '\'' +
                        ", goods_num=" + goods_num +
                        ", approval_custid=" + approval_custid +
                        ", customer_id=" + customer_id +
                        ", cust_id=" + cust_id +
                        ", remarks='" + remarks + '\'' +
                        ", status='" + status + '\'' +
                        ", bill='" + bill + '\'' +
                        ", apply_type='" + apply_type + '\'' +
                        '}';
            }

            /**
             * These fields are declared after toString, but they are written and read right after
             * goods_money, in the order listed here. The Parcel layout follows the order of the
             * write and read calls, not where a field is declared.
             */
            private double apply_money;
            private String operationer;
            private int approval_id;
            private String approval_sn;
            private String buyer;
            private String district;
            private int goods_num;
            private int approval_custid;
            private int customer_id;
            private int cust_id;
            private String remarks;
            private String status;
            private String bill;
            private String apply_type;
            /**
             * The fields from datestart to cust_username have no toString entry, but all of them
             * are carried through the Parcel.
             */
            private String datestart;
            private int timestart;
            private int timeend;
            private String dateend;
            private String timelong;
            private String reason;
            /**
             * Like every int, long and double field here, type reads as 0 when it was never set,
             * so an unset value cannot be told apart from a real 0.
             */
            private int type;
            private String leave_place;

            private String destination;
            private String business_timelong;
            private String out_timelong;

            /**
             * These two amounts are Strings, unlike the double money fields above, so a caller
             * doing arithmetic on them must parse them first.
             */
            private String reimbuse_money;
            private String reimbuse_type;
            private String detail;
            private String activity_name;
            private String activity_money;
            private String duration;

            private String cust_username;


            public String getCust_username() {
                return cust_username;
            }

            public void setCust_username(String cust_username) {
                this.cust_username = cust_username;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getActivity_money() {
                return activity_money;
            }

            public void setActivity_money(String activity_money) {
                this.activity_money = activity_money;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public void setActivity_name(String activity_name) {
                this.activity_name = activity_name;
            }


            public double getShipping_money() {
                return shipping_money;
            }

            public void setShipping_money(double shipping_money) {
                this.shipping_money = shipping_money;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public double getSimple_money() {
                return simple_money;
            }

            public void setSimple_money(double simple_money) {
                this.simple_money = simple_money;
            }

            public String getShipping_phone() {
                return shipping_phone;
            }

            public void setShipping_phone(String shipping_phone) {
                this.shipping_phone = shipping_phone;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public int getApply_kind() {
                return apply_kind;
            }

            public void setApply_kind(int apply_kind) {
                this.apply_kind = apply_kind;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getShipping_user() {
                return shipping_user;
            }

            public void setShipping_user(String shipping_user) {
                this.shipping_user = shipping_user;
            }

            public String getCust_name() {
                return cust_name;
            }

            public void setCust_name(String cust_name) {
                this.cust_name = cust_name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUUID() {
                return UUID;
            }

            public void setUUID(String UUID) {
                this.UUID = UUID;
            }

            public String getSpCustName() {
                return spCustName;
            }

            public void setSpCustName(String spCustName) {
                this.spCustName = spCustName;
            }

            public double getPayment_money() {
                return payment_money;
            }

            public void setPayment_money(double payment_money) {
                this.payment_money = payment_money;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getApply_time() {
                return apply_time;
            }

            public void setApply_time(String apply_time) {
                this.apply_time = apply_time;
            }

            public String getApply_name() {
                return apply_name;
            }

            public void setApply_name(String apply_name) {
                this.apply_name = apply_name;
            }

            public double getGoods_money() {
                return goods_money;
            }

            public void setGoods_money(double goods_money) {
                this.goods_money = goods_money;
            }

            public double getApply_money() {
                return apply_money;
            }

            public void setApply_money(double apply_money) {
                this.apply_money = apply_money;
            }

            public String getOperationer() {
                return operationer;
            }

            public void setOperationer(String operationer) {
                this.operationer = operationer;
            }

            public int getApproval_id() {
                return approval_id;
            }

            public void setApproval_id(int approval_id) {
                this.approval_id = approval_id;
            }

            public String getApproval_sn() {
                return approval_sn;
            }

            public void setApproval_sn(String approval_sn) {
                this.approval_sn = approval_sn;
            }

            public String getBuyer() {
                return buyer;
            }

            public void setBuyer(String buyer) {
                this.buyer = buyer;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }

            public int getApproval_custid() {
                return approval_custid;
            }

            public void setApproval_custid(int approval_custid) {
                this.approval_custid = approval_custid;
            }

            public int getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(int customer_id) {
                this.customer_id = customer_id;
            }

            public int getCust_id() {
                return cust_id;
            }

            public void setCust_id(int cust_id) {
                this.cust_id = cust_id;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getBill() {
                return bill;
            }

            public void setBill(String bill) {
                this.bill = bill;
            }

            public String getApply_type() {
                return apply_type;
            }

            public void setApply_type(String apply_type) {
                this.apply_type = apply_type;
            }


            public String getDatestart() {
                return datestart;
            }

            public void setDatestart(String datestart) {
                this.datestart = datestart;
            }

            public int getTimestart() {
                return timestart;
            }

            public void setTimestart(int timestart) {
                this.timestart = timestart;
            }

            public int getTimeend() {
                return timeend;
            }

            public void setTimeend(int timeend) {
                this.timeend = timeend;
            }

            public String getDateend() {
                return dateend;
            }

            public void setDateend(String dateend) {
                this.dateend = dateend;
            }

            public String getTimelong() {
                return timelong;
            }

            public void setTimelong(String timelong) {
                this.timelong = timelong;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getLeave_place() {
                return leave_place;
            }

            public void setLeave_place(String leave_place) {
                this.leave_place = leave_place;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getBusiness_timelong() {
                return business_timelong;
            }

            public void setBusiness_timelong(String business_timelong) {
                this.business_timelong = business_timelong;
            }

            public String getOut_timelong() {
                return out_timelong;
            }

            public void setOut_timelong(String out_timelong) {
                this.out_timelong = out_timelong;
            }

            public String getReimbuse_money() {
                return reimbuse_money;
            }

            public void setReimbuse_money(String reimbuse_money) {
                this.reimbuse_money = reimbuse_money;
            }

            public String getReimbuse_type() {
                return reimbuse_type;
            }

            public void setReimbuse_type(String reimbuse_type) {
                this.reimbuse_type = reimbuse_type;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            /**
             * Static accessor for the CREATOR field declared below. The class is initialised
             * before any static method runs, so this returns that field already set.
             */
            public static Parcelable.Creator<DetailsMapBean> getCREATOR() {
                return CREATOR;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * One call per field, chosen by Java type: writeDouble, writeLong, writeInt or
             * writeString. The constructor below must read the same sequence. For example, if a
             * String were written after goods_money but not read there, apply_money would be read
             * from that String's bytes and every later field would shift.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(this.shipping_money);
                dest.writeString(this.city);
                dest.writeDouble(this.simple_money);
                dest.writeString(this.shipping_phone);
                dest.writeString(this.content);
                dest.writeLong(this.update_time);
                dest.writeString(this.province);
                dest.writeInt(this.apply_kind);
                dest.writeString(this.mobile_phone);
                dest.writeString(this.shipping_user);
                dest.writeString(this.cust_name);
                dest.writeInt(this.id);
                dest.writeString(this.UUID);
                dest.writeString(this.spCustName);
                dest.writeDouble(this.payment_money);
                dest.writeString(this.address);
                dest.writeInt(this.company_id);
                dest.writeLong(this.create_time);
                dest.writeString(this.apply_time);
                dest.writeString(this.apply_name);
                dest.writeDouble(this.goods_money);
                dest.writeDouble(this.apply_money);
                dest.writeString(this.operationer);
                dest.writeInt(this.approval_id);
                dest.writeString(this.approval_sn);
                dest.writeString(this.buyer);
                dest.writeString(this.district);
                dest.writeInt(this.goods_num);
                dest.writeInt(this.approval_custid);
                dest.writeInt(this.customer_id);
                dest.writeInt(this.cust_id);
                dest.writeString(this.remarks);
                dest.writeString(this.status);
                dest.writeString(this.bill);
                dest.writeString(this.apply_type);
                dest.writeString(this.datestart);
                dest.writeInt(this.timestart);
                dest.writeInt(this.timeend);
                dest.writeString(this.dateend);
                dest.writeString(this.timelong);
                dest.writeString(this.reason);
                dest.writeInt(this.type);
                dest.writeString(this.leave_place);
                dest.writeString(this.destination);
                dest.writeString(this.business_timelong);
                dest.writeString(this.out_timelong);
                dest.writeString(this.reimbuse_money);
                dest.writeString(this.reimbuse_type);
                dest.writeString(this.detail);
                dest.writeString(this.activity_name);
                dest.writeString(this.activity_money);
                dest.writeString(this.duration);
                // cust_username is written last and read last. Appending a new field after it in
                // both methods leaves every earlier position unchanged.
                dest.writeString(this.cust_username);
            }

            /**
             * Leaves every String null and every number 0.
             */
            public DetailsMapBean() {
            }

            /**
             * Mirrors writeToParcel line for line. A String that was null when written with
             * writeString comes back as null from readString.
             */
            protected DetailsMapBean(Parcel in) {
                this.shipping_money = in.readDouble();
                this.city = in.readString();
                this.simple_money = in.readDouble();
                this.shipping_phone = in.readString();
                this.content = in.readString();
                this.update_time = in.readLong();
                this.province = in.readString();
                this.apply_kind = in.readInt();
                this.mobile_phone = in.readString();
                this.shipping_user = in.readString();
                this.cust_name = in.readString();
                this.id = in.readInt();
                this.UUID = in.readString();
                this.spCustName = in.readString();
                this.payment_money = in.readDouble();
                this.address = in.readString();
                this.company_id = in.readInt();
                this.create_time = in.readLong();
                this.apply_time = in.readString();
                this.apply_name = in.readString();
                this.goods_money = in.readDouble();
                this.apply_money = in.readDouble();
                this.operationer = in.readString();
                this.approval_id = in.readInt();
                this.approval_sn = in.readString();
                this.buyer = in.readString();
                this.district = in.readString();
                this.goods_num = in.readInt();
                this.approval_custid = in.readInt();
                this.customer_id = in.readInt();
                this.cust_id = in.readInt();
                this.remarks = in.readString();
                this.status = in.readString();
                this.bill = in.readString();
                this.apply_type = in.readString();
                this.datestart = in.readString();
                this.timestart = in.readInt();
                this.timeend = in.readInt();
                this.dateend = in.readString();
                this.timelong = in.readString();
                this.reason = in.readString();
                this.type = in.readInt();
                this.leave_place = in.readString();
                this.destination = in.readString();
                this.business_timelong = in.readString();
                this.out_timelong = in.readString();
                this.reimbuse_money = in.readString();
                this.reimbuse_type = in.readString();
                this.detail = in.readString();
                this.activity_name = in.readString();
                this.activity_money = in.readString();
                this.duration = in.readString();
                this.cust_username = in.readString();
            }

            /**
             * ResultBean's Parcel constructor reaches this through the class name that
             * writeParcelable stored ahead of the fields.
             */
            public static final Parcelable.Creator<DetailsMapBean> CREATOR = new Parcelable.Creator<DetailsMapBean>() {
                public DetailsMapBean createFromParcel(Parcel source) {
                    return new DetailsMapBean(source);
                }

                public DetailsMapBean[] newArray(int size) {
                    return new DetailsMapBean[size];
                }
            };
        }

        /**
         * One entry of ResultBean's status list, made of three Strings, with no toString of its
         * own.
         */
        public static class StatusListBean implements Parcelable {
            private String time;
            private String custName;
            private String status;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getCustName() {
                return custName;
            }

            public void setCustName(String custName) {
                this.custName = custName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes time, custName and status, and the constructor reads them back in that order.
             * All three are Strings, so swapping two of them would not fail; the two values would
             * simply be exchanged.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.time);
                dest.writeString(this.custName);
                dest.writeString(this.status);
            }

            public StatusListBean() {
            }

            protected StatusListBean(Parcel in) {
                this.time = in.readString();
                this.custName = in.readString();
                this.status = in.readString();
            }

            /**
             * Used by readList in ResultBean whenever it meets a StatusListBean entry; the class
             * name written with the entry leads readList to this field.
             */
            public static final Creator<StatusListBean> CREATOR = new Creator<StatusListBean>() {
                public StatusListBean createFromParcel(Parcel source) {
                    return new StatusListBean(source);
                }

                public StatusListBean[] newArray(int size) {
                    return new StatusListBean[size];
                }
            };
        }

        /**
         * One entry of ResultBean's shenpirenlist: a name String between two int ids, in the order
         * company_id, cust_name, customer_id.
         */
        public static class ShenpirenlistBean implements Parcelable {

            private int company_id;
            private String cust_name;
            private int customer_id;

            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public String getCust_name() {
                return cust_name;
            }

            public void setCust_name(String cust_name) {
                this.cust_name = cust_name;
            }

            public int getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(int customer_id) {
                this.customer_id = customer_id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The order is int, String, int. The constructor must read in the same order, or it
             * would read the String's bytes as ints.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.company_id);
                dest.writeString(this.cust_name);
                dest.writeInt(this.customer_id);
            }

            public ShenpirenlistBean() {
            }

            protected ShenpirenlistBean(Parcel in) {
                this.company_id = in.readInt();
                this.cust_name = in.readString();
                this.customer_id = in.readInt();
            }

            public static final Creator<ShenpirenlistBean> CREATOR = new Creator<ShenpirenlistBean>() {
                public ShenpirenlistBean createFromParcel(Parcel source) {
                    return new ShenpirenlistBean(source);
                }

                public ShenpirenlistBean[] newArray(int size) {
                    return new ShenpirenlistBean[size];
                }
            };
        }

        /**
         * One entry of ResultBean's goods list, with thirteen fields of String, int and double
         * type. It stores order_price and money separately and computes nothing from them.
         */
        public static class GoodslistBean implements Parcelable {

            private String goods_name;
            private String order_unit;
            private String simple_id;
            private String goods_sn;
            private int goods_id;
            /**
             * order_price, weight_sum and money are doubles, so a value such as 0.1 is held as a
             * binary fraction rather than an exact decimal.
             */
            private double order_price;
            private double weight_sum;
            private int unitnum;
            private int order_sum;
            private double money;
            private int id;
            private String goods_pic_url;
            private int cust_id;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getOrder_unit() {
                return order_unit;
            }

            public void setOrder_unit(String order_unit) {
                this.order_unit = order_unit;
            }

            public String getSimple_id() {
                return simple_id;
            }

            public void setSimple_id(String simple_id) {
                this.simple_id = simple_id;
            }

            public String getGoods_sn() {
                return goods_sn;
            }

            public void setGoods_sn(String goods_sn) {
                this.goods_sn = goods_sn;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public double getOrder_price() {
                return order_price;
            }

            public void setOrder_price(double order_price) {
                this.order_price = order_price;
            }

            public double getWeight_sum() {
                return weight_sum;
            }

            public void setWeight_sum(double weight_sum) {
                this.weight_sum = weight_sum;
            }

            public int getUnitnum() {
                return unitnum;
            }

            public void setUnitnum(int unitnum) {
                this.unitnum = unitnum;
            }

            public int getOrder_sum() {
                return order_sum;
            }

            public void setOrder_sum(int order_sum) {
                this.order_sum = order_sum;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGoods_pic_url() {
                return goods_pic_url;
            }

            public void setGoods_pic_url(String goods_pic_url) {
                this.goods_pic_url = goods_pic_url;
            }

            public int getCust_id() {
                return cust_id;
            }

            public void setCust_id(int cust_id) {
                this.cust_id = cust_id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the thirteen fields in declaration order, and the Parcel constructor reads
             * them back in the same order and with the same types.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.goods_name);
                dest.writeString(this.order_unit);
                dest.writeString(this.simple_id);
                dest.writeString(this.goods_sn);
                dest.writeInt(this.goods_id);
                dest.writeDouble(this.order_price);
                dest.writeDouble(this.weight_sum);
                dest.writeInt(this.unitnum);
                dest.writeInt(this.order_sum);
                dest.writeDouble(this.money);
                dest.writeInt(this.id);
                dest.writeString(this.goods_pic_url);
                dest.writeInt(this.cust_id);
            }

            public GoodslistBean() {
            }

            /**
             * Must match writeToParcel exactly. For example, goods_id is the fifth value and an
             * int, and order_price the sixth and a double; reading order_price with readInt would
             * shift every later field.
             */
            protected GoodslistBean(Parcel in) {
                this.goods_name = in.readString();
                this.order_unit = in.readString();
                this.simple_id = in.readString();
                this.goods_sn = in.readString();
                this.goods_id = in.readInt();
                this.order_price = in.readDouble();
                this.weight_sum = in.readDouble();
                this.unitnum = in.readInt();
                this.order_sum = in.readInt();
                this.money = in.readDouble();
                this.id = in.readInt();
                this.goods_pic_url = in.readString();
                this.cust_id = in.readInt();
            }

            /**
             * readList in ResultBean reaches this through the class name written with each goods
             * entry.
             */
            public static final Creator<GoodslistBean> CREATOR = new Creator<GoodslistBean>() {
                public GoodslistBean createFromParcel(Parcel source) {
                    return new GoodslistBean(source);
                }

                public GoodslistBean[] newArray(int size) {
                    return new GoodslistBean[size];
                }
            };
        }
    }

    /**
     * Zero, because the tree holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hands all the work to ResultBean through writeParcelable, which stores the class name so the
     * matching CREATOR can be found when reading. A null result is written as a null marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.result, flags);
    }

    public ApproveDetailBean() {
    }

    /**
     * Reads back only what writeToParcel wrote: the single nested result, or null if null was
     * written.
     */
    protected ApproveDetailBean(Parcel in) {
        // Passing a class loader that can see ResultBean lets the class name stored in the Parcel
        // be resolved to ResultBean.CREATOR.
        this.result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    /**
     * Android uses this when an ApproveDetailBean is read from a Parcel, such as one taken from an
     * Intent extra. It calls the protected constructor, which reads the rest of the tree.
     */
    public static final Creator<ApproveDetailBean> CREATOR = new Creator<ApproveDetailBean>() {
        public ApproveDetailBean createFromParcel(Parcel source) {
            return new ApproveDetailBean(source);
        }

        // Returns an array of nulls of the requested size, used when arrays of this bean are read.
        public ApproveDetailBean[] newArray(int size) {
            return new ApproveDetailBean[size];
        }
    };
}
