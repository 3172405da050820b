/*
 * ViewModel for converting to orders. It starts a customer status request when it is created,
 * submits single inserts and publishes their data through res, and hands out LiveData queries for
 * sale area and channels. Both Rx requests run on the io scheduler and deliver on the main thread,
 * through MDefaultObserver subclasses that override only onSuccess.
 */
package com.wt.crm.entity.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.MDefaultObserver
import com.wt.crm.client.beans.ClientStatus
import com.wt.crm.client.beans.Trans_ClientInfoBean
import com.wt.crm.utils.NetClientApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 转化订单
 */
class TransferToOrderModel:ViewModel() {
    /**
     * Initialised by calling getAllStatus, so the status request goes out as soon as the ViewModel
     * is constructed and the list arrives later.
     */
    var status: MutableLiveData<List<ClientStatus.ResultBean>> = getAllStatus()
    var res:MutableLiveData<JsonObject> = MutableLiveData<JsonObject>()

    fun insertSingle(params:HashMap<String,Any>,context: Context){
        NetClientApi.getClientApi(false).insertSingle(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :MDefaultObserver<Common<JsonObject>>(context,true){
                override fun onSuccess(response: Common<JsonObject>?) {
                    Log.e("sssss", "=TransferToOrderModel==>>" + response?.data);
                    // A null response or null data is posted as null, so observers of res must
                    // handle it.
                    res.postValue(response?.data)
                }
            })
    }

    fun getAllStatus(): MutableLiveData<List<ClientStatus.ResultBean>> {
        // Returned empty right away and filled only when the request succeeds; on failure it never
        // gets a value.
        var newstatus: MutableLiveData<List<ClientStatus.ResultBean>> = MutableLiveData<List<ClientStatus.ResultBean>>()
        NetClientApi.getClientApi(false).custStatusList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: MDefaultObserver<Common<ClientStatus>>() {
                    override fun onSuccess(response: Common<ClientStatus>) {
                        newstatus.postValue(response.data.result)
                    }
                })
        return newstatus
    }

    //获取客户销售地区
    fun getSaleArea(hashMap: HashMap<String,Any>):LiveData<Common<Trans_ClientInfoBean>>{
        // Returns the client API's LiveData as is; nothing is cached in this ViewModel.
        return  NetClientApi.getClientLivedataApi(false).getCustomBySn(hashMap)
    }

    //获取所有渠道
    fun custCanalList():LiveData<Common<JsonArray>>{
        return NetClientApi.getClientLivedataApi(false).custCanalList()
    }

}
