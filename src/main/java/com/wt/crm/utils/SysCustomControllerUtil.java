/*
 * Fetches the custom-field configuration for the customer module and caches it in a static map
 * keyed by field name, which getField reads. requestSysCustomField runs the request on the io
 * scheduler and handles the reply on the main thread. On success it replaces the cache and then
 * calls the callback. On error it clears the cache and calls back with an empty list. getField
 * returns null for any key not in the last successful reply.
 */
package com.wt.crm.utils;

import com.wt.base_library.bean.Common;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.crm.client.beans.CustomFieldBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SysCustomControllerUtil {

    public static final String KEY_SOURCE = "source";
    public static final String KEY_USER_STATUS = "user_status";
    public static final String KEY_CHANNEL = "custCanal";
    public static final String KEY_USER_TYPE = "custype";
    public static final String KEY_SALE_AREA = "sealArea";
    public static final String KEY_REMARK = "remarks";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_HEAD_APPEAR = "head_appear";
    /**
     * 客户
     */
    @Deprecated
    public static final String KEY_USER_NAME = "user_name";
    /**
     * 销售负责人
     */
    @Deprecated
    public static final String KEY_SALE_MAN = "salesman";
    /**
     * 所属部门
     */
    @Deprecated
    public static final String KEY_DEPARTMENT = "department";






    /**
     * Static, so one cache is shared by every caller in the process; it is only written from the
     * main-thread handlers below.
     */
    private static final HashMap<String, CustomFieldBean> FIELD_MAP = new HashMap<>();

    /**
     * Returns null before the first successful request, after an error and for unknown keys.
     */
    public static CustomFieldBean getField(String key) {
        return FIELD_MAP.get(key);
    }

    /**
     * 获取系统自定义的条件
     */
    public static void requestSysCustomField(OnRequestCallbackListener callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("column_name", "CustomerModule");
        NetClientApi.Companion.getClientApi(false).customFieldList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MDefaultObserver<Common<List<CustomFieldBean>>>() {
            @Override
            public void onSuccess(Common<List<CustomFieldBean>> listCommon) {
                // With a null callback the reply is dropped and the cache is left as it was.
                if (callback != null) {
                    List<CustomFieldBean> resultList = listCommon.getData();
                    // Null data returns early: the old cache entries stay and the callback is not
                    // called.
                    if (resultList == null) return;

                    // Clearing first means fields missing from the new reply do not linger; a
                    // repeated field_name keeps the last entry.
                    FIELD_MAP.clear();
                    for (CustomFieldBean customFieldBean : resultList) {
                        FIELD_MAP.put(customFieldBean.getField_name(), customFieldBean);
                    }
                    callback.onRequestCallback(resultList);

                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (callback != null) {
                    // Calling back with an empty list even on failure lets callers go on with
                    // their work, such as loading data.
                    FIELD_MAP.clear();
                    callback.onRequestCallback(new ArrayList<>());
                }
            }
        });
    }


    public interface OnRequestCallbackListener {
        /**
         * 请求自定义字段回调
         *
         * @param customFields customFields
         */
        void onRequestCallback(List<CustomFieldBean> customFields);
    }
}
