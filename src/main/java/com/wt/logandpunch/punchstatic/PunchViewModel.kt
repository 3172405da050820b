/*
 * Turns the attendance statistics calls into observable Resource streams by handing each API call,
 * with a shared AppExecutors, to NetWorkResource.
 */
package com.wt.logandpunch.punchstatic

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.logandpunch.model_log.entity.PunchDetailBean
import com.wt.logandpunch.model_log.entity.PunchStaticBean
import java.util.HashMap

class PunchViewModel :ViewModel(){
    /**
     * Retrofit proxy built once per view model instance and shared by both methods.
     */
    var punchApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL,false).create(PunchStaticApi::class.java)
    var appExecutors: AppExecutors = AppExecutors()

    /**
     * Each call wraps a fresh NetWorkResource around the list request with the caller's params and
     * returns its LiveData, so callers observe the result of that call.
     */
    fun getPunchStatic(params: HashMap<String,Any>): LiveData<Resource<Common<PunchStaticBean>>> = NetWorkResource(appExecutors){
        punchApi.getPunchStaticList(params)
    }.asLiveData()

    fun getPunchDetail(params: HashMap<String,Any>): LiveData<Resource<Common<PunchDetailBean>>> = NetWorkResource(appExecutors){
        punchApi.getPunchDetail(params)
    }.asLiveData()

}
