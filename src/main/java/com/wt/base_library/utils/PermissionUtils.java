/*
 * Fetches the current user's permission list from the statistics API, caches it in the static
 * permissionList and as JSON in MMKV under "USER_PERMISSION", and answers checks from that cache.
 * getPermission subscribes on an IO thread and stores the result on the main thread. hasPermission
 * reloads the list from MMKV on every call. getPermissionIds reloads from MMKV only when the
 * in-memory list is empty, then returns the child ids of a parent as a JSON array.
 */
package com.wt.base_library.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.PermissionBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.retrofit.NetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Replaced wholesale by the fetch callback and by MMKV reloads rather than changed in place.
     */
    public static List<PermissionBean> permissionList = new ArrayList<>();

    public static void getPermission() {
        NetUtils.getStatisticApi(false)
                .getPermissiontree()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<List<PermissionBean>>>() {
                    @Override
                    public void onSuccess(Common<List<PermissionBean>> common) {
                        // hasPermission prefers the stored JSON over this field, so the encode
                        // below is what makes the new list visible to it.
                        permissionList = common.getData();
                        String userPermission = new Gson().toJson(common.getData());
                        //存入权限至mmkv
                        MMKV.defaultMMKV().encode("USER_PERMISSION", userPermission);
                    }
                });
    }

    /**
     * 判断是否有此权限
     *
     * @param permissionId 权限id
     * @return 有权限 true 无权限 false
     */
    public static boolean hasPermission(String permissionId) {
        String permissionData = MMKV.defaultMMKV().decodeString("USER_PERMISSION");
        Log.e("ssss", "-hasPermission(PermissionUtils.java:43)>>" + permissionData);

        if (!TextUtils.isEmpty(permissionData)) {
            Type permType = new TypeToken<List<PermissionBean>>() {
            }.getType();
            permissionList = new Gson().fromJson(permissionData, permType);
        }
        if (permissionList.size() == 0) {
            // The fetch is asynchronous, so this call still loops over the empty list and returns
            // false. Only later calls see the fetched data.
            getPermission();
        }
        for (PermissionBean permissionBean : permissionList) {
            // "10030|22040" passes if either part matches this entry. Each part goes through
            // Integer.parseInt, which throws NumberFormatException on non-numeric text.
            if (permissionId.contains("|")) {
                String[] split = permissionId.split("[|]");
                int length = split.length;
                for (int i = 0; i < length; i++) {
                    int i1 = Integer.parseInt(split[i]);
                    if (i1 == permissionBean.getPermissionid()) {
                        return true;
                    }
                }
            } else {
                int id = Integer.parseInt(permissionId);
                if (id == permissionBean.getPermissionid()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 根据 父id 返回 子权限id集合(json)
     */
    public static String getPermissionIds(String id) {
        if (permissionList.size() == 0) {
            String permissionData = MMKV.defaultMMKV().decodeString("USER_PERMISSION");
            if (!TextUtils.isEmpty(permissionData)) {
                Type permType = new TypeToken<List<PermissionBean>>() {
                }.getType();
                permissionList = new Gson().fromJson(permissionData, permType);
            }
        }
        List<Integer> ides = new ArrayList<>();
        for (PermissionBean permissionBean : permissionList) {
            // The parent id is compared in its string form, so id must be its plain decimal text.
            // If entries 5 and 7 match, the result is "[5,7]", and no match gives "[]".
            if (TextUtils.equals(permissionBean.getParentid() + "", id)) {
                ides.add(permissionBean.getPermissionid());
            }
        }
        return new Gson().toJson(ides);
    }
}
