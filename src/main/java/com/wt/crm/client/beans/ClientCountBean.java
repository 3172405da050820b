/*
 * Wraps one result object of integer customer counters, kept beside company_id and
 * login_customer_id. Every counter is a primitive int, so a counter never set reads as 0. toString
 * prints the nested values for logging.
 */
package com.wt.crm.client.beans;

public class ClientCountBean {


    /**
     * Delegates to ResultBean.toString and prints "result=null" when no result has been set.
     */
    @Override
    public String toString() {
        return "ClientCountBean{" +
                "result=" + result +
                '}';
    }

    /**
     * Null until set, so callers check it before reading any count.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Counter record whose nine fields are all ints with no validation, so negative values pass
     * through unchanged.
     */
    public static class ResultBean {
        /**
         * Prints each field except invalid, in an order that differs from the declarations.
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
        private int allchengdan;
        private int chengdan;//我的承单客户数
        /**
         * company_id and login_customer_id are ids carried beside the counters. Summing every
         * field would mix them in with the counts.
         */
        private int company_id;
        private int lowercount;//我的客户
        private int login_customer_id;
        /**
         * seacount, lowercount and allcount are independent fields, and nothing here checks how
         * they relate to each other.
         */
        private int seacount;
        private int allcount;// 未分配客户数
        private int mycount;//  待回访,我的跟进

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
