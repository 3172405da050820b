/*
 * Extends the list row with the full order's goods, freight, invoice, attachment, remark and log
 * fields, and carries them across Android parcels. The parcel layout is PurchaseBean's ten fields
 * first, written and read by the super calls, followed by the thirteen fields here in one fixed
 * order. The constructor and writeToParcel walk the fields in the same sequence and must stay in
 * step: a field added to one but not the other shifts every later value.
 */
package com.wt.purchase.bean;

import android.os.Parcel;
import java.util.List;

/**
 * A purchase order in full (appPurchase/getPurchaseOrder): its goods, amounts, invoice, attachments
 * (annex, a JSON text), remarks (a JSON text) and log; the list's fields are PurchaseBean's.
 */
public class Detail extends PurchaseBean {
    /**
     * Each element is a MeterialBean, which is Parcelable, so writeValue stores the list element
     * by element and readValue rebuilds it through the class loader passed in.
     */
    private List<MeterialBean> goodsList;
    private Double trans_cost;
    private String gather_status;
    /**
     * The invoice fields here mirror InvoiceBean's, except that there is no invoice_content.
     */
    private Integer invoice_type;
    private String invoice_head;
    private String identification_number;
    private String register_phone;
    private String register_address;
    private String opening_bank;
    private String bank_number;
    /**
     * annex and remarks stay raw JSON text; nothing in this class parses them.
     */
    private String annex;
    private String remarks;
    private List<Log> log;

    public Detail() {
    }

    /**
     * readValue returns Object, so the list casts are unchecked; the warning is silenced, and the
     * element types are not checked.
     */
    @SuppressWarnings("unchecked")
    protected Detail(Parcel in) {
        // Must come first: it consumes PurchaseBean's fields from the front of the parcel, which
        // writeToParcel put there through its own super call.
        super(in);
        goodsList = (List<MeterialBean>) in.readValue(getClass().getClassLoader());
        trans_cost = (Double) in.readValue(getClass().getClassLoader());
        gather_status = (String) in.readValue(getClass().getClassLoader());
        invoice_type = (Integer) in.readValue(getClass().getClassLoader());
        invoice_head = (String) in.readValue(getClass().getClassLoader());
        identification_number = (String) in.readValue(getClass().getClassLoader());
        register_phone = (String) in.readValue(getClass().getClassLoader());
        register_address = (String) in.readValue(getClass().getClassLoader());
        opening_bank = (String) in.readValue(getClass().getClassLoader());
        bank_number = (String) in.readValue(getClass().getClassLoader());
        annex = (String) in.readValue(getClass().getClassLoader());
        remarks = (String) in.readValue(getClass().getClassLoader());
        log = (List<Log>) in.readValue(getClass().getClassLoader());
    }

    public List<MeterialBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MeterialBean> goodsList) {
        this.goodsList = goodsList;
    }

    public Double getTrans_cost() {
        return trans_cost;
    }

    public void setTrans_cost(Double trans_cost) {
        this.trans_cost = trans_cost;
    }

    public String getGather_status() {
        return gather_status;
    }

    public void setGather_status(String gather_status) {
        this.gather_status = gather_status;
    }

    public Integer getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(Integer invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_head() {
        return invoice_head;
    }

    public void setInvoice_head(String invoice_head) {
        this.invoice_head = invoice_head;
    }

    public String getIdentification_number() {
        return identification_number;
    }

    public void setIdentification_number(String identification_number) {
        this.identification_number = identification_number;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    public String getRegister_address() {
        return register_address;
    }

    public void setRegister_address(String register_address) {
        this.register_address = register_address;
    }

    public String getOpening_bank() {
        return opening_bank;
    }

    public void setOpening_bank(String opening_bank) {
        this.opening_bank = opening_bank;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<Log> getLog() {
        return log;
    }

    public void setLog(List<Log> log) {
        this.log = log;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields before these, matching the order in which the parcel constructor
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeValue(goodsList);
        dest.writeValue(trans_cost);
        dest.writeValue(gather_status);
        dest.writeValue(invoice_type);
        dest.writeValue(invoice_head);
        dest.writeValue(identification_number);
        dest.writeValue(register_phone);
        dest.writeValue(register_address);
        dest.writeValue(opening_bank);
        dest.writeValue(bank_number);
        dest.writeValue(annex);
        dest.writeValue(remarks);
        dest.writeValue(log);
    }

    /**
     * Detail declares its own creator so that unparceling builds a Detail through the constructor
     * above, which reads the extra fields after the base ones. describeContents is inherited and
     * returns 0, and newArray only allocates an array of nulls.
     */
    public static final Creator<Detail> CREATOR = new Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel in) {
            return new Detail(in);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };
}
