/*
 * Declares the Retrofit POST endpoints for car-sale orders, car stock, lending and returns,
 * payments and money records, cars, warehouses and client search. Every method sends its arguments
 * as a HashMap JSON body. Most return LiveData<ApiResponse<…>>, so the Retrofit instance must be
 * built with a call adapter that produces LiveData. The two picture methods return a Call instead,
 * and the caller must enqueue or execute it. The interface holds no state, and its methods can be
 * called in any order.
 */
package com.wt.order.carorder

import androidx.lifecycle.LiveData

import com.google.gson.JsonObject
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.ApiResponse
import com.wt.order.carorder.bean.CarBean
import com.wt.order.carorder.bean.CarCntListBean
import com.wt.order.carorder.bean.CarDetailBean
import com.wt.order.carorder.bean.CarGoodsBean
import com.wt.order.carorder.bean.CarSaleDetailBean
import com.wt.order.carorder.bean.CarSaleListBean
import com.wt.order.carorder.bean.LendDetailBean
import com.wt.order.carorder.bean.LendGoodsBean
import com.wt.order.carorder.bean.PayRecordBean
import com.wt.order.carorder.bean.RefundDetailBean
import com.wt.order.carorder.bean.WareHouseBean

import java.util.HashMap

import okhttp3.ResponseBody

import com.wt.base_library.retrofit.BaseBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface CarSaleApi {
    /**
     * The {url} segment is filled in from the url argument under carSale/, so this one method
     * reaches several carSale endpoints; Retrofit percent-encodes the value, so a "/" in it cannot
     * add a deeper path.
     */
    @POST("carSale/{url}")
    fun getCarGoods(@Body params: HashMap<String, Any?>, @Path("url") url: String): LiveData<ApiResponse<Common<CarGoodsBean>>>

    //车存明细
    @POST("carStock/getList")
    fun carStock(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<CarCntListBean>>>

    /**
     * Despite its name, this posts to carStock/getOutInfo and returns the car stock's movement
     * records as CarDetailBean.
     */
    @POST("carStock/getOutInfo")
    fun carDetail(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<CarDetailBean>>>

    /**
     * The reply is left as a raw JsonObject, so the caller reads its fields itself.
     */
    @POST("carSale/getGoodsToCar")
    fun getGoodsToCar(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<JsonObject>>

    //增加车销订单
    @POST("carSale/addOrder")
    fun addOrder(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<JsonObject>>

    //获取车销订单列表
    @POST("carSale/getOrderList")
    fun getOrderList(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<CarSaleListBean>>>

    //删除、取消车销订单 updateOrderInfo
    @POST("carSale/updateOrderInfo")
    fun delCarSale(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<CarSaleListBean>>>

    //车销订单详情 getOrderInfo
    @POST("carSale/getOrderInfo")
    fun getOrderInfo(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<CarSaleDetailBean>>>

    /**
     * Returns a Call instead of LiveData, which the caller enqueues; its result is the picture's
     * address.
     */
    @POST("carSale/createOrderPic")
    fun createOrderPic(@Body params: HashMap<String, Any?>): Call<BaseBean<String>>

    /**
     * This endpoint sits under saleorder/, not carSale/, and returns the raw ResponseBody, which
     * the caller reads and must close.
     */
    @POST("saleorder/createOrderPic")
    fun createSaleOrderPic(@Body params: HashMap<String, Any?>): Call<ResponseBody>
    //返回车中选择商品列表
    @POST("carSale/returnGoodsToWarehouse")
    fun retrunGoods(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<JsonObject>>

    //借货入库
    @POST("carSale/lendList")
    fun lendList(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<LendGoodsBean>>>

    //更新借货状态
    @POST("carSale/updateLendStatus")
    fun updateLend(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<LendDetailBean>>>

    //支付 payment
    @POST("carSale/payment")
    fun payment(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<Any>>>

    //回款记录 getRcMoney
    @POST("money/getRcMoney")
    fun getMoneyRecord(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<PayRecordBean>>>

    //获取回款详情
    @POST("money/getBackMoneyInfo")
    fun getBackMoneyInfo(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<RefundDetailBean>>>

    //更新公司回款记录 updateMoneys
    @POST("money/updateMoneys")
    fun updateMoneys(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<Any>>>
    //车辆条件查询 getCarList
    @POST("companyCar/getList")
    fun getCarList(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<CarBean>>>

    //查询所有仓库
    @POST("goods/getWareHouseList")
    fun getWareHouseList(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<WareHouseBean>>>

    @POST
    fun searchClientList(@Url url: String, @Body params:HashMap<String,Any?>):LiveData<ApiResponse<Common<ClientBean>>>

    //查询车欠单明细
    @POST("carSale/loadLendInfo")
    fun lendDetail(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<LendDetailBean>>>
    //增加对账记录和退货记录
    @POST("money/addMoney")
    fun addMoney(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<Any>>>

    //保存退款单数据
    @POST("money/addBackMoney")
    fun addBackMoney(@Body params: HashMap<String, Any?>): LiveData<ApiResponse<Common<Any>>>
}
