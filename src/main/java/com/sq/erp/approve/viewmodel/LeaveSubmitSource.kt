/*
 * Turns a leave-form map into an addLeave request on the approve API and returns its LiveData.
 * LeaveApplyViewModel switches to it whenever its params change.
 */
package com.sq.erp.approve.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common

import java.util.HashMap

internal object LeaveSubmitSource : Function<HashMap<String, Any>, LiveData<Common<String>>> {
    override fun apply(parmas: HashMap<String, Any>): LiveData<Common<String>> {
        return NetUtils.getApproveApi(false).addLeave(parmas)
    }
}
