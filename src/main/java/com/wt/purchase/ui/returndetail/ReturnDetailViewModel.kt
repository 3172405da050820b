/*
 * Exposes the purchase-return requests for the return detail screens as LiveData. The PurchaseApi
 * service is built once per ViewModel from NetUtils' retrofit at NetUtils.BASE_URL. Each method
 * hands NetWorkResource two things, the shared AppExecutors and a lambda calling the matching
 * PurchaseApi endpoint, then returns its asLiveData(). The caller's params map goes to the
 * endpoint unchanged. Every call builds a new NetWorkResource, so observers of an earlier call get
 * that call's LiveData, not a later one's.
 */
package com.wt.purchase.ui.returndetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.purchase.api.PurchaseApi
import com.wt.purchase.bean.ReturnDetailBean
import com.wt.purchase.bean.ReturnPayBean

class ReturnDetailViewModel : ViewModel() {
    /**
     * Created when the ViewModel is constructed and reused by every request method below, so all
     * requests share one service instance.
     */
    var purchaseApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false).create(PurchaseApi::class.java)
    var appExecutors = AppExecutors()

    fun getPurcahseReturnOrder(params: HashMap<String, Any>): LiveData<Resource<Common<ReturnDetailBean>>> {
        return NetWorkResource<Common<ReturnDetailBean>>(
            appExecutors,
            { purchaseApi.getPurcahseReturnOrder(params) }).asLiveData()
    }


    fun closeReturnPurchaseOrde(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(
            appExecutors,
            { purchaseApi.closeReturnPurchaseOrde(params) }).asLiveData()
    }

    fun fixReturn(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(
            appExecutors,
            { purchaseApi.fixReturn(params) }).asLiveData()
    }


    fun updateReturn(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(
            appExecutors,
            { purchaseApi.updateReturn(params) }).asLiveData()
    }

    /**
     * ReturnPayDetailActivity reads only element 0 of this result to fill its views.
     */
    fun getReturnPayList(params: HashMap<String, Any>): LiveData<Resource<Common<List<ReturnPayBean>>>> {
        return NetWorkResource<Common<List<ReturnPayBean>>>(
            appExecutors,
            { purchaseApi.getReturnPayList(params) }).asLiveData()
    }

    fun canalRecord(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(
            appExecutors,
            { purchaseApi.canalRecord(params) }).asLiveData()
    }


    fun delPurchaseReturnOrder(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(
            appExecutors,
            { purchaseApi.delPurchaseReturnOrder(params) }).asLiveData()
    }
}
