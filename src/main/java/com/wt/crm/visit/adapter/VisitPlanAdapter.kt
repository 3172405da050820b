/*
 * Binds each MutiClientBeanResult to a plan-client row showing name, contact with phone, and
 * address. It registers the upclient view as a child click for the host's item-child listener. The
 * delete view opens a confirm dialog: cancel closes the row's swipe menu, and confirm removes the
 * item from the adapter data, refreshes the list and then passes the item to onConfirm. onConfirm
 * is lateinit, so it must be assigned before any deletion is confirmed.
 */
package com.wt.crm.visit.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.view.MsgCenterDialog
import com.wt.crm.R
import com.wt.crm.visit.beans.MutiClientBeanResult

class VisitPlanAdapter : BaseQuickAdapter<MutiClientBeanResult, BaseViewHolder>(R.layout.item_visitplan_client) {
    lateinit var onConfirm: OnConfirmListener<MutiClientBeanResult>
    override fun convert(helper: BaseViewHolder?, item: MutiClientBeanResult?) {
        helper?.let {
            it.setText(R.id.tv_plan_name, item?.user_name)
                    .setText(R.id.tv_plan_contact, item?.contact + " " + item?.mobile_phone)
                    .setText(R.id.tv_plan_address, item?.address)
                    .addOnClickListener(R.id.tv_visitplan_upclient)
            //点击删除计划客户
            (it.getView(R.id.tv_visitplan_delete) as TextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    MsgCenterDialog.show(mContext, "贴心提醒", "确定要删除此客户吗？", "取消", "确定", object : MsgCenterDialog.MsgClickListener {
                        override fun cancel() {
                            //恢复侧划菜单
                            it.getView<EasySwipeMenuLayout>(R.id.esl).resetStatus()
                        }

                        override fun confirm() {
                            //删除列表数据
                            data.remove(item)
                            //刷新adapter
                            notifyDataSetChanged()
                            onConfirm.onConfirm(item)
                        }
                    })

                }
            })
        }

    }

}
