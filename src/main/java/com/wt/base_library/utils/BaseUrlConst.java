/*
 * Builds every backend and web address from one host. Endpoint constants are paths relative to a
 * Retrofit base URL, while the web constants are full addresses of pages to open. A page that
 * needs an id expects the caller to append it.
 */
package com.wt.base_library.utils;

/**
 * The backend's addresses. The setting erp.host (a Java system property) names the backend;
 * by default it is the backend replacement on this machine.
 */
public class BaseUrlConst {
    /**
     * Being static final, it is fixed when the class initialises, so erp.host must be set before
     * anything first touches BaseUrlConst; later changes have no effect.
     */
    public static final String DOMAIN = System.getProperty("erp.host", "http://127.0.0.1:8089");
    /**
     * Ends in a slash, which Retrofit requires of a base URL for relative endpoint paths to
     * resolve beneath it.
     */
    public static final String DOMAIN_NET = DOMAIN + "/";
    /** web端地址 */
    public static final String WEB_URL = DOMAIN + "/web";

    /** 我的客户 (client list endpoint, relative to /mfms/) */
    public static final String CLIENTMY = "crmCustom/app/mylist";
    /** 附近客户 */
    public static final String CLIENTNEAR = "crmCustom/app/nearlist";
    /** 转给我 (takes clients over) */
    public static final String TRANSTOME = "crmCustom/app/apptransferTome";
    /** 新增客户 (under crmCustom/) */
    public static final String ADD_CLIENT = "app/PHONEsaveCustom";
    /** 修改客户 (under crmCustom/) */
    public static final String UPDATACLIENT = "app/PHONEupdateCustom";
    /** 新建订单 (web page; the client's user_sn is appended) */
    public static final String NEW_ORDER = WEB_URL + "/order/add/true";
    /** 销售订单详情 (web page; the order id and "/true" are appended) */
    public static final String SALES_ORDER_DETAIL = WEB_URL + "/order/detail/";
    /** 商品详情 (web page; the goods id is appended) */
    public static final String GOODS_DETAIL = WEB_URL + "/goods/detail/";
    /** 车销单打印 (web page) */
    public static final String CAR_ORDER = WEB_URL + "/car/order";
    /** 借货单打印 (web page) */
    public static final String CAR_LEND = WEB_URL + "/car/lend";
    /** 还货单打印 (web page) */
    public static final String CAR_RETURN = WEB_URL + "/car/return";
    /** 车辆管理 (web page) */
    public static final String CAR_RECODE = WEB_URL + "/car/list";
}
