/*
 * Exposes each car-sales endpoint of CarSaleApi to screens as LiveData of Resource. Every method
 * except the two picture methods follows one path. It wraps a call on netApi in a lambda, passing
 * the caller's map through body(). It hands that lambda and the shared appExecutors to a new
 * NetWorkResource and returns its asLiveData(). netApi is created once in the init block from
 * NetUtils.getLoadApi and is shared by all those methods. The two picture methods instead ask
 * NetUtils.getNormalApi for an API on each call and return an unexecuted Retrofit Call.
 */
package com.wt.order.carorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.google.gson.JsonObject
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.ApiResponse
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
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

/** Callers build a body as a map of Any, of Any? or of String; the converter writes each alike. */
@Suppress("UNCHECKED_CAST")
private fun <V> HashMap<String, out Any?>.body() = this as HashMap<String, V>

class CarOrderViewModel : ViewModel() {
    // This field is nullable and public, and only init assigns it. Every lambda reads it with !!,
    // so setting it to null later makes the next request throw a NullPointerException when its
    // action runs.
    var netApi: CarSaleApi?
    var appExecutors: AppExecutors = AppExecutors()
    // This is the template for the methods below. The request body is the caller's own map, not a
    // copy, and the lambda captures it, so any change made to the map before the action runs
    // changes what is sent.
    fun getCarList(params: HashMap<String, out Any?>): LiveData<Resource<Common<CarBean>>> {
        // body() is an unchecked cast whose type argument is inferred from the CarSaleApi
        // parameter; because generics are erased, no value in the map is checked at run time.
        val action: () -> LiveData<ApiResponse<Common<CarBean>>> = { netApi!!.getCarList(params.body()) }
        // Each call builds its own NetWorkResource, so this class caches nothing and shares no
        // result between calls.
        return NetWorkResource<Common<CarBean>>(appExecutors, action).asLiveData()
    }
    fun getWareHouseList(params: HashMap<String, out Any?>): LiveData<Resource<Common<WareHouseBean>>> {
        val action: () -> LiveData<ApiResponse<Common<WareHouseBean>>> =
            { netApi!!.getWareHouseList(params.body()) }
        return NetWorkResource<Common<WareHouseBean>>(appExecutors, action).asLiveData()
    }
    fun getCarGoods(
        params: HashMap<String, out Any?>,
        url: String
    ): LiveData<Resource<Common<CarGoodsBean>>> {
        // url is forwarded unchanged as the second argument to CarSaleApi.getCarGoods, after the
        // body.
        val action: () -> LiveData<ApiResponse<Common<CarGoodsBean>>> =
            { netApi!!.getCarGoods(params.body(), url) }
        return NetWorkResource<Common<CarGoodsBean>>(appExecutors, action).asLiveData()
    }
    // Unlike the list calls, this one leaves the payload as a raw Gson JsonObject, and callers
    // read its fields themselves; retrunGoods and addOrder do the same.
    fun getGoodsToCar(params: HashMap<String, out Any?>): LiveData<Resource<JsonObject>> {
        val action: () -> LiveData<ApiResponse<JsonObject>> = { netApi!!.getGoodsToCar(params.body()) }
        return NetWorkResource<JsonObject>(appExecutors, action).asLiveData()
    }
    fun lendList(params: HashMap<String, out Any?>): LiveData<Resource<Common<LendGoodsBean>>> {
        val action: () -> LiveData<ApiResponse<Common<LendGoodsBean>>> = { netApi!!.lendList(params.body()) }
        return NetWorkResource<Common<LendGoodsBean>>(appExecutors, action).asLiveData()
    }
    // The reply is typed as Common<LendDetailBean>, the same type lendDetail returns.
    fun updateLend(params: HashMap<String, out Any?>): LiveData<Resource<Common<LendDetailBean>>> {
        val action: () -> LiveData<ApiResponse<Common<LendDetailBean>>> = { netApi!!.updateLend(params.body()) }
        return NetWorkResource<Common<LendDetailBean>>(appExecutors, action).asLiveData()
    }
    fun lendDetail(params: HashMap<String, out Any?>): LiveData<Resource<Common<LendDetailBean>>> {
        val action: () -> LiveData<ApiResponse<Common<LendDetailBean>>> = { netApi!!.lendDetail(params.body()) }
        return NetWorkResource<Common<LendDetailBean>>(appExecutors, action).asLiveData()
    }
    fun retrunGoods(params: HashMap<String, out Any?>): LiveData<Resource<JsonObject>> {
        val action: () -> LiveData<ApiResponse<JsonObject>> = { netApi!!.retrunGoods(params.body()) }
        return NetWorkResource<JsonObject>(appExecutors, action).asLiveData()
    }
    fun carStock(params: HashMap<String, out Any?>): LiveData<Resource<Common<CarCntListBean>>> {
        val action: () -> LiveData<ApiResponse<Common<CarCntListBean>>> = { netApi!!.carStock(params.body()) }
        return NetWorkResource<Common<CarCntListBean>>(appExecutors, action).asLiveData()
    }
    fun carDetail(params: HashMap<String, out Any?>): LiveData<Resource<Common<CarDetailBean>>> {
        val action: () -> LiveData<ApiResponse<Common<CarDetailBean>>> = { netApi!!.carDetail(params.body()) }
        return NetWorkResource<Common<CarDetailBean>>(appExecutors, action).asLiveData()
    }
    fun addOrder(params: HashMap<String, out Any?>): LiveData<Resource<JsonObject>> {
        val action: () -> LiveData<ApiResponse<JsonObject>> = { netApi!!.addOrder(params.body()) }
        return NetWorkResource<JsonObject>(appExecutors, action).asLiveData()
    }
    fun getOrderList(params: HashMap<String, out Any?>): LiveData<Resource<Common<CarSaleListBean>>> {
        val action: () -> LiveData<ApiResponse<Common<CarSaleListBean>>> =
            { netApi!!.getOrderList(params.body()) }
        return NetWorkResource<Common<CarSaleListBean>>(appExecutors, action).asLiveData()
    }
    // This method is typed like getOrderList, so the reply to a delete is parsed as
    // Common<CarSaleListBean>.
    fun delCarSale(params: HashMap<String, out Any?>): LiveData<Resource<Common<CarSaleListBean>>> {
        val action: () -> LiveData<ApiResponse<Common<CarSaleListBean>>> = { netApi!!.delCarSale(params.body()) }
        return NetWorkResource<Common<CarSaleListBean>>(appExecutors, action).asLiveData()
    }
    fun getOrderInfo(params: HashMap<String, out Any?>): LiveData<Resource<Common<CarSaleDetailBean>>> {
        val action: () -> LiveData<ApiResponse<Common<CarSaleDetailBean>>> =
            { netApi!!.getOrderInfo(params.body()) }
        return NetWorkResource<Common<CarSaleDetailBean>>(appExecutors, action).asLiveData()
    }
    // Common<Any> leaves the payload untyped; addMoney, updateMoneys and addBackMoney use the same
    // shape.
    fun payment(params: HashMap<String, out Any?>): LiveData<Resource<Common<Any>>> {
        val action: () -> LiveData<ApiResponse<Common<Any>>> = { netApi!!.payment(params.body()) }
        return NetWorkResource<Common<Any>>(appExecutors, action).asLiveData()
    }
    fun getMoneyRecord(params: HashMap<String, out Any?>): LiveData<Resource<Common<PayRecordBean>>> {
        val action: () -> LiveData<ApiResponse<Common<PayRecordBean>>> =
            { netApi!!.getMoneyRecord(params.body()) }
        return NetWorkResource<Common<PayRecordBean>>(appExecutors, action).asLiveData()
    }
    fun addMoney(params: HashMap<String, out Any?>): LiveData<Resource<Common<Any>>> {
        val action: () -> LiveData<ApiResponse<Common<Any>>> = { netApi!!.addMoney(params.body()) }
        return NetWorkResource<Common<Any>>(appExecutors, action).asLiveData()
    }
    fun updateMoneys(params: HashMap<String, out Any?>): LiveData<Resource<Common<Any>>> {
        val action: () -> LiveData<ApiResponse<Common<Any>>> = { netApi!!.updateMoneys(params.body()) }
        return NetWorkResource<Common<Any>>(appExecutors, action).asLiveData()
    }
    fun getBackMoneyInfo(params: HashMap<String, out Any?>): LiveData<Resource<Common<RefundDetailBean>>> {
        val action: () -> LiveData<ApiResponse<Common<RefundDetailBean>>> =
            { netApi!!.getBackMoneyInfo(params.body()) }
        return NetWorkResource<Common<RefundDetailBean>>(appExecutors, action).asLiveData()
    }
    fun addBackMoney(params: HashMap<String, out Any?>): LiveData<Resource<Common<Any>>> {
        val action: () -> LiveData<ApiResponse<Common<Any>>> = { netApi!!.addBackMoney(params.body()) }
        return NetWorkResource<Common<Any>>(appExecutors, action).asLiveData()
    }
    fun searchClientList(
        string: String,
        params: HashMap<String, out Any?>
    ): LiveData<Resource<Common<ClientBean>>> {
        // The string argument goes first, ahead of the body, in the argument order of
        // CarSaleApi.searchClientList.
        val action: () -> LiveData<ApiResponse<Common<ClientBean>>> =
            { netApi!!.searchClientList(string, params.body()) }
        return NetWorkResource<Common<ClientBean>>(appExecutors, action).asLiveData()
    }
    /**
     * Returns an unexecuted Call that bypasses NetWorkResource and appExecutors. The caller must
     * execute or enqueue it. It uses getNormalApi, not the getLoadApi instance kept in netApi.
     */
    fun createOrderPic(params: HashMap<String, out Any?>): Call<BaseBean<String>> {
        // NetUtils.getNormalApi is asked for the API on every invocation, and netApi is never
        // touched here.
        return NetUtils.getNormalApi(CarSaleApi::class.java).createOrderPic(params.body())
    }
    // Works like createOrderPic, but its Call yields a raw OkHttp ResponseBody that the caller
    // must read and close.
    fun createSaleOrderPic(params: HashMap<String, out Any?>): Call<ResponseBody> {
        return NetUtils.getNormalApi(CarSaleApi::class.java).createSaleOrderPic(params.body())
    }

    // This block runs after the property initializers above, in declaration order, so appExecutors
    // already exists. It gives netApi its first value, which is why netApi can be declared without
    // an initializer.
    init {
        netApi = NetUtils.getLoadApi(false, CarSaleApi::class.java)
    }
}
