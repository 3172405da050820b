package com.sq.erp.utils;

import com.wt.base_library.utils.BaseUrlConst;

/**
 * @describe 接口
 */

public class UrlConst {
    /** web端地址*/
    public static final String  WEB_URL = BaseUrlConst.WEB_URL;

    /** 全部客户*/
    public static final String CLIENTALL = "crmCustom/alllist";

    /** 拆分后的客户*/
    public static final String CLIENTALLSINGLE = "crmSinglePart/selectAllSingleList";

    /** 客户列表*/
    public static final String CLIENTLIST = "crmSinglePart/list";

    /** 我的客户*/
    public static final String CLIENTMY = "app/crmCustom/mylist";

    /** 下属客户*/
    public static final String CLIENTLOW = "crmCustom/lowerlist";

    /** 公海客户*/
    public static final String CLIENTSEAS = "crmCustom/seaslist";

    /** 失效客户*/
    public static final String CLIENTINVALIDCUSTOME = "invalidCustom/invalidCustomlist";

    /** 沟通记录 */
    public static final String RECORD_LIST = WEB_URL + "/record/list";
    /** 日程 */
    public static final String SCHEDULE = WEB_URL + "/schedule/list";
    /** 个人中心 */
    public static final String MINE = WEB_URL + "/mine/userCenter/false";
    /** 商品列表 */
    public static final String GOODS_LIST_WEB = WEB_URL + "/good/list";
    /** 商品添加 */
    public static final String GOODS_ADD = WEB_URL + "/good/add/true";
    /** 新建订单 */
    public static final String NEW_ORDER = WEB_URL + "/order/add/true";
    /** 销售订单 */
    public static final String SALES_ORDER = WEB_URL + "/order/list/true";
    /** 销售订单详情 */
    public static final String SALES_ORDER_DETAIL = WEB_URL + "/order/detail/";
    /** 新建退单 */
    public static final String EXIT_ORDER = WEB_URL + "/refund/add/true";
    /** 销售退单 */
    public static final String SALE_EXIT_ORDER = WEB_URL + "/refund/list/true";
    /** 服务 */
    public static final String SERVICE = WEB_URL + "/service";
    /** 协议 */
    public static final String SERVICE2 = WEB_URL + "/protocal";

}
