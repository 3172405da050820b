/*
 * Wraps PurchaseApi calls in NetWorkResource LiveData so screens can observe request results.
 * getGoodsList and addPurchaseReturnOrder start a new request on each call. The order list works
 * differently: each value posted to returnOrderListParams starts one getPurchaseList request, and
 * returnOrderList carries its results.
 */
package com.wt.purchase.ui.addreturn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.purchase.api.PurchaseApi
import com.wt.purchase.bean.PurchaseBean
import com.wt.purchase.bean.PurchaseDetailBean

class NewReturnViewModel : ViewModel() {
    var purchaseApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false).create(PurchaseApi::class.java)
    var appExecutors = AppExecutors()
    fun getGoodsList(params: HashMap<String, Any>): LiveData<Resource<Common<PurchaseDetailBean>>> {
        return NetWorkResource<Common<PurchaseDetailBean>>(appExecutors) {
            purchaseApi.getReturnPurchaseOrder(params)
        }.asLiveData()
    }

    fun addPurchaseReturnOrder(params :HashMap<String ,Any>):LiveData<Resource<Common<Any>>>{
        return NetWorkResource<Common<Any>>(appExecutors) {
            purchaseApi.addPurchaseReturnOrder(params)
        }.asLiveData()
    }


    var returnOrderListParams = MutableLiveData<HashMap<String, Any>>()

    var returnOrderList: LiveData<Resource<Common<List<PurchaseBean>>>>

    init {
        // switchMap drops the previous request's LiveData once new params arrive, so only the
        // latest request reaches observers and an older page cannot overwrite it.
        returnOrderList = Transformations.switchMap(returnOrderListParams) { params ->
            return@switchMap NetWorkResource<Common<List<PurchaseBean>>>(appExecutors) {
                purchaseApi.getPurchaseList(params)
            }.asLiveData()
        }
    }
}
