/*
 * Declares the Retrofit endpoints for the goods-management screens: brands, categories, units,
 * tags and goods. Every endpoint is a POST, and each returns LiveData wrapping an ApiResponse of
 * Common, so the Retrofit instance that builds it needs a call adapter that produces LiveData.
 * Request maps are handed to the converter as the body. OrderViewModel is the caller, wrapping
 * each call for the views.
 */
package com.wt.order.order

import androidx.lifecycle.LiveData
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.ApiResponse
import com.wt.order.order.bean.BrandBean
import com.wt.order.order.bean.GoodsBean
import com.wt.order.order.bean.GoodsUpdateBean
import com.wt.order.order.bean.TagBean
import com.wt.order.order.bean.TypeBean
import com.wt.order.order.bean.UnitBean
import java.util.HashMap
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface OrderApi {

    /**
     * Takes no parameters, so the request carries no body fields.
     */
    @POST("brand/getbrandList")
    fun getbrandList(): LiveData<ApiResponse<Common<BrandBean>>>

    @POST("brand/addbrand")
    fun addbrand(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>


    @POST("category/category")
    fun allCategory(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<TypeBean>>>

    @POST("goods/commonCategory")
    fun commonCategory(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<TypeBean>>>

    @POST("goods/seekCategory")
    fun seekCategory(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<TypeBean>>>


    @POST("brand/getUnit")
    fun getUnit(): LiveData<ApiResponse<Common<UnitBean>>>

    @POST("unit/addUnit")
    fun addUnit(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>


    /**
     * Takes a ready-made RequestBody instead of a map, so the caller chooses the encoding and
     * content type of what is sent.
     */
    @POST("manageGoods")
    fun manageGoods(@Body body: RequestBody): LiveData<ApiResponse<Common<Any>>>


    @POST("goods/getTagList")
    fun getTagList():LiveData<ApiResponse<Common<TagBean>>>

    @POST("goods/getGoodsList")
    fun getGoodsList(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<GoodsBean>>>

    @POST("goods/updateGoods")
    fun updateGoods(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("goods/getUpdateGoods")
    fun getUpdateGoods(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<GoodsUpdateBean>>>


}
