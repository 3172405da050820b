/*
 * Fetches and adds units through purchaseApi and returns the Resource-wrapped results as LiveData.
 * getUnit wraps purchaseApi.getUnit directly, while addUnit delegates to the private netWork
 * helper, which wraps addUint the same way. Both create a fresh NetWorkResource on the shared
 * appExecutors for each call.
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
import com.wt.purchase.bean.UnitBean

import java.util.HashMap

class UnitViewModel : ViewModel() {

    var purchaseApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL,false).create(PurchaseApi::class.java)
    var appExecutors: AppExecutors = AppExecutors()

    fun getUnit(param: HashMap<String, Any>): LiveData<Resource<Common<UnitBean>>> {
        return NetWorkResource<Common<UnitBean>>(appExecutors) {
            purchaseApi.getUnit(param)
        }.asLiveData()
    }

    fun addUnit(param: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return netWork(param)
    }
    /**
     * Private, so addUnit is its only caller; the params map is handed to addUint as given.
     */
    private fun netWork(param: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(appExecutors) {
            purchaseApi.addUint(param)
        }.asLiveData()
    }

}
