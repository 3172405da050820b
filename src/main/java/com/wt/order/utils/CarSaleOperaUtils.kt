/*
 * Opens the right refund screen for a car-sale order, and voids or deletes the order, through
 * static helpers in a companion object that share one view model. updateCarSale picks its flow by
 * status: the void status asks for a reason in a popup, and any other status asks for confirmation
 * in a dialog. Either flow posts order_sn and status through the shared view model. It then
 * watches the result with a loading observer tied to the context, and finally calls the caller's
 * listener with an empty string.
 */
package com.wt.order.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.bean.Common
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.BaseResonPop
import com.wt.base_library.view.MsgCenterDialog
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.bean.CarSaleListBean
import com.wt.order.carorder.bean.CarSaleListResult
import com.wt.order.carorder.payrecord.NewRefundActivity
import com.wt.order.carorder.payrecord.RefundDetailActivity

class CarSaleOperaUtils {

    companion object {
        /**
         * One view model instance, created with the companion and reused by every call from any
         * screen.
         */
        var vm: CarOrderViewModel =
            CarOrderViewModel()

        fun refund(context: Context, item: CarSaleListResult?) {
            // A null item falls to the else branch, which starts the detail screen with a null
            // return_sn extra.
            if (item != null && item.refund_status == 1) {//第一次退款
                context.startActivity(
                    Intent(context, NewRefundActivity::class.java).putExtra(
                        "item", item
                    )
                )
            } else {//多次退款
                context.startActivity(
                    Intent(context, RefundDetailActivity::class.java).putExtra(
                        "return_sn", item?.return_sn
                    )
                )
            }
        }

        fun updateCarSale(
            context: Context, item: CarSaleListResult?, status: Int,
            confirmListener: OnConfirmListener<String>
        ) {
            // Any status other than the void status takes the delete path, whatever its value.
            if (status == CarSaleStateEnum.INVALID.status) {
                var pop: BaseResonPop? = null
                // Declared before assignment so the confirm callback below can reference the popup
                // and dismiss it.
                pop = BaseResonPop(
                    context, "确认作废车销单?", "", object : OnConfirmListener<String> {
                        override fun onConfirm(t: String) {
                            // An empty reason shows a toast and returns, leaving the popup open
                            // for another try.
                            if (TextUtils.isEmpty(t)) {
                                ToastUtils.showShort("请输入作废原因")
                                return
                            } else {

                                var map = HashMap<String, Any?>()
                                map.put("order_sn", item?.order_sn)
                                map.put("status", status)
                                map.put("reason_close", t)
                                // The context must also be a LifecycleOwner; the cast throws for
                                // any other context.
                                vm.delCarSale(map).observe(
                                    context as LifecycleOwner,
                                    LoadingObserver<CarSaleListBean>(
                                        context,
                                        true,
                                        {
                                            pop?.run {
                                                dismiss()
                                            }
                                            confirmListener.onConfirm("")
                                        })
                                );
                            }
                        }
                    })
                pop.run {
                    showPopupWindow()
                }
            } else {//删除
                // Cancel does nothing; only confirm sends the request, and it carries no
                // reason_close field.
                MsgCenterDialog.show(
                    context,
                    "贴心提醒",
                    "确认删除车销单",
                    object : MsgCenterDialog.MsgClickListener {
                        override fun cancel() {

                        }

                        override fun confirm() {
                            var map = HashMap<String, Any?>()
                            map.put("order_sn", item?.order_sn)
                            map.put("status", status)
                            vm.delCarSale(map).observe(
                                context as LifecycleOwner,
                                LoadingObserver<CarSaleListBean>(
                                    context,
                                    true,
                                    {
                                        confirmListener.onConfirm("")

                                    })
                            );
                        }


                    })
            }

        }
    }

}
