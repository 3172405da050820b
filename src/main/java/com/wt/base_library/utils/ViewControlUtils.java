/*
 * Answers UI visibility questions from a view-control configuration stored as JSON in MMKV under
 * "VIEWCONTROL". Every query calls isContronl first, which rereads the stored string and parses it
 * into the shared dataBean, so each answer reflects what is stored at the time of the call. Each
 * query falls back to a fixed default when nothing is stored or its section is null.
 */
package com.wt.base_library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.ViewIsShowBean;

public class ViewControlUtils {
    static MMKV mmkv = MMKV.defaultMMKV();

    static Gson gson = new Gson();
    static String viewStr;
    private static ViewIsShowBean.DataBean dataBean;

    /**
     * 订货端是否显示到订单界面 默认显示
     */
    public static boolean isShowOrder() {
        if (isContronl()) {

            // Only a home value of exactly "cust" hides the order screen; any other value,
            // including null, shows it.
            return !TextUtils.equals("cust", dataBean.getHome());
        }
        return true;
    }

    /**
     * 读取界面控制配置，有配置时返回true
     */
    public static boolean isContronl() {
        viewStr = mmkv.decodeString("VIEWCONTROL", "");
        if (!TextUtils.isEmpty(viewStr)) {
            dataBean = gson.fromJson(viewStr, ViewIsShowBean.DataBean.class);
            return true;
        }

        return false;
    }

    /**
     * 是否隐藏商品 默认不隐藏
     */
    public static boolean isHideProduct() {
        if (isContronl()) {
            if (dataBean.getProduct() != null) {
                return dataBean.getProduct().isIsHide();
            }

        }
        return false;
    }

    /**
     * 是否隐藏新增客户 默认不隐藏
     */
    public static boolean isHideCustom() {
        if (isContronl()) {
            if (dataBean.getIsOpenCustom() != null) {
                return dataBean.getIsOpenCustom().isIsHide();

            }
        }
        return false;
    }

    /**
     * 是否必选来源 默认否
     */
    public static boolean isMustSource() {
        if (isContronl()) {
            if (dataBean.getSource() != null) {

                return dataBean.getSource().isNotNil();
            }

        }
        return false;
    }

    // 发票设置，无配置时返回-1
    public static int getInvoice() {
        if (isContronl()) {
            if (dataBean.getInvoice() != null) {

                // Returns the stored user_status unchanged, while -1 marks a missing configuration
                // or a missing invoice section.
                return dataBean.getInvoice().getUser_status();
            }

        }
        return -1;
    }
}
