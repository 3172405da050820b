/*
 * Confirms arrival from the arrive popup: with no photo picked it only shows a toast; otherwise it
 * sends visitArrive and hands the result to InitPopArriveObserver.
 */
package com.wt.crm.visit.ui

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener2

class InitPopArriveListener(val activity: ClientVisitActivity) : OnConfirmListener2 {
  override fun onConfirm() {
    if (activity.daodaPop.iv_select.urls.size ==0) {
      ToastUtils.showShort("请先拍照再抵达")
    } else {
      // Urls are joined with commas, so [a, b] becomes "a,b".
      activity.visitArriveParams.pic = activity.daodaPop.iv_select.urls.takeIf { it.isNotEmpty() }
          ?.reduce { acc, s -> "$acc,${s}" }
      activity.visitVm.visitArrive(activity.visitArriveParams.params)
          .observe(activity, InitPopArriveObserver(this))
    }
  }
}
