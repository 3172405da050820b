/*
 * Exposes customer-detail CRM requests to the UI as LiveData. Each method hands one CRMApi call,
 * as a lambda, to a new NetWorkResource built with the shared appExecutors, and returns that
 * resource's asLiveData() stream typed as Resource<Common<...>>. The class keeps no request
 * results, so every call starts a separate resource that the caller must observe.
 */
package com.wt.crm.client.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.Resource
import com.wt.crm.CRMApi
import com.wt.crm.client.beans.ClientFollowRecordBean
import com.wt.crm.client.beans.ClientGoodsApplyBean
import com.wt.crm.client.beans.ClientTypeBean
import com.wt.crm.client.beans.NewClientDetailBean
import com.wt.crm.client.beans.OrderRecordBean
import com.wt.crm.client.beans.TransRecordBean
import com.wt.crm.utils.NetClientApi

import java.util.HashMap

class PageViewModel : ViewModel() {
    var appExecutors: AppExecutors = AppExecutors()
    /**
     * Every method in this class uses this one client, so replacing it redirects all six requests
     * at once.
     */
    var netUtils: CRMApi = NetClientApi.getLoadClientApi(false)

    //客户详情
    fun getCustDetails(params: HashMap<String, Any?>): androidx.lifecycle.LiveData<Resource<Common<NewClientDetailBean>>> {
        // The API call is passed in as a lambda rather than made here, so NetWorkResource decides
        // when it runs.
        return NetWorkResource<Common<NewClientDetailBean>>(appExecutors) {
            netUtils.getCustDetails(params)
        }.asLiveData()
    }

    //跟单记录
    fun getFollowRecord(
        user_sn: String,
        page: Int,
        limit: Int
    ): androidx.lifecycle.LiveData<Resource<Common<ClientFollowRecordBean>>> {
        // Unlike the map-based methods, paging is passed as separate arguments and forwarded
        // unchanged.
        return NetWorkResource<Common<ClientFollowRecordBean>>(appExecutors) {
            netUtils.getFollowRecord(user_sn, page, limit)
        }.asLiveData()
    }

    //订单记录
    fun getCustOrder(params: HashMap<String, Any?>): androidx.lifecycle.LiveData<Resource<Common<OrderRecordBean>>> {
        return NetWorkResource<Common<OrderRecordBean>>(appExecutors) {
            netUtils.getCustOrder(params)
        }.asLiveData()
    }

    //预存交易记录
    fun getCustTansRecord(params: HashMap<String, Any?>): androidx.lifecycle.LiveData<Resource<Common<MutableList<TransRecordBean>>>> {
        // The payload is a list of records rather than a single bean.
        return NetWorkResource<Common<MutableList<TransRecordBean>>>(appExecutors) {
            netUtils.getCustTansRecord(params)
        }.asLiveData()
    }

    //申请列表
    fun goodsApplyRecord(params: HashMap<String,Any?>): androidx.lifecycle.LiveData<Resource<Common<ClientGoodsApplyBean>>>{
        return NetWorkResource<Common<ClientGoodsApplyBean>>(appExecutors){
            netUtils.goodsApplyRecord(params)
        }.asLiveData()
    }

    //客户类型
    fun clientType(): androidx.lifecycle.LiveData<Resource<Common<MutableList<ClientTypeBean>>>>{
        // It takes no parameters, and nothing here caches the result, so each call sends a fresh
        // request.
        return NetWorkResource<Common<MutableList<ClientTypeBean>>>(appExecutors){
            netUtils.clientType()
        }.asLiveData()
    }
}
