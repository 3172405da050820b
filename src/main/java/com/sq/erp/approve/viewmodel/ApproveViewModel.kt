/*
 * Sends approval-related form submissions and a reimbursement type lookup through the ApproveApi
 * service built from NetUtils.BASE_URL. Each public method wraps one API call in a new
 * NetWorkResource run on the shared appExecutors and returns its LiveData, so callers observe a
 * Resource wrapping the server's Common reply.
 */
package com.sq.erp.approve.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.example.github.repository.NetWorkResource
import com.sq.erp.beans.PublicSelectBean
import com.sq.erp.retrofit.api.ApproveApi
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource

import java.util.HashMap

class ApproveViewModel : ViewModel() {
    /**
     * Created once per view model, and every method below reuses this same service instance.
     */
    var netApi = NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false).create(ApproveApi::class.java)
    var appExecutors: AppExecutors = AppExecutors()


    /**
     * Each call builds a new NetWorkResource, so two calls give two separate LiveData objects
     * rather than sharing one.
     */
    fun submitOutWorkApply(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors) {
            netApi.submitOutWorkApply(params)
        }.asLiveData()
    }

    fun submitOutGoApply(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors) {
            netApi.submitOutGoApply(params)
        }.asLiveData()
    }


    fun submitAccountApply(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors) {
            netApi.submitAccountApply(params)
        }.asLiveData()
    }

    fun appApplyActivity(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors) {
            netApi.appApplyActivity(params)
        }.asLiveData()
    }

    fun reimburseTypeList(): LiveData<Resource<Common<List<PublicSelectBean>>>> {
        return NetWorkResource(appExecutors) {
            netApi.reimburseTypeList()
        }.asLiveData()
    }

}
