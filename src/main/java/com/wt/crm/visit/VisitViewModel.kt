/*
 * Exposes CRMApi's on-site visit requests to the UI as LiveData: sign customer, arrival, leaving,
 * remarks, sign-in log, sign-in photos and visit detail. Each method hands its HashMap unchanged
 * to one CRMApi call inside a new NetWorkResource running on appExecutors. It then returns that
 * resource's LiveData of Resource wrapping Common. The ViewModel keeps no request state of its
 * own. Its only shared members are the Retrofit service and the executors, both created once per
 * instance.
 */
package com.wt.crm.visit

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.crm.CRMApi
import com.wt.crm.visit.beans.ShowPhotoDetailBean
import com.wt.crm.visit.beans.VisitDetailBean
import com.wt.crm.visit.beans.VisitInfoBean
import com.wt.crm.visit.beans.VisitRecordBean

import java.util.HashMap

class VisitViewModel : ViewModel() {

    /**
     * Created at construction against NetUtils.BASE_URL. Every request method below goes through
     * this one proxy.
     */
    var netapi: CRMApi =
        NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false).create(CRMApi::class.java)
    /**
     * Passed to each NetWorkResource. Reassigning it changes only requests created afterwards.
     */
    var appExecutors: AppExecutors = AppExecutors()


    fun getSignCustomer(params:HashMap<String,Any>): LiveData<Resource<Common<VisitInfoBean>>> = NetWorkResource<Common<VisitInfoBean>>(appExecutors){
            netapi.getSignCustomer(params)

    }.asLiveData()

    /**
     * Returns the same VisitInfoBean shape as getSignCustomer, so one observer type can handle
     * both replies.
     */
    fun visitArrive(params:HashMap<String,Any>): LiveData<Resource<Common<VisitInfoBean>>> = NetWorkResource<Common<VisitInfoBean>>(appExecutors){
            netapi.visitArrive(params)

    }.asLiveData()

    /**
     * Uses Common<Any>, as do leaveRemarks, addSigninPhoto and updateSigninPhoto. The payload is
     * not modeled, so callers can rely only on the Common wrapper.
     */
    fun signinLeave(params:HashMap<String,Any>): LiveData<Resource<Common<Any>>> = NetWorkResource<Common<Any>>(appExecutors){
            netapi.signinLeave(params)

    }.asLiveData()

    fun leaveRemarks(params:HashMap<String,Any>): LiveData<Resource<Common<Any>>> = NetWorkResource<Common<Any>>(appExecutors){
            netapi.leaveRemarks(params)

    }.asLiveData()

    fun getSigninLog(params:HashMap<String,Any>):LiveData<Resource<Common<VisitRecordBean>>> = NetWorkResource<Common<VisitRecordBean>>(appExecutors) {

            netapi.getSigninLog(params)
    }.asLiveData()

    fun addSigninPhoto(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> = NetWorkResource<Common<Any>>(appExecutors) {
            netapi.addSigninPhoto(params)
    }.asLiveData()

    fun getSigninPhotoDetails(params: HashMap<String, Any>): LiveData<Resource<Common<ShowPhotoDetailBean>>> = NetWorkResource<Common<ShowPhotoDetailBean>>(appExecutors) {
            netapi.getSigninPhotoDetails(params)
    }.asLiveData()

    fun updateSigninPhoto(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> = NetWorkResource<Common<Any>>(appExecutors){
            netapi.updateSigninPhoto(params)

    }.asLiveData()

    fun getVisitDetail(body:HashMap<String,Any>):LiveData<Resource<Common<VisitDetailBean>>> = NetWorkResource<Common<VisitDetailBean>>(appExecutors){
            netapi.getVisitDetail(body)

    }.asLiveData()




}
