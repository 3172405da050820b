/*
 * Confirms leaving from the first leave popup: with no photo it only shows a toast. Otherwise it
 * builds the remark, comma-joined photo and signin_id params, sends signinLeave, and passes those
 * params on to InitPopLeaveCallback.
 */
package com.wt.crm.visit.ui

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver

class InitPopLeaveListener(val activity: ClientVisitActivity) : OnConfirmListener<String> {
  override fun onConfirm(s: String?) {
    if (activity.leavePop.iv_select.urls.size ==0) {
      ToastUtils.showShort("请先拍照再离开")
    } else {
      var leaveparams = HashMap<String, Any?>()
      leaveparams.put("remark", s)
      // photo urls are sent as one comma-separated string
      leaveparams.put("pic", activity.leavePop.iv_select.urls.takeIf { it.size !=0 }?.reduce {
          acc,
          s ->  "$acc,${s}"
      })
      Log.e("aaaa", "initPop(ClientVisitActivity.kt:77)-->>"+activity.visitArriveParams.signin_id)
      // Here signin_id and the leave request come from visitArriveParams, not from params as in
      // the second leave flow.
      leaveparams.put("signin_id", activity.visitArriveParams.signin_id)
      activity.visitVm.signinLeave(activity.visitArriveParams.params)
          .observe(activity, LoadingObserver(activity, true, InitPopLeaveCallback(this, leaveparams)))

    }

  }
}
