/*
 * Contract for a client-selection view: it takes full or searched client lists and supplies all
 * clients, the search text and a Context.
 */
package com.wt.crm.views;

import android.content.Context;

import com.wt.base_library.bean.ClientBean;

import java.util.List;

public interface SelectCilentView {

    void setList(List<ClientBean.ResultBean> list, boolean isSearch);
    List<ClientBean.ResultBean> getAllList();
    String getSearch();
    Context getMyContext();
}
