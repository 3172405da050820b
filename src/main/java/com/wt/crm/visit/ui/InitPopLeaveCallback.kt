/*
 * Chains two steps on the listener's activity: invoke starts the leaveRemarks request with the
 * parameters given at construction, and the inner done callback, which reaches the same activity
 * through the outer instance, runs when that request answers.
 */
package com.wt.crm.visit.ui

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.retrofit.LoadingObserver

/**
 * Runs once signinLeave has answered for the leave popup (leavePop): sends the leave remark and
 * photos (leaveRemarks), then closes the popup and reloads the visit state.
 */
class InitPopLeaveCallback(
    val listener: InitPopLeaveListener,
    val leaveparams: HashMap<String, Any?>
) : (Any) -> Unit {
  /**
   * The passed result is ignored. leaveRemarks is sent only from here, once the signinLeave
   * observer invokes this.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(it: Any) {
    // The unchecked cast only changes the map's static type; the done callback runs once this
    // LoadingObserver passes on the answer.
    listener.activity.visitVm.leaveRemarks(leaveparams as HashMap<String, Any>).observe(listener.activity, LoadingObserver(listener.activity, true, InitPopLeaveDoneCallback()))
  }

  inner class InitPopLeaveDoneCallback : (Any) -> Unit {
    override fun invoke(it: Any) {
      listener.activity.leavePop.dismiss()
      ToastUtils.showShort("离开成功")
      // The visit is over: the screen reloads the client's visit state.
      listener.activity.getClientState()
    }
  }
}
