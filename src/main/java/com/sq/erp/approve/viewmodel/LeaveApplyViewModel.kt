/*
 * Backs leave applications: leave types are requested once when the view model is created, and
 * each map set on params submits a leave through LeaveSubmitSource, with the reply exposed as
 * submitresult.
 */
package com.sq.erp.approve.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common

import java.util.HashMap

class LeaveApplyViewModel : ViewModel() {

    var leaveTypes = NetUtils.getApproveApi(false).leaveTypes()

    var params = MutableLiveData<HashMap<String, Any>>()
    var submitresult: LiveData<Common<String>> =
        Transformations.switchMap(params, LeaveSubmitSource)


}
