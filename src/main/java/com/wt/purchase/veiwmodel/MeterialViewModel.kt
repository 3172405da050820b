/*
 * Exposes the purchase module's material, supplier and purchase network calls to the UI as
 * LiveData. Each one-shot method wraps a single loadpurchaseApi call in a new NetWorkResource on
 * the shared appExcutors and returns its asLiveData() stream of Resource results. The material
 * list works differently: a caller posts a parameter map to meterialListParams and observes
 * meterialList, which starts a fresh purchaseApi request for each posted map.
 */
package com.wt.purchase.veiwmodel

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
import com.wt.purchase.bean.MeterialBean
import com.wt.purchase.bean.SupplyBean

import java.util.HashMap

class MeterialViewModel:ViewModel() {

     var  loadpurchaseApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL,false).create(PurchaseApi::class.java)
     /**
      * Built from the LiveData Retrofit variant because the switchMap below needs getSupplyGoods
      * to return LiveData directly, rather than a value for NetWorkResource to wrap.
      */
     var  purchaseApi = NetUtils.getLiveDataRetrofit(NetUtils.BASE_URL,false).create(PurchaseApi::class.java)

    var appExcutors = AppExecutors()

    fun addMeterial(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(appExcutors) {
            loadpurchaseApi.addSupplierGoods(params)
        }.asLiveData()
    }

    fun updateSupplierGoods(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(appExcutors) {
            loadpurchaseApi.updateSupplierGoods(params)
        }.asLiveData()
    }

    fun getSupplyList(params: HashMap<String, Any>):LiveData<Resource<Common<List<SupplyBean>>>>{
        return NetWorkResource<Common<List<SupplyBean>>>(appExcutors) {
            loadpurchaseApi.getSupplierList(params)
        }.asLiveData()
    }

    fun deleteMeterial(params:HashMap<String,Any>):LiveData<Resource<Common<Any>>>{
        return NetWorkResource<Common<Any>>(appExcutors){
            loadpurchaseApi.deleteMeterial(params)
        }.asLiveData()
    }

    fun addPurchase(params: HashMap<String,Any>):LiveData<Resource<Common<Any>>>{
        return NetWorkResource<Common<Any>>(appExcutors){
            loadpurchaseApi.addPurchase(params)
        }.asLiveData()
    }

    fun updatePurchase(params: HashMap<String, Any>)
            :LiveData<Resource<Common<MeterialBean>>>{
        return  NetWorkResource<Common<MeterialBean>>(appExcutors){
            loadpurchaseApi.updatePurchase(params)
        }.asLiveData()

    }
/*
   livedata use
     */
    var meterialListParams:MutableLiveData<HashMap<String,Any>> = MutableLiveData()
    var  meterialList:LiveData<Common<List<MeterialBean>>>
    /**
     * This block runs after meterialListParams is initialised, because property initialisers and
     * init blocks run in textual order; moving that field below this block would pass null to
     * switchMap.
     */
    init {
        // Each new params value drops the previous source and subscribes to a new getSupplyGoods
        // LiveData, so observers only see the latest request's result.
        meterialList = Transformations.switchMap(meterialListParams,{
            purchaseApi.getSupplyGoods(it)
        })
    }

}
