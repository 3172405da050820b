package com.wt.purchase.bean;

/**
 * A row of a purchase order's payment list (PayRecordBean.list); the payment screen reads the same
 * row as an X.
 */
public class OrderPayBean extends X {
}
