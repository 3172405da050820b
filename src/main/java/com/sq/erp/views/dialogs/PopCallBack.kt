/*
 * Callback through which a popup hands back its result, wrapped in PopResponseBean.
 */
package com.sq.erp.views.dialogs

interface PopCallBack<T> {

    /**
     * 获取 弹窗数据
     */
    fun popResponse(popResponseBean : PopResponseBean<T>)
}
