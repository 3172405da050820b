/*
 * A plain get/set holder for one client contact. Every accessor reads or writes its field directly
 * with no checks, so null names, phones or positions pass through unchanged.
 */
package com.sq.erp.beans;

/**
 * One contact of a client; type 1 is the main contact. checked marks the chosen contact and is
 * not sent.
 */
public class ContactBean {
    private int id;
    private String name;
    private String mobile_phone;
    private String position;
    /**
     * This is an int, so a contact whose type is never set reads 0, which is not the main contact.
     */
    private int type;
    /**
     * The transient modifier is what keeps this flag out of serialized forms, so a contact read
     * back starts unchecked until the screen sets it.
     */
    private transient boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
