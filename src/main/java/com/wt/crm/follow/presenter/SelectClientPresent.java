/*
 * Filters the client list held by a SelectCilentView by the view's search text and pushes the
 * matches back through setList with the flag true. An empty search also starts a fresh load
 * through SelectClientModle, and that result is pushed later with the flag false. The presenter
 * keeps the last query, source list and match list as fields.
 */
package com.wt.crm.follow.presenter;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.wt.base_library.bean.ClientBean;
import com.wt.crm.follow.modle.SelectClientModle;
import com.wt.crm.follow.ui.callback.ModleCallBack;
import com.wt.crm.views.SelectCilentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SelectClientPresent {
    private SelectCilentView selectCilentView;
    private List<ClientBean.ResultBean> allList;
    private String search;
    private SelectClientModle selectClientModle;
    private List<ClientBean.ResultBean> searchList = new ArrayList<>();

    public SelectClientPresent(SelectCilentView selectCilentView) {
        this.selectCilentView = selectCilentView;
        selectClientModle = new SelectClientModle();

    }


    /**
     * Matching is a case-sensitive substring test on user_name. When the query is empty, getList
     * runs asynchronously and the filter still runs, so every entry of allList matches (any string
     * contains "") and is passed with true before the loaded list arrives.
     */
    public void search() {
        allList = selectCilentView.getAllList();
        search = selectCilentView.getSearch();
        if (TextUtils.isEmpty(search)) {
            getList();
        }
        // The stream path builds a new list and reassigns searchList, while API levels below 24
        // have no streams and refill the existing list in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            searchList = allList.stream().filter(new Predicate<ClientBean.ResultBean>() {
                @Override
                public boolean test(ClientBean.ResultBean bean) {
                    return bean.getUser_name().contains(search);
                }
            }).collect(Collectors.toList());
        } else {
            searchList.clear();
            for (ClientBean.ResultBean bean : allList) {
                if (bean.getUser_name().contains(search)) {
                    searchList.add(bean);
                }
            }
        }
        Log.e("sssss", "(SelectClientPresent.java:42)" + "=====>>" + searchList.size());
        selectCilentView.setList(searchList, true);
    }

    public void getList() {
        selectClientModle.getList(selectCilentView.getMyContext(),
                new HashMap<String, Object>(), new ModleCallBack<ClientBean>() {
                    @Override
                    public void onCallBack(ClientBean clientBean) {
                        selectCilentView.setList(clientBean.getResult(), false);
                    }
                });
    }
}
