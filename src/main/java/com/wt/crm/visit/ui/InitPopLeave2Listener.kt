package com.wt.crm.visit.ui

import android.util.Log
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
      Log.e("aaaa", "initPop(ClientVisitActivity.kt:77)-->>"+activity.visitArriveParams.signin_id)
      leaveparams.put("signin_id", activity.visitArriveParams.signin_id)
      // This request uses params_2, which must be set before confirm or !! throws. signin_id still
      // comes from visitArriveParams.
      activity.visitVm.signinLeave(activity.params!!.params)
          .observe(activity, LoadingObserver(activity, true, InitPopLeave2Callback(this, leaveparams)))

    }

  }
}
