/*
 * Serves supplier list lookups and supplier additions to the UI as LiveData. Each method builds a
 * new NetWorkResource around one purchaseApi call on the shared appExecutors and returns its
 * asLiveData() stream, so every call yields its own Resource stream for the caller to observe.
 */
package com.wt.purchase.veiwmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.purchase.api.PurchaseApi
import com.wt.purchase.bean.SupplyBean

import java.util.HashMap

class SupplyViewModel : ViewModel() {

    var purchaseApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL,false).create(PurchaseApi::class.java)
    var appExecutors = AppExecutors()

    fun getSupplyList(params: HashMap<String, Any>):LiveData<Resource<Common<List<SupplyBean>>>>{
        return NetWorkResource<Common<List<SupplyBean>>>(appExecutors){
            purchaseApi.getSupplierList(params)
        }.asLiveData()
    }

    fun addSupplier(params:HashMap<String, Any>):LiveData<Resource<Common<Any>>>{
        return NetWorkResource<Common<Any>>(appExecutors){
            purchaseApi.addSupplier(params)
        }.asLiveData()
    }
}
