/*
 * Holds one contact's name, mobile phone, position and type, set through plain setters before the
 * contact is sent with a client.
 */
package com.sq.erp.beans;

/**
 * A contact sent along with a new client; type "1" is the main contact.
 */
public class ClientContact {
    private String name;
    private String mobile_phone;
    private String position;
    /**
     * Kept as text, so the main contact is marked by the string "1" rather than a number.
     */
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
