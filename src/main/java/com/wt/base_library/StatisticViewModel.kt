/*
 * Exposes statistic network requests to the UI as LiveData. Each method wraps one StatisticApi
 * call in a NetWorkResource built with the shared appExecutors and returns its asLiveData() stream
 * of Resource<Common<...>> values. Two API instances come from NetUtils.getLoadApi, one created
 * with false and one with true. login and getPermissiontree use the true instance, and every other
 * call uses the false one. Callers pass request parameters as a HashMap that goes straight to the
 * API method, while the permission tree and CRM person calls send an empty map.
 */
package com.wt.base_library

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.google.gson.JsonObject
import com.wt.base_library.bean.Common
import com.wt.base_library.bean.GoodsTypeBean
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.bean.NewGoodsTypeBean
import com.wt.base_library.bean.PermissionBean
import com.wt.base_library.bean.StatisPersonBean
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.base_library.retrofit.api.StatisticApi

class StatisticViewModel : ViewModel() {
    var appExecutors: AppExecutors = AppExecutors()
    /**
     * Both API objects are created once per ViewModel instance and reused by every request method.
     */
    var netApi = NetUtils.getLoadApi(false, StatisticApi::class.java)
    var netApiMi = NetUtils.getLoadApi(true, StatisticApi::class.java)
    fun categoryall(params: HashMap<String, Any>): LiveData<Resource<Common<GoodsTypeBean>>> {
        // The API call sits inside the createCall lambda, so NetWorkResource decides when to run
        // it. Each call to this method builds a new resource and a new LiveData.
        return NetWorkResource(appExecutors, createCall = {
            netApi.categoryall(params)
        }).asLiveData()
    }

    fun commonCategory(params: HashMap<String, Any>): LiveData<Resource<Common<GoodsTypeBean>>> {
        return NetWorkResource(appExecutors, createCall = {
            netApi.commonCategory(params)
        }).asLiveData()
    }

    fun insertCategory(params: HashMap<String, Any>): LiveData<Resource<Common<NewGoodsTypeBean>>> {
        return NetWorkResource(appExecutors, createCall = {
            netApi.insertCategory(params)
        }).asLiveData()
    }

    /**
     * Unlike most methods here, login goes through netApiMi, the instance created with true.
     */
    fun login(hashMap: HashMap<String, Any>): LiveData<Resource<Common<LoginBean>>> {
        return NetWorkResource(appExecutors, createCall = {
            netApiMi.login(hashMap)
        }).asLiveData()
    }

    fun getToken(params: HashMap<String, Any>): LiveData<Resource<Common<JsonObject>>> {
        return NetWorkResource(appExecutors, createCall = {
            netApi.getToken(params)
        }).asLiveData()
    }

    /*
* 获取角色权限树
* */
    fun getPermissiontree(): LiveData<Resource<Common<MutableList<PermissionBean>>>> {
        // The request takes no caller parameters, so an empty map is sent, and it uses netApiMi
        // like login.
        return NetWorkResource(appExecutors, createCall = {
            netApiMi.getPermissiontree(HashMap())
        }).asLiveData()
    }

    fun getAllPersonByCRM(): LiveData<Resource<Common<StatisPersonBean>>> {
        // This call sends an empty parameter map through netApi.
        return NetWorkResource(appExecutors, createCall = {
            netApi.getAllPersonByCRM(HashMap())
        }).asLiveData()
    }
}
