/*
 * Serves as the callback of the signinLeave observation in InitPopLeave2Listener. It posts the
 * stored remark, photo and signin_id params through leaveRemarks, and its inner callback dismisses
 * leavePop2 and shows a toast.
 */
package com.wt.crm.visit.ui

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.retrofit.LoadingObserver

class InitPopLeave2Callback(
    val listener: InitPopLeave2Listener,
    val leaveparams: HashMap<String, Any?>
) : (Any) -> Unit {
  override fun invoke(it: Any) {
    listener.activity.visitVm.leaveRemarks(leaveparams as HashMap<String, Any>).observe(listener.activity, LoadingObserver(listener.activity,true, InitPopLeaveDoneCallback()))

  }

  inner class InitPopLeaveDoneCallback : (Any) -> Unit {
    override fun invoke(it: Any) {
      listener.activity.leavePop2.dismiss()
      ToastUtils.showShort("离开成功")
    }
  }
}
