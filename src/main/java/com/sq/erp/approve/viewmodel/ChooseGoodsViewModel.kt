/*
 * Holds goods-picker state: each value set on chooseGoodsParams starts a goods-list fetch whose
 * reply appears in mlist, while goodlist is a plain holder this class never fills.
 */
package com.sq.erp.approve.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.wt.base_library.bean.ChooseGoodsBean
import com.sq.erp.approve.model.ChooseGoodsParams
import com.wt.base_library.bean.GoodsApplyBean
import com.wt.base_library.bean.Common

class ChooseGoodsViewModel : ViewModel() {

    //获取物品列表
    var chooseGoodsParams = MutableLiveData<ChooseGoodsParams>()
    /**
     * switchMap follows only the newest request, so replies for earlier params stop reaching
     * observers.
     */
    var mlist: LiveData<Common<ChooseGoodsBean>> =
        Transformations.switchMap(chooseGoodsParams, ChooseGoodsMlistSource)

    var goodlist = MutableLiveData<List<GoodsApplyBean.Goodsbox>>()


}
