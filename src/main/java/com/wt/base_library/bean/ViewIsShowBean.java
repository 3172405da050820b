/*
 * Reads the per-company settings answer, whose list holds one DataBean per company. Each setting
 * is its own small object, and an absent one stays null, so callers check it before reading its
 * flag. One DataBean at a time is stored as JSON, so the field names are the stored keys as well.
 */
package com.wt.base_library.bean;

import java.util.List;

/**
 * Per-company screen settings ("app custom"): status 1 means data holds one DataBean per company.
 * The DataBean of the user's company is stored as JSON in MMKV under "VIEWCONTROL" and read back
 * by ViewControlUtils.
 */
public class ViewIsShowBean {

    /**
     * Only 1 marks data as usable; any other value means msg explains the failure.
     */
    private int status;
    private String msg;
    /**
     * Null when the answer has no data, so the status check alone does not make the list safe to
     * read.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Settings of one company. home "cust" hides the order screen; product and isOpenCustom hide
     * goods and new clients; source makes the client source required; invoice carries the invoice
     * mode in user_status. A setting missing from the JSON stays null.
     */
    public static class DataBean {

        private int company_id;
        /**
         * Compared as text: only the value "cust" has the meaning given above, and null or any
         * other value leaves the order screen shown.
         */
        private String home;
        private ProductBean product;
        /**
         * Shares ProductBean with product because both settings are the same one-flag object,
         * {isHide}.
         */
        private ProductBean isOpenCustom;
        private SourceBean source;
        private InvoiceBean invoice;

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getHome() {
            return home;
        }

        public void setHome(String home) {
            this.home = home;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public ProductBean getIsOpenCustom() {
            return isOpenCustom;
        }

        public void setIsOpenCustom(ProductBean isOpenCustom) {
            this.isOpenCustom = isOpenCustom;
        }

        public SourceBean getSource() {
            return source;
        }

        public void setSource(SourceBean source) {
            this.source = source;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        /** product and isOpenCustom: whether that part is hidden. */
        public static class ProductBean {

            /**
             * A missing isHide reads as false, so the part stays visible.
             */
            private boolean isHide;

            public boolean isIsHide() {
                return isHide;
            }

            public void setIsHide(boolean isHide) {
                this.isHide = isHide;
            }
        }

        public static class SourceBean {

            /**
             * Defaults to false, so the source stays optional unless the setting says otherwise.
             */
            private boolean notNil;

            public boolean isNotNil() {
                return notNil;
            }

            public void setNotNil(boolean notNil) {
                this.notNil = notNil;
            }
        }

        public static class InvoiceBean {

            /**
             * 0 when missing; the meaning of each mode is decided by the code reading it.
             */
            private int user_status;

            public int getUser_status() {
                return user_status;
            }

            public void setUser_status(int user_status) {
                this.user_status = user_status;
            }
        }
    }
}
