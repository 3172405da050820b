/*
 * Exposes CRMApi's visit-plan requests to the UI as LiveData. Each method builds a new
 * NetWorkResource on the shared appExecutors. Its lambda makes one CRMApi call, and the method
 * returns that resource's LiveData of Resource wrapping Common, so every call yields a separate
 * LiveData for the caller to observe.
 */
package com.wt.crm.visit

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.example.github.repository.NetWorkResource
import com.google.gson.JsonObject
import com.wt.base_library.bean.Common
import com.wt.base_library.bean.StatisPersonBean
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.crm.CRMApi
import com.wt.crm.visit.beans.MutiClientBean
import com.wt.crm.visit.beans.PlanDetailBean
import com.wt.crm.visit.beans.PlanListBean

import java.util.HashMap

import okhttp3.RequestBody

//拜访计划
class PlanViewModel:ViewModel(){


    /**
     * Shared by every NetWorkResource this ViewModel creates. Reassigning it affects only requests
     * built afterwards.
     */
    var appExecutors: AppExecutors = AppExecutors()
    /**
     * Retrofit proxy built once, when the ViewModel is constructed, from NetUtils.BASE_URL. All
     * six request methods go through it.
     */
    var netapi: CRMApi =
        NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false).create(CRMApi::class.java)

   fun getPersonByEmployeeLocus(params: HashMap<String, Any>):LiveData<Resource<Common<StatisPersonBean>>> = NetWorkResource<Common<StatisPersonBean>>(appExecutors) {
            netapi.getPersonByEmployeeLocus(params)
    }.asLiveData()

    fun mycustlist(params:HashMap<String,Any>):LiveData<Resource<Common<MutiClientBean>>> = NetWorkResource<Common<MutiClientBean>>(appExecutors) {
                netapi.mycustlist(params)
        }.asLiveData()

  /**
   * Unlike the map-based calls, this one takes a prebuilt RequestBody, so the caller does the
   * serialization. The reply payload is left untyped as Any.
   */
  fun  addSigninplan(body:RequestBody):LiveData<Resource<Common<Any>>> = NetWorkResource<Common<Any>>(appExecutors){
           netapi.addSigninplan(body)

    }.asLiveData()

    /**
     * The payload stays a raw Gson JsonObject, so the caller must read its fields by name.
     */
    fun getPlanSchdule(body:HashMap<String,Any>):LiveData<Resource<Common<JsonObject>>> = NetWorkResource<Common<JsonObject>>(appExecutors){
            netapi.getPlanSchdule(body)

    }.asLiveData()

    fun getPlanList(body:HashMap<String,Any>):LiveData<Resource<Common<PlanListBean>>> = NetWorkResource<Common<PlanListBean>>(appExecutors){
            netapi.getPlanList(body)

    }.asLiveData()

    fun getPlanDetail(body:HashMap<String,Any>):LiveData<Resource<Common<PlanDetailBean>>> = NetWorkResource<Common<PlanDetailBean>>(appExecutors){
            netapi.getPlanDetail(body)

    }.asLiveData()

}
