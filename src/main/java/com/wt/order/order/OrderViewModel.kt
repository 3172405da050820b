/*
 * Exposes each OrderApi endpoint to the screens as LiveData of Resource. Every method hands its
 * Retrofit call to NetWorkResource as a lambda, together with the executors, and returns that
 * resource's asLiveData(). The call is made only when NetWorkResource runs the lambda. Map
 * parameters pass through body(), so callers can build them with nullable or narrower value types.
 */
package com.wt.order.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.order.order.bean.BrandBean
import com.wt.order.order.bean.GoodsBean
import com.wt.order.order.bean.GoodsUpdateBean
import com.wt.order.order.bean.TagBean
import com.wt.order.order.bean.TypeBean
import com.wt.order.order.bean.UnitBean
import java.util.HashMap
import okhttp3.RequestBody

/** Callers build a body as a map of Any, of Any? or of String; the converter writes each alike. */
@Suppress("UNCHECKED_CAST")
private fun <V> HashMap<String, out Any?>.body() = this as HashMap<String, V>

class OrderViewModel: ViewModel() {
    // One API instance is created with the ViewModel and shared by all of its methods.
    var orderApi: OrderApi = NetUtils.getLoadApi(false, OrderApi::class.java) as OrderApi
    // Each ViewModel creates its own executors and passes them to every NetWorkResource it builds.
    var appExecutors = AppExecutors()

    fun getBrandList(): LiveData<Resource<Common<BrandBean>>> {
        return NetWorkResource(appExecutors,{orderApi.getbrandList()}).asLiveData()
    }

    // Builds a new NetWorkResource on every call, so repeated calls never share a resource.
    fun addbrand(params: HashMap<String, out Any?>): LiveData<Resource<Common<Any>>> {
        // body() only changes the map's static type; generics are erased, so the same map object
        // reaches Retrofit, null values included.
        return NetWorkResource(appExecutors,{orderApi.addbrand(params.body())}).asLiveData()
    }


    fun allCategory(params: HashMap<String, out Any?>): LiveData<Resource<Common<TypeBean>>> {
        return NetWorkResource(appExecutors,{orderApi.allCategory(params.body())}).asLiveData()
    }
    fun commonCategory(params: HashMap<String, out Any?>): LiveData<Resource<Common<TypeBean>>> {
        return NetWorkResource(appExecutors,{orderApi.commonCategory(params.body())}).asLiveData()
    }
    fun seekCategory(params: HashMap<String, out Any?>): LiveData<Resource<Common<TypeBean>>> {
        return NetWorkResource(appExecutors,{orderApi.seekCategory(params.body())}).asLiveData()
    }

    fun getUnit(): LiveData<Resource<Common<UnitBean>>> {
        return NetWorkResource(appExecutors,{orderApi.getUnit()}).asLiveData()
    }

    fun addUnit(params: HashMap<String, out Any?>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors,{orderApi.addUnit(params.body())}).asLiveData()
    }

    // The body is captured by the lambda as given and, unlike the map calls, needs no cast.
    fun manageGoods(body: RequestBody): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors,{orderApi.manageGoods(body)}).asLiveData()
    }

    fun getTagList(): LiveData<Resource<Common<TagBean>>>{
        return NetWorkResource(appExecutors,{orderApi.getTagList()}).asLiveData()
    }

    fun getGoodsList(params: HashMap<String, out Any?>): LiveData<Resource<Common<GoodsBean>>> {
        return NetWorkResource(appExecutors,{orderApi.getGoodsList(params.body())}).asLiveData()
    }
    fun updateGoods(params: HashMap<String, out Any?>): LiveData<Resource<Common<Any>>>{
        return NetWorkResource(appExecutors,{orderApi.updateGoods(params.body())}).asLiveData()
    }
    fun getUpdateGoods(params: HashMap<String, out Any?>): LiveData<Resource<Common<GoodsUpdateBean>>>{
        return NetWorkResource(appExecutors,{orderApi.getUpdateGoods(params.body())}).asLiveData()
    }
}
