/*
 * Holds network state for the inventory screens. Three streams refetch whenever a new parameter
 * map is set on their trigger, while the other methods start a separate request on each call and
 * return its own LiveData. Every request goes through NetWorkResource on appExecutors, which turns
 * an InventoryApi LiveData into Resource values for observers.
 */
package com.wt.order.inventory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.google.gson.JsonObject
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.order.inventory.bean.InventoryGoodsBean
import com.wt.order.inventory.bean.InventoryUpdateBean
import com.wt.order.inventory.bean.ShopGoodsDetailBean
import com.wt.order.inventory.bean.ShopGoodsUpdateBean
import com.wt.order.inventory.bean.StockRePortRecodBean

/** Callers build a body as a map of Any, of Any? or of String; the converter writes each alike. */
@Suppress("UNCHECKED_CAST")
private fun <V> HashMap<String, out Any?>.body() = this as HashMap<String, V>

class InventoryViewModel : ViewModel() {

    var appExecutors: AppExecutors = AppExecutors()
    // This is built once per ViewModel, so every request made from it shares one InventoryApi
    // instance.
    var netApi = NetUtils.getLoadApi(false, InventoryApi::class.java)

    var invenParams: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    var goodsList: LiveData<Resource<Common<InventoryGoodsBean>>> =
        Transformations.switchMap(invenParams) {
            NetWorkResource(appExecutors) { netApi.getGoodsAndRecord(it) }.asLiveData()
        }

    var selectClientParams: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    var clientList: LiveData<Resource<Common<ClientBean>>> =
        Transformations.switchMap(selectClientParams) {
            NetWorkResource(appExecutors) { netApi.getClientList(it) }.asLiveData()
        }

    var invenRecordParams = MutableLiveData<HashMap<String,Any>>()
    // Setting invenRecordParams reloads the report list, which arrives as a list inside Common.
    var invenRecordList = Transformations.switchMap(invenRecordParams){
        NetWorkResource(appExecutors){netApi.appStockReportList(it)}.asLiveData()
    }

   // Unlike the switchMap streams, each call builds a new request and a new LiveData. Repeated
   // calls are never merged, and the caller must observe the returned value.
   fun submitInven(params: HashMap<String, out Any?>): LiveData<Resource<Common<JsonObject>>> {
        return NetWorkResource(appExecutors) { netApi.submitInven(params.body()) }.asLiveData()
    }
    // This hits the same report list endpoint as invenRecordList but outside its switchMap, so
    // invenRecordList observers never receive this result.
    fun getInvenRecordDetail(hashMap: HashMap<String, out Any?>) =
        NetWorkResource(appExecutors){netApi.appStockReportList(hashMap.body())}.asLiveData()

    /**提交店内资源上报记录*/
    fun submitShopGoods(params: HashMap<String, out Any?>): LiveData<Resource<Common<Any>>> {
        // This passes the caller's map to insertShopRecord after the body() cast, without adding
        // or checking any keys.
        return NetWorkResource(appExecutors) { netApi.insertShopRecord(params.body()) }.asLiveData()
    }

    fun stockReportDetail(params: HashMap<String, out Any?>) =
            NetWorkResource(appExecutors) { netApi.stockReportDetail(params.body()) }.asLiveData()

    // The caller builds the whole update body, since this method adds no fields of its own.
    fun updateStockRecord(params: HashMap<String, out Any?>) =
            NetWorkResource(appExecutors) { netApi.updateStockRecord(params.body()) }.asLiveData()

    fun getDetailsByRecordSn(params: HashMap<String, out Any?>) =
            NetWorkResource(appExecutors) { netApi.getDetailsByRecordSn(params.body()) }.asLiveData()

    fun shopReportDetailForUpdate(params: HashMap<String, out Any?>) =
            NetWorkResource(appExecutors) { netApi.shopReportDetailForUpdate(params.body()) }.asLiveData()

    fun updateShopRecord(params: HashMap<String, out Any?>) =
        NetWorkResource(appExecutors) { netApi.updateShopRecord(params.body()) }.asLiveData()

}
