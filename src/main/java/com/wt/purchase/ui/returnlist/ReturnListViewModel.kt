/*
 * Loads the return order list and sends return updates through PurchaseApi. Each call is wrapped
 * in a NetWorkResource whose LiveData the screen observes.
 */
package com.wt.purchase.ui.returnlist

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
import com.wt.purchase.bean.ReturnListBean

class ReturnListViewModel : ViewModel() {
    var appExecutors = AppExecutors()
    var purchaseApi =
        NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false).create(PurchaseApi::class.java)
    var params=MutableLiveData<HashMap<String,Any>>()
    /**
     * switchMap starts a new list request each time params gets a value, and returnlist follows
     * only the latest one. Nothing loads until params is set while returnlist is observed.
     */
    var returnlist: LiveData<Resource<Common<List<ReturnListBean>>>> = Transformations.switchMap(params) { params->
            NetWorkResource<Common<List<ReturnListBean>>>(appExecutors) {
                purchaseApi.getReturnPurchaseList(params)
            }.asLiveData()
        }

    /**
     * Each call makes a separate request that has no link to params or returnlist.
     */
    fun updateReturn(params: HashMap<String, Any>): LiveData<Resource<Common<ReturnListBean>>> {
        return NetWorkResource<Common<ReturnListBean>>(appExecutors) {
            purchaseApi.updateReturnList(params)
        }.asLiveData()
    }

}
