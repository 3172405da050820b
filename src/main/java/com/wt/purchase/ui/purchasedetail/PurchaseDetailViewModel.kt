/*
 * Exposes three PurchaseApi calls as LiveData of a Resource that wraps a Common body: order
 * detail, invoice update and order goods update. One Retrofit service and one AppExecutors are
 * built per ViewModel and shared by all three calls.
 */
package com.wt.purchase.ui.purchasedetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.purchase.api.PurchaseApi
import com.wt.purchase.bean.PurchaseDetailBean

class PurchaseDetailViewModel : ViewModel() {
    var purchaseApi =
            NetUtils.getLoadRetrofit(NetUtils.BASE_URL,false).create(PurchaseApi::class.java)
    var appExecutors : AppExecutors = AppExecutors()

    fun getPurchaseDetail(params: HashMap<String, Any>): LiveData<Resource<Common<PurchaseDetailBean>>> {

        // Each call builds a new NetWorkResource and LiveData, and the lambda hands the api call
        // to it, so callers observe the returned object rather than a shared one.
        return NetWorkResource(appExecutors) { purchaseApi.getPurchaseDetail(params) }.asLiveData()
    }

    /**
     * RemarkActivity uses this to save an order's whole remarks list.
     */
    fun updateInvoice(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {

        return NetWorkResource(appExecutors) { purchaseApi.updateInvoice(params) }.asLiveData()
    }

    fun updatePurchaseOrderGoods(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {

        return NetWorkResource(appExecutors) { purchaseApi.updatePurchaseOrderGoods(params) }.asLiveData()
    }
}
