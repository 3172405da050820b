/*
 * Wraps a list of count-and-amount pairs for a period. Each ResultBean holds an int order count
 * and a double amount, with plain accessors.
 */
package com.sq.erp.beans;

import java.util.List;

/**
 * Order count and amount of a period (order/orderCountAndMoney); the home header reads the first
 * entry.
 */
public class HomeOrderBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int ordernum;
        /**
         * A double, so summed amounts may carry binary rounding; for example, 0.1 plus 0.2 gives
         * 0.30000000000000004.
         */
        private double ordermoney;

        public int getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(int ordernum) {
            this.ordernum = ordernum;
        }

        public double getOrdermoney() {
            return ordermoney;
        }

        public void setOrdermoney(double ordermoney) {
            this.ordermoney = ordermoney;
        }

    }
}
