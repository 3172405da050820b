/*
 * Maps a ChooseGoodsParams to the goods-list request by passing only its params field to
 * getGoodsList. ChooseGoodsViewModel uses this object as its switchMap function.
 */
package com.sq.erp.approve.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import com.wt.base_library.bean.ChooseGoodsBean
import com.sq.erp.approve.model.ChooseGoodsParams
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common

internal object ChooseGoodsMlistSource : Function<ChooseGoodsParams, LiveData<Common<ChooseGoodsBean>>> {
    override fun apply(params: ChooseGoodsParams): LiveData<Common<ChooseGoodsBean>> {
        return NetUtils.getApproveApi(false).getGoodsList(params.params)
    }
}
