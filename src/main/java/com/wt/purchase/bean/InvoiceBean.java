/*
 * Carries an order's invoice details between screens as a Parcelable and turns them into request
 * parameters. getParams copies only the non-null fields, so an unset field is left out of the
 * request rather than sent as null. The full constructor sets all eight fields at once, while the
 * setters let a form fill them one by one. The parcel constructor and writeToParcel keep the same
 * eight-field order.
 */
package com.wt.purchase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * An order's invoice. invoice_type: 1 none, 2 normal, 3 VAT. getParams() is what
 * appPurchase/updatePurchaseOrder is sent.
 */
public class InvoiceBean implements Parcelable {
    private String bank_number;
    private String identification_number;
    private String invoice_content;
    private String invoice_head;
    private Integer invoice_type;
    private String opening_bank;
    private String register_address;
    private String register_phone;

    public InvoiceBean() {
    }

    /**
     * Takes the fields in the same alphabetical order as the parcel layout. Seven of the eight
     * arguments are Strings, so the compiler cannot catch two of them passed in swapped positions.
     */
    public InvoiceBean(String bank_number, String identification_number, String invoice_content, String invoice_head,
                       Integer invoice_type, String opening_bank, String register_address, String register_phone) {
        this.bank_number = bank_number;
        this.identification_number = identification_number;
        this.invoice_content = invoice_content;
        this.invoice_head = invoice_head;
        this.invoice_type = invoice_type;
        this.opening_bank = opening_bank;
        this.register_address = register_address;
        this.register_phone = register_phone;
    }

    /** The invoice's fields that are set, by name. */
    public HashMap<String, Object> getParams() {
        // A new HashMap on each call, so callers may add their own keys to it without touching the
        // bean.
        HashMap<String, Object> params = new HashMap<>();
        put(params, "bank_number", bank_number);
        put(params, "identification_number", identification_number);
        put(params, "invoice_content", invoice_content);
        put(params, "invoice_head", invoice_head);
        put(params, "invoice_type", invoice_type);
        put(params, "opening_bank", opening_bank);
        put(params, "register_address", register_address);
        put(params, "register_phone", register_phone);
        return params;
    }

    /**
     * Skips null, so the map never holds a null value. A key already present would be overwritten,
     * though getParams uses each key only once.
     */
    private static void put(HashMap<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Reads back in the exact order writeToParcel wrote. invoice_type is read as an Integer and
     * may be null.
     */
    @SuppressWarnings("unchecked")
    protected InvoiceBean(Parcel in) {
        bank_number = (String) in.readValue(getClass().getClassLoader());
        identification_number = (String) in.readValue(getClass().getClassLoader());
        invoice_content = (String) in.readValue(getClass().getClassLoader());
        invoice_head = (String) in.readValue(getClass().getClassLoader());
        invoice_type = (Integer) in.readValue(getClass().getClassLoader());
        opening_bank = (String) in.readValue(getClass().getClassLoader());
        register_address = (String) in.readValue(getClass().getClassLoader());
        register_phone = (String) in.readValue(getClass().getClassLoader());
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getIdentification_number() {
        return identification_number;
    }

    public void setIdentification_number(String identification_number) {
        this.identification_number = identification_number;
    }

    public String getInvoice_content() {
        return invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getInvoice_head() {
        return invoice_head;
    }

    public void setInvoice_head(String invoice_head) {
        this.invoice_head = invoice_head;
    }

    public Integer getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(Integer invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getOpening_bank() {
        return opening_bank;
    }

    public void setOpening_bank(String opening_bank) {
        this.opening_bank = opening_bank;
    }

    public String getRegister_address() {
        return register_address;
    }

    public void setRegister_address(String register_address) {
        this.register_address = register_address;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(bank_number);
        dest.writeValue(identification_number);
        dest.writeValue(invoice_content);
        dest.writeValue(invoice_head);
        dest.writeValue(invoice_type);
        dest.writeValue(opening_bank);
        dest.writeValue(register_address);
        dest.writeValue(register_phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an InvoiceBean from a parcel through the protected constructor.
     */
    public static final Creator<InvoiceBean> CREATOR = new Creator<InvoiceBean>() {
        @Override
        public InvoiceBean createFromParcel(Parcel in) {
            return new InvoiceBean(in);
        }

        @Override
        public InvoiceBean[] newArray(int size) {
            return new InvoiceBean[size];
        }
    };
}
