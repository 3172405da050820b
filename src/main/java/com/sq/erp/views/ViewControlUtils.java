/*
 * Reads view switches from a JSON string stored in the default MMKV under "VIEWCONTROL". Each
 * query re-reads and re-parses that string through isContronl into the shared static dataBean,
 * then reads one flag from it. When nothing is stored, every query returns its fallback value.
 */
package com.sq.erp.views;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wt.base_library.bean.ViewIsShowBean;
import com.tencent.mmkv.MMKV;

public class ViewControlUtils {

    static MMKV mmkv = MMKV.defaultMMKV();
    static Gson gson = new Gson();
    static String viewStr;
    private static ViewIsShowBean.DataBean dataBean;

    /**
     * Returns false only when switches exist and the home value is exactly "cust"; otherwise
     * returns true.
     */
    public static boolean isShowOrder() {
        if (isContronl()) {
            return !TextUtils.equals("cust", dataBean.getHome());
        }
        return true;
    }

    public static boolean isContronl() {
        // An absent or empty value means there are no switches. dataBean then keeps its old value,
        // but callers do not read it because this returns false.
        viewStr = mmkv.decodeString("VIEWCONTROL", "");
        if (!TextUtils.isEmpty(viewStr)) {
            dataBean = gson.fromJson(viewStr, ViewIsShowBean.DataBean.class);
            return true;
        }
        return false;
    }

    public static boolean isHideProduct() {
        if (isContronl()&&dataBean.getProduct()!=null)
        return dataBean.getProduct().isIsHide();
        return false;
    }
    public static boolean isHideCustom() {
        if (isContronl()&&dataBean.getIsOpenCustom()!=null)
            return dataBean.getIsOpenCustom().isIsHide();
        return false;
    }
    public static boolean isMustSource() {
        if (isContronl()&&dataBean.getSource()!=null)
            return dataBean.getSource().isNotNil();
        return false;
    }
    /**
     * Returns -1 when there are no switches or no invoice entry; otherwise returns the stored
     * user_status.
     */
    public static int getInvoice() {
        if (isContronl()&&dataBean.getInvoice()!=null)
            return dataBean.getInvoice().getUser_status();
        return -1;
    }


}
