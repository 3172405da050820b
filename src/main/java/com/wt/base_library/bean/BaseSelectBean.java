/*
 * A plain holder of title, id and a checked flag, with Parcelable support. The parcel constructor
 * reads the fields in the same order writeToParcel writes them.
 */
package com.wt.base_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice in a select list: the text shown (title), the value sent back (id) and whether it is
 * ticked. Parcelable, so single items and ArrayLists of them travel in an Intent ("mlist",
 * "result"). isChecked()/getChecked() read the same flag, so Kotlin can write either
 * {@code bean.isChecked} or {@code bean.checked}.
 */
public class BaseSelectBean implements Parcelable {

    private String title;
    private String id;
    private boolean isChecked;

    /**
     * Leaves title and id null and the flag false.
     */
    public BaseSelectBean() {
    }

    public BaseSelectBean(String title, String id, boolean isChecked) {
        this.title = title;
        this.id = id;
        this.isChecked = isChecked;
    }

    /**
     * Must read in writeToParcel's order, title, id, then the flag; changing one order without the
     * other mixes up the fields.
     */
    protected BaseSelectBean(Parcel in) {
        title = in.readString();
        id = in.readString();
        // The flag travels as a byte: 1 for true, 0 for false, and any non-zero value reads back
        // as true.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<BaseSelectBean> CREATOR = new Creator<BaseSelectBean>() {
        @Override
        public BaseSelectBean createFromParcel(Parcel in) {
            return new BaseSelectBean(in);
        }

        @Override
        public BaseSelectBean[] newArray(int size) {
            return new BaseSelectBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
        // Written as 1/0 to match the read in the parcel constructor.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public String toString() {
        return "BaseSelectBean{" +
                "title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
