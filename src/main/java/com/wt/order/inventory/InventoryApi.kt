/*
 * Retrofit endpoints for stock reports, shop reports and the client list. Each endpoint posts a
 * map as the JSON body and returns LiveData of an ApiResponse wrapping a Common payload.
 * InventoryViewModel builds the implementation through NetUtils.getLoadApi and calls every
 * endpoint declared here.
 */
package com.wt.order.inventory

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.ApiResponse
import com.wt.order.inventory.bean.InventoryGoodsBean
import com.wt.order.inventory.bean.InventoryUpdateBean
import com.wt.order.inventory.bean.ShopGoodsDetailBean
import com.wt.order.inventory.bean.ShopGoodsUpdateBean
import com.wt.order.inventory.bean.StockRePortRecodBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each body is typed HashMap<String, Any>. InventoryViewModel casts its looser maps, which may
 * hold nullable values, to this type before calling.
 */
interface InventoryApi {

    @POST("stockRecord/getGoodsAndRecord")
    fun getGoodsAndRecord(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<InventoryGoodsBean>>>

    /**
     * The reply is left as a raw JsonObject inside Common, so the caller has to read its fields by
     * name.
     */
    @POST("stockRecord/insertStockRecord")
    fun submitInven(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<JsonObject>>>

    @POST("crmCustom/alllist")
    fun getClientList(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<ClientBean>>>

    /**
     * This is the only endpoint whose Common payload is a list rather than a single bean.
     */
    @POST("stockRecord/stockReportRecordList")
    fun appStockReportList(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<List<StockRePortRecodBean>>>>

    @POST("stockRecord/stockReportDetailForUpdate")
    fun stockReportDetail(@Body hashMap: HashMap<String,Any>): LiveData<ApiResponse<Common<InventoryUpdateBean>>>

    /**
     * The payload is typed Any, so callers get nothing typed beyond the Common wrapper. The same
     * holds for insertShopRecord and updateShopRecord.
     */
    @POST("stockRecord/updateStockRecord")
    fun updateStockRecord(@Body hashMap: HashMap<String,Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("shopRecord/getDetailsByRecordSn")
    fun getDetailsByRecordSn(@Body hashMap: HashMap<String,Any>): LiveData<ApiResponse<Common<ShopGoodsDetailBean>>>

    /**新增店内资源上报记录*/
    @POST("shopRecord/insertShopRecord")
    fun insertShopRecord(@Body hashMap: HashMap<String,Any>): LiveData<ApiResponse<Common<Any>>>


    @POST("shopRecord/shopReportDetailForUpdate")
    fun shopReportDetailForUpdate(@Body hashMap: HashMap<String,Any>): LiveData<ApiResponse<Common<ShopGoodsUpdateBean>>>

    @POST("shopRecord/updateShopRecord")
    fun updateShopRecord(@Body hashMap: HashMap<String,Any>): LiveData<ApiResponse<Common<Any>>>
}
