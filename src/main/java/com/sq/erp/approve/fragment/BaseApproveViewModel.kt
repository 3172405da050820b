/*
 * Holds the approval screens' data streams: the type list request is created once with the
 * ViewModel. Each new body posted to goodsApplyParams starts a fresh appApplySimple request
 * through switchMap, and goodsApplyResult then follows only that newest request.
 */
package com.sq.erp.approve.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.android.example.github.repository.NetWorkResource
import com.sq.erp.beans.ApproveListParams
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors

import okhttp3.RequestBody

class BaseApproveViewModel: ViewModel() {
    var typeList = NetUtils.getApproveApi(false).applyTypeList()
    var params = MutableLiveData<ApproveListParams>()

    //商品申请单simple
    var goodsApplyParams = MutableLiveData<RequestBody>()
    var goodsApplyResult: LiveData<Common<String>> = Transformations.switchMap(goodsApplyParams) {
        NetUtils.getApproveApi(false).appApplySimple(it)
    }

    var appExecutors : AppExecutors
    init {
        appExecutors = AppExecutors()
    }
    /**
     * Each call builds a new NetWorkResource on this ViewModel's executors and returns its own
     * LiveData.
     */
    fun addOrUpdateExpense(url : String,params : HashMap<String,Any?>) = NetWorkResource(
        appExecutors,
        createCall = {
            NetUtils.getApproveApiLoad(false).addOrUpdateExpense(url,params)
        }
    ).asLiveData()


}
