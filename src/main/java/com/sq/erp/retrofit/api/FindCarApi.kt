/*
 * Retrofit POST endpoints under transGoods: listing demands, changing a demand's state, loading
 * area data for city choice, sending a demand, and listing or deleting usual addresses. Each call
 * sends its map as the JSON request body and returns a LiveData of a Common wrapper.
 */
package com.sq.erp.retrofit.api

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.sq.erp.beans.CityChooseBean
import com.sq.erp.fincar.model.DemandListBean
import com.sq.erp.fincar.model.UsedAddrBean
import com.wt.base_library.bean.Common
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.POST

interface FindCarApi {

    @POST("transGoods/getHuoyuanList")
    fun getDemand(@Body params: HashMap<String, Any>): LiveData<Common<List<DemandListBean>>>


    /**
     * The payload type is Any, so callers can rely only on the Common wrapper's own fields.
     */
    @POST("transGoods/UpdateHuoState")
    fun updateHuoState(@Body params: HashMap<String, Any>): LiveData<Common<Any>>

    //获取城市数据
    @POST("transGoods/GetAreaData")
    fun getAreaData(@Body params: HashMap<String, Any>): LiveData<Common<List<CityChooseBean<Any>>>>


    //发货
    @POST("transGoods/Fahuo")
    fun sendDemand(@Body params: HashMap<String, Any>): LiveData<Common<JsonObject>>

    //获取常用地址
    @POST("transGoods/getUsualAddrList")
    fun getUsualAddrList(@Body params: HashMap<String, Any>): LiveData<Common<List<UsedAddrBean>>>

    //删除常用地址
    @POST("transGoods/deleteUsualAddr")
    fun deleteUsualAddr(@Body params: HashMap<String, Any>): LiveData<Common<JsonObject>>
}
