/*
 * Supplies the payment screens with LiveData for the purchase payment endpoints. The init block
 * builds two PurchaseApi instances from NetUtils and one AppExecutors. Every request method calls
 * loadpurchaseApi, passes its params map through unchanged, and wraps the call in a new
 * NetWorkResource whose asLiveData result it returns.
 */
package com.wt.purchase.ui.payrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.purchase.api.PurchaseApi
import com.wt.purchase.bean.PayAccountBean
import com.wt.purchase.bean.PayRecordBean

class PayViewModel : ViewModel() {
    var loadpurchaseApi: PurchaseApi
    var purchaseApi: PurchaseApi
    var appExcutors: AppExecutors
    init {
        loadpurchaseApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false)
                .create(PurchaseApi::class.java)
        purchaseApi = NetUtils.getLiveDataRetrofit(NetUtils.BASE_URL, false)
                .create(PurchaseApi::class.java)
        appExcutors = AppExecutors()
    }
    /**
     * Each call builds a fresh NetWorkResource, so a caller such as PayRecordActivity, which calls
     * again on every resume, starts a new request and observes a new LiveData each time.
     */
    fun getPurchaseRecordList(params: HashMap<String, Any>): LiveData<Resource<Common<PayRecordBean>>> = NetWorkResource(appExcutors) { loadpurchaseApi.getPurchaseRecordList(params) }.asLiveData()
    fun payAccountList(params: HashMap<String, Any>): LiveData<Resource<Common<PayAccountBean>>> = NetWorkResource(appExcutors) { loadpurchaseApi.payAccountList(params) }.asLiveData()
    fun newPay(params: HashMap<String, Any>):LiveData<Resource<Common<Any>>> = NetWorkResource(appExcutors){loadpurchaseApi.newPay(params)}.asLiveData()
    fun delPurchaseRecord(params:HashMap<String, Any>):LiveData<Resource<Common<Any>>> = NetWorkResource(appExcutors) {loadpurchaseApi.delPurchaseRecord(params)}.asLiveData()
}
