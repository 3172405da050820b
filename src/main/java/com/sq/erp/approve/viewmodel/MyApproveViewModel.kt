/*
 * Supplies the approval list, approval types and approval details: the list is fetched again
 * whenever params changes, while types and details are requested once at construction.
 */
package com.sq.erp.approve.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.sq.erp.approve.model.ApprovTypeBean
import com.sq.erp.approve.model.ApproveBean
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.approve.model.ApproveParamsBean
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common

import java.util.HashMap

class MyApproveViewModel : ViewModel() {
    var params = MutableLiveData<ApproveParamsBean>()
    var mlist: LiveData<Common<List<ApproveBean>>> = Transformations.switchMap<
            ApproveParamsBean, Common<List<ApproveBean>>>(params) {
        // Reads params.value rather than the lambda argument, so a null value or a null params
        // field passes null to getApproveList.
        NetUtils.getApproveApi(false).getApproveList(params.value?.params)
    }

    var typeList = NetUtils.getApproveApi(false).appApplyTypeListPro()

    var approveDetailParams = HashMap<String, Any>()

    /**
     * approveDetailParams is still empty when this request is built.
     */
    var approveDetail =
        NetUtils.getApproveApi(false).appapplyDetails(approveDetailParams)


}
