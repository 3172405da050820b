/*
 * Splits the login answer into two objects, the user and the city file. LoginBean itself is not
 * Parcelable, but both of its parts are, so each can be put into an Intent or Bundle on its own.
 * Each part's Parcel constructor reads its fields in the order its writeToParcel writes them.
 * CREATOR in each part is what Android uses to rebuild it.
 */
package com.wt.base_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What login answers: the user, and the city file with the upload token.
 */
public class LoginBean {
    /**
     * Null when the answer has no userInfo; nothing here builds a default.
     */
    private UserInfoBean userInfo;
    /**
     * Like userInfo, this stays null unless the answer carries it.
     */
    private CityFileBean cityFile;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public CityFileBean getCityFile() {
        return cityFile;
    }

    public void setCityFile(CityFileBean cityFile) {
        this.cityFile = cityFile;
    }

    /**
     * The logged-in user's session token, ids, names, phones, department and avatar path.
     * customer_id and company_id are ints, so a missing key reads as 0.
     */
    public static class UserInfoBean implements Parcelable {
        private String token;
        private int customer_id;
        private int company_id;
        private String company_name;
        private String cust_name;
        private String login_name;
        private String mobile_phone;
        private String department;
        private String head_appear;
        private String edms_id;
        private String register_phone;

        public UserInfoBean() {
        }

        /**
         * Order must match writeToParcel: token, two ints, then eight strings ending with
         * register_phone. A field added or moved on one side only shifts every value after it.
         */
        protected UserInfoBean(Parcel in) {
            token = in.readString();
            customer_id = in.readInt();
            company_id = in.readInt();
            company_name = in.readString();
            cust_name = in.readString();
            login_name = in.readString();
            mobile_phone = in.readString();
            department = in.readString();
            head_appear = in.readString();
            edms_id = in.readString();
            register_phone = in.readString();
        }

        /**
         * The write order here is the read order in the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(token);
            dest.writeInt(customer_id);
            dest.writeInt(company_id);
            dest.writeString(company_name);
            dest.writeString(cust_name);
            dest.writeString(login_name);
            dest.writeString(mobile_phone);
            dest.writeString(department);
            dest.writeString(head_appear);
            dest.writeString(edms_id);
            dest.writeString(register_phone);
        }

        @Override
        public int describeContents() {
            // 0: no file descriptors among the parcelled fields.
            return 0;
        }

        /**
         * Android looks this field up by the name CREATOR, so it must stay public static final.
         */
        public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel in) {
                return new UserInfoBean(in);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };

        /**
         * register_phone has a getter but no setter, so only parsing or parcelling fills it.
         */
        public String getRegister_phone() {
            return register_phone;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getHead_appear() {
            return head_appear;
        }

        public void setHead_appear(String head_appear) {
            this.head_appear = head_appear;
        }

        public String getEdms_id() {
            return edms_id;
        }

        public void setEdms_id(String edms_id) {
            this.edms_id = edms_id;
        }

        @Override
        public String toString() {
            // Only the id and display name are printed, so the token and phone numbers never reach
            // a log through toString.
            return "UserInfoBean{customer_id=" + customer_id + ", cust_name='" + cust_name + "'}";
        }
    }

    /**
     * The location and check value of the city file and an upload token, parcelled as three
     * strings in the order url, md5, token.
     */
    public static class CityFileBean implements Parcelable {
        private String cityUrl;
        private String cityMd5;
        private String qiniutoken;

        public CityFileBean() {
        }

        /**
         * Same order as writeToParcel: cityUrl, cityMd5, qiniutoken.
         */
        protected CityFileBean(Parcel in) {
            cityUrl = in.readString();
            cityMd5 = in.readString();
            qiniutoken = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cityUrl);
            dest.writeString(cityMd5);
            dest.writeString(qiniutoken);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a CityFileBean from a Parcel; the name CREATOR is required by Android.
         */
        public static final Creator<CityFileBean> CREATOR = new Creator<CityFileBean>() {
            @Override
            public CityFileBean createFromParcel(Parcel in) {
                return new CityFileBean(in);
            }

            @Override
            public CityFileBean[] newArray(int size) {
                return new CityFileBean[size];
            }
        };

        public String getCityUrl() {
            return cityUrl;
        }

        public void setCityUrl(String cityUrl) {
            this.cityUrl = cityUrl;
        }

        public String getCityMd5() {
            return cityMd5;
        }

        public void setCityMd5(String cityMd5) {
            this.cityMd5 = cityMd5;
        }

        public String getQiniutoken() {
            return qiniutoken;
        }

        public void setQiniutoken(String qiniutoken) {
            this.qiniutoken = qiniutoken;
        }
    }
}
