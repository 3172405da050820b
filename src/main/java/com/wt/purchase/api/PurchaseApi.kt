/*
 * Declares the HTTP calls of the purchase module: supplier and supplier-goods upkeep, purchase
 * orders with their payment records, purchase returns with their refund records, pay accounts and
 * units. Every method is a POST whose HashMap argument becomes the request body, so the caller
 * chooses the keys each endpoint expects and nothing here checks them. Results come back as
 * LiveData. Most wrap ApiResponse around a Common envelope whose payload type differs per
 * endpoint, while getSupplyGoods yields Common directly with no ApiResponse layer.
 */
package com.wt.purchase.api

import androidx.lifecycle.LiveData

import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.ApiResponse
import com.wt.purchase.bean.MeterialBean
import com.wt.purchase.bean.PayAccountBean
import com.wt.purchase.bean.PayRecordBean
import com.wt.purchase.bean.PurchaseBean
import com.wt.purchase.bean.PurchaseDetailBean
import com.wt.purchase.bean.ReturnDetailBean
import com.wt.purchase.bean.ReturnListBean
import com.wt.purchase.bean.ReturnPayBean
import com.wt.purchase.bean.SupplyBean
import com.wt.purchase.bean.UnitBean

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation, and because every return type is LiveData, a call adapter
 * that can produce LiveData must be registered wherever this interface is created.
 */
interface PurchaseApi {

    //采购录入
    @POST("appPurchase/getPurchaseList")
    fun getPurchaseList(
        @Body hashMap: HashMap<String, Any>
    ): LiveData<ApiResponse<Common<List<PurchaseBean>>>>

    /*
    * 历史供货商品
    * */
    @POST("appSupplier/getSupplierGoodsList")
    fun getSupplyGoods(
        @Body hashMap: HashMap<String, Any>
    ): LiveData<Common<List<MeterialBean>>>

    /**
     * Posts to getSingleSupplierGoods and returns one MeterialBean rather than a list, whatever
     * the method name suggests.
     */
    @POST("appSupplier/getSingleSupplierGoods")
    fun updatePurchase(
        @Body hashMap:
        HashMap<String, Any>
    ): LiveData<ApiResponse<Common<MeterialBean>>>

    /**
     * This and the other write calls typed Common<Any> carry no typed payload, so callers can
     * judge the outcome only from the envelope.
     */
    @POST("appSupplier/addSupplierGoods")
    fun addSupplierGoods(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("appSupplier/updateSupplierGoods")
    fun updateSupplierGoods(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("appSupplier/delSupplierGoods")
    fun deleteMeterial(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    /**
     * Returns one order as PurchaseDetailBean; getReturnPurchaseOrder below returns the same type
     * from a different route.
     */
    @POST("appPurchase/getPurchaseOrder")
    //获取订单
    fun getPurchaseDetail(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<PurchaseDetailBean>>>

    /*
    * 供货商
    * 新增、获取
    * */
    @POST("appSupplier/getSupplierList")
    fun getSupplierList(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<List<SupplyBean>>>>

    @POST("appSupplier/addSupplier")
    fun addSupplier(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("unit/addUnit")
    fun addUint(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    /*
    * 新增采购订单
    * */
    @POST("appPurchase/addPurchaseOrder")
    fun addPurchase(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>
    /**
     * Changes the goods of an existing order; updateInvoice posts to the separate
     * updatePurchaseOrder route.
     */
    @POST("appPurchase/updatePurchaseOrderGoods")
    fun updatePurchaseOrderGoods(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>
    @POST("appPurchase/delPurchaseOrder")
    fun delPurchaseOrder(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>
    /**
     * Closes a purchase order; closeReturnPurchaseOrde posts to a route with the same final
     * segment under appPurchaseReturn, so the two must not be swapped.
     */
    @POST("appPurchase/closePurchaseOrder")
    fun closePurchaseOrder(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>
    /**
     * Fetches a single PurchaseBean, the same type as the items of getPurchaseList.
     */
    @POST("appPurchase/getSinglePurchase")
    fun updatelist(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<PurchaseBean>>>

    @POST("appPurchase/getReturnPurchaseOrder")
    fun getReturnPurchaseOrder(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<PurchaseDetailBean>>>

    /*
    * 设置发票
    * */
    @POST("appPurchase/updatePurchaseOrder")
    fun updateInvoice(@Body hashMap: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>


    /*
    * 采购记录付款
    * */
    @POST("appPurchase/getPurchaseRecordList")
    fun getPurchaseRecordList(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<PayRecordBean>>>

    /**
     * Adds a payment record to a purchase order; getPurchaseRecordList returns those records
     * inside one PayRecordBean rather than as a list.
     */
    @POST("appPurchase/addPurchaseOrderRecord")
    fun newPay(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("appPurchaseReturn/closePurchaseOrder")
    fun closeReturnPurchaseOrde(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>


    @POST("appPurchase/delPurchaseRecord")
    fun delPurchaseRecord(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("appPurchaseReturn/addPurchaseReturnOrder")
    fun addPurchaseReturnOrder(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    /*
    * 退货返厂
    * */
    @POST("appPurchaseReturn/getPurchaseReturnList")
    fun getReturnPurchaseList(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<List<ReturnListBean>>>>

    @POST("appPurchaseReturn/updatePurchaseReturnOrder")
    fun updateReturn(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("appPurchaseReturn/delPurchaseReturnOrder")
    fun delPurchaseReturnOrder(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("appPurchaseReturn/getPurcahseReturnOrder")
    fun getPurcahseReturnOrder(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<ReturnDetailBean>>>

    @POST("appPurchaseReturn/canalRecord")
    fun canalRecord(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    /**
     * Return refund records arrive as a list of ReturnPayBean, unlike purchase payment records,
     * which arrive inside a single PayRecordBean.
     */
    @POST("appPurchaseReturn/getPurchaseReturnRecordList")
    fun getReturnPayList(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<List<ReturnPayBean>>>>

    /**
     * Fetches one ReturnListBean, the same type as the items of getReturnPurchaseList.
     */
    @POST("appPurchaseReturn/getSinglePurchaseReturn")
    fun updateReturnList(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<ReturnListBean>>>

    @POST("appPurchaseReturn/fixReturn")
    fun fixReturn(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    /*
    *  账户信息
    * */
    @POST("money/getBackzh")
    fun payAccountList(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<PayAccountBean>>>

    /*
    *  获取所有单位
    * */
    @POST("brand/getUnit")
    fun getUnit(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<UnitBean>>>
}
