package com.wt.crm.visit.ui

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver

class InitPopLeave2Listener(val activity: ClientVisitActivity) : OnConfirmListener<String> {
  override fun onConfirm(s: String?) {
    if (activity.leavePop2.iv_select.urls.size ==0) {
      ToastUtils.showShort("请先拍照再离开")
    } else {
      var leaveparams = HashMap<String, Any?>()
      leaveparams.put("remark", s)
      // photo urls are sent as one comma-separated string
      leaveparams.put("pic", activity.leavePop2.iv_select.urls.takeIf { it.size !=0 }?.reduce {
          acc,
          s ->  "$acc,${s}"
      })
      // The remarks belong to the visit being left, the one of params (set before this popup opens).
      leaveparams.put("signin_id", activity.params!!.signin_id)
      activity.visitVm.signinLeave(activity.params!!.params)
          .observe(activity, LoadingObserver(activity, true, InitPopLeave2Callback(this, leaveparams)))

    }

  }
}
