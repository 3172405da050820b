/*
 * Holds one entry for the client-management screen: display name, type, permission id, count, two
 * image ids and a target url. It is Parcelable, so it can be passed between Android components.
 * Each constructor sets only some fields; the rest keep Java defaults (0 or null) until a setter
 * runs.
 */
package com.wt.base_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

//客户管理界面实体类
public class ClientManagerBean implements Parcelable {
    private String name;       //显示的名字
    private int type;          //类型
    private String permissionId;       //权限
    private int count;          //数量
    private int imgTop;        //第一张图片
    private int imgBottom;     //第二张图片
    private String url;         //点击跳转


    /**
     * Leaves count, both image ids and permissionId at 0 or null.
     */
    public ClientManagerBean(String name, int type, String url) {
        this.name = name;
        this.type = type;
        this.url = url;
    }


        /**
         * type also stays 0 here, along with count, the image ids and permissionId.
         */
        public ClientManagerBean(String name,String url){
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ClientManagerBean(int imgBottom, String name, int type, String url) {
        this.imgTop = imgTop;
        this.imgBottom = imgBottom;
        this.name = name;
        this.type = type;
        this.url = url;
    }
    public int getImgTop() {
        return imgTop;
    }

    public void setImgTop(int imgTop) {
        this.imgTop = imgTop;
    }

    public int getImgBottom() {
        return imgBottom;
    }

    public void setImgBottom(int imgBottom) {
        this.imgBottom = imgBottom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: imgTop, imgBottom, name,
        // count, type, permissionId, url. A Parcel carries no field names, so a field added in one
        // place but not the other shifts every later read.
        dest.writeInt(this.imgTop);
        dest.writeInt(this.imgBottom);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeInt(this.type);
        dest.writeString(this.permissionId);
        dest.writeString(this.url);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. CREATOR calls this when the
     * bean is rebuilt from a Parcel.
     */
    protected ClientManagerBean(Parcel in) {
        this.imgTop = in.readInt();
        this.imgBottom = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
        this.type = in.readInt();
        this.permissionId = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances. newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<ClientManagerBean> CREATOR = new Creator<ClientManagerBean>() {
        @Override
        public ClientManagerBean createFromParcel(Parcel source) {
            return new ClientManagerBean(source);
        }

        @Override
        public ClientManagerBean[] newArray(int size) {
            return new ClientManagerBean[size];
        }
    };
}
