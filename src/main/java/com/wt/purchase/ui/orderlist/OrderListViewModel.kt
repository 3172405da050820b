/*
 * Exposes purchase-order network calls as LiveData for a screen. Each method wraps one PurchaseApi
 * call in a NetWorkResource that shares appExecutors, and returns its asLiveData result. The order
 * list works differently: callers post query parameters into paramsList, and orderList re-runs the
 * list request for each new value. Until paramsList is first set, orderList emits nothing.
 */
package com.wt.purchase.ui.orderlist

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
import com.wt.purchase.bean.SupplyBean

class OrderListViewModel : ViewModel() {
    /**
     * Built once per view model, so every call below shares this Retrofit service.
     */
    var purchaseApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false).create(PurchaseApi::class.java)
    var appExecutors: AppExecutors
    var paramsList: MutableLiveData<HashMap<String, Any>>
    var orderList: LiveData<Resource<Common<List<PurchaseBean>>>>

    init {
        appExecutors = AppExecutors()
        paramsList = MutableLiveData()
        // switchMap drops the previous request's LiveData when new params arrive, so only the
        // latest query feeds orderList.
        orderList = Transformations.switchMap(paramsList) {
            NetWorkResource<Common<List<PurchaseBean>>>(appExecutors) {
                purchaseApi.getPurchaseList(it)
            }.asLiveData()
        }
    }


    /**
     * Unlike orderList, each call here starts a fresh request and returns a new LiveData, so the
     * caller must observe the returned value.
     */
    fun getSupplyList(params: HashMap<String, Any>): LiveData<Resource<Common<List<SupplyBean>>>> {
        return NetWorkResource<Common<List<SupplyBean>>>(appExecutors) {
            purchaseApi.getSupplierList(params)
        }.asLiveData()
    }

    /**
     * 关闭订单
     */
    fun closePurchaseOrder(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(appExecutors) {
            purchaseApi.closePurchaseOrder(params)
        }.asLiveData()
    }

    /**
     * 删除订单
     */
    fun delPurchaseOrder(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(appExecutors) {
            purchaseApi.delPurchaseOrder(params)
        }.asLiveData()
    }

    /**
     * 修改采购价格、采购数量、赠品数量
     */
    fun updatelist(params: HashMap<String, Any>): LiveData<Resource<Common<PurchaseBean>>> {
        return NetWorkResource<Common<PurchaseBean>>(appExecutors) {
            purchaseApi.updatelist(params)
        }.asLiveData()
    }
}
