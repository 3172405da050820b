/*
 * Asks the user to confirm one of four order actions, then sends the matching view-model request
 * and reports back through the caller's listener. Closing a purchase order or a return order first
 * shows an EdittextPop whose entered text becomes the closed_reason field. Confirming payment and
 * deleting a return use a yes/no MsgCenterDialog instead. Each path builds a parameter map keyed
 * by id and observes the view model's result with a LoadingObserver bound to the given lifecycle
 * owner. That observer then calls the listener with an empty string.
 */
package com.wt.purchase.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.MsgCenterDialog
import com.wt.purchase.bean.PurchaseEvent
import com.wt.purchase.ui.orderlist.OrderListViewModel
import com.wt.purchase.ui.returndetail.ReturnDetailViewModel
import com.wt.purchase.views.EdittextPop
import org.greenrobot.eventbus.EventBus

class PurchaseOperateUtils {
    companion object {

        //关闭采购单
        fun closePurchase(
            context: Context,
            id: Int,
            vm: OrderListViewModel,
            lifecycleOwner: LifecycleOwner,
            onconfirm: OnConfirmListener<String>
        ) {
            val pop = EdittextPop(context, object : OnConfirmListener<String> {
                override fun onConfirm(s: String?) {
                    // The map allows null values because the popup may hand back a null reason;
                    // the cast on the next line keeps that null rather than filtering it out.
                    val map = HashMap<String, Any?>()
                    map["closed_reason"] = s
                    map["id"] = id
                    vm.closePurchaseOrder(map as HashMap<String, Any>).observe(lifecycleOwner, LoadingObserver(context, true) {
                        onconfirm.onConfirm("")
                        // Only this action posts on the default EventBus, carrying the id as text,
                        // and it does so after the caller has already been notified.
                        EventBus.getDefault().post(PurchaseEvent(id.toString()))
                    })
                }
            })
            // The hint is set before the popup is shown, and nothing is sent until the user
            // confirms the popup.
            pop.setHint("确定关闭交易？请输入原因")
            pop.showPopupWindow()
        }

        //关闭退单
        fun closeReturnPurchaseOrde(
            context: Context,
            id: Int,
            order_id: Int,
            vm: ReturnDetailViewModel,
            lifecycleOwner: LifecycleOwner,
            onconfirm: OnConfirmListener<String>
        ) {
            val pop = EdittextPop(context, object : OnConfirmListener<String> {
                override fun onConfirm(s: String?) {
                    val map = HashMap<String, Any?>()
                    map["closed_reason"] = s
                    map["id"] = id
                    // A return is closed by its own id plus the id of the order it belongs to,
                    // both sent alongside the reason.
                    map["order_id"] = order_id
                    vm.closeReturnPurchaseOrde(map as HashMap<String, Any>)
                        .observe(lifecycleOwner, LoadingObserver(context, true) {
                            onconfirm.onConfirm("")
                        })
                }

            })
            pop.setHint("确定关闭退单？请输入原因")
            pop.showPopupWindow()
        }

        //确认收款
        fun fixReturn(
            context: Context,
            id: Int,
            vm: ReturnDetailViewModel,
            lifecycleOwner: LifecycleOwner,
            onconfirm: OnConfirmListener<String>
        ) {
            MsgCenterDialog.show(context, "贴心提示", "是否确认收款", object : MsgCenterDialog.MsgClickListener {
                override fun confirm() {
                    val map = HashMap<String, Any>()
                    map["id"] = id
                    vm.fixReturn(map).observe(lifecycleOwner, LoadingObserver(context, true) {
                        onconfirm.onConfirm("")
                    })
                }

                // Cancel is empty, so no request is made and the listener is never called.
                override fun cancel() {
                }
            })
        }

        //删除退单
        fun delPurchaseReturnOrder(
            context: Context,
            id: Int,
            vm: ReturnDetailViewModel,
            lifecycleOwner: LifecycleOwner,
            onconfirm: OnConfirmListener<String>
        ) {
            MsgCenterDialog.show(context, "贴心提示", "确认删除退单", object :
                MsgCenterDialog.MsgClickListener {
                override fun confirm() {
                    val map = HashMap<String, Any>()
                    map["id"] = id
                    vm.delPurchaseReturnOrder(map)
                        .observe(lifecycleOwner, LoadingObserver(context, true) {
                            onconfirm.onConfirm("")
                        })
                }

                // As with payment confirmation, declining sends nothing and leaves the listener
                // uncalled.
                override fun cancel() {
                }
            })
        }


    }
}
