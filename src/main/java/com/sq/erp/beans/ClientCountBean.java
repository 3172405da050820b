/*
 * Wraps one ResultBean of int counters and ids with plain getters and setters. Both classes have
 * toString methods that print the values.
 */
package com.sq.erp.beans;

public class ClientCountBean {

    /**
     * result : {"company_id":300057,"lowercount":0,"login_customer_id":291029,"seacount":20,"allcount":10367,"mycount":1143}
     */

    private ResultBean result;

    /**
     * Delegates to ResultBean.toString; a result never set prints as null.
     */
    @Override
    public String toString() {
        return "ClientCountBean{" +
                "result=" + result +
                '}';
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Replaces the whole ResultBean; no fields are merged.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Every field is a primitive int, so any value not set stays 0 and cannot be told apart from a
     * sent 0; values past Integer.MAX_VALUE cannot be held.
     */
    public static class ResultBean {
        /**
         * company_id : 300057
         * lowercount : 0
         * login_customer_id : 291029
         * seacount : 20
         * allcount : 10367
         * mycount : 1143
         */

        private int company_id;
        private int lowercount;
        /**
         * login_customer_id and company_id sit among the counters in the same int form; nothing
         * here separates ids from counts.
         */
        private int login_customer_id;
        private int seacount;
        /**
         * allcount, mycount and seacount are independent fields; nothing here checks that mycount
         * or seacount fit within allcount.
         */
        private int allcount;
        private int mycount;
        private int chengdan;
        private int allchengdan;

        /**
         * Lists every field except invalid, declared just below, so a set invalid value never
         * shows in this text.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "company_id=" + company_id +
                    ", lowercount=" + lowercount +
                    ", login_customer_id=" + login_customer_id +
                    ", seacount=" + seacount +
                    ", allcount=" + allcount +
                    ", mycount=" + mycount +
                    ", chengdan=" + chengdan +
                    ", allchengdan=" + allchengdan +
                    '}';
        }

        private int invalid;

        public int getInvalid() {
            return invalid;
        }

        public void setInvalid(int invalid) {
            this.invalid = invalid;
        }

        public int getAllchengdan() {
            return allchengdan;
        }

        public void setAllchengdan(int allchengdan) {
            this.allchengdan = allchengdan;
        }

        public int getChengdan() {
            return chengdan;
        }

        public void setChengdan(int chengdan) {
            this.chengdan = chengdan;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public int getLowercount() {
            return lowercount;
        }

        public void setLowercount(int lowercount) {
            this.lowercount = lowercount;
        }

        public int getLogin_customer_id() {
            return login_customer_id;
        }

        public void setLogin_customer_id(int login_customer_id) {
            this.login_customer_id = login_customer_id;
        }

        public int getSeacount() {
            return seacount;
        }

        public void setSeacount(int seacount) {
            this.seacount = seacount;
        }

        public int getAllcount() {
            return allcount;
        }

        public void setAllcount(int allcount) {
            this.allcount = allcount;
        }

        public int getMycount() {
            return mycount;
        }

        public void setMycount(int mycount) {
            this.mycount = mycount;
        }
    }
}
