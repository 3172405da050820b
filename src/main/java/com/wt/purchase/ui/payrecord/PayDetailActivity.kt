/*
 * Shows the details of one payment record and lets the user void it. The record arrives as a
 * Parcelable extra under "payrecord" and is kept in paydetail. initData fills the text rows, the
 * account rows and the attachment grid from it. Pressing the delete button opens a confirm dialog.
 * On confirm, the record id is sent to PayViewModel.delPurchaseRecord. On success, the button is
 * hidden and a PurchaseEvent carrying the order id is posted on the default EventBus.
 */
package com.wt.purchase.ui.payrecord

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.ViewShowUtils
import com.wt.base_library.view.MsgCenterDialog
import com.wt.purchase.R
import com.wt.purchase.bean.Annex
import com.wt.purchase.bean.PurchaseEvent
import com.wt.purchase.bean.X
import kotlinx.android.synthetic.main.activity_pay_detail.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class PayDetailActivity : BasActivity() {
    /**
     * Assigned only in initData and read later by the confirm callback, so a confirm before
     * initData throws UninitializedPropertyAccessException.
     */
    lateinit var paydetail: X
    lateinit var vm: PayViewModel
    /**
     * Inside the anonymous dialog listener, this refers to the listener, so the activity is kept
     * here as the LifecycleOwner for observe.
     */
    lateinit var inst: LifecycleOwner
    override fun initLayout(): Int {
        return R.layout.activity_pay_detail
    }

    override fun initView() {
        initToolBar("付款记录详情")
        inst = this
        vm = ViewModelProviders.of(this).get(PayViewModel::class.java)
        initClick()
    }

    private fun initClick() {
        btn_paydetail_del.setOnClickListener {
            MsgCenterDialog.show(
                this@PayDetailActivity,
                "贴心提醒",
                "是否作废此收款记录",
                "取消",
                "确定",
                object : MsgCenterDialog.MsgClickListener {
                    override fun cancel() {
                    }

                    override fun confirm() {
                        val map = HashMap<String, Any>()
                        // The non-null assertion throws if the record has no id, and then no
                        // request is sent.
                        map["id"] = paydetail.id!!
                        vm.delPurchaseRecord(map).observe(
                            inst,
                            LoadingObserver(context, true) {
                                ToastUtils.showShort("已作废")
                                btn_paydetail_del.visibility = View.GONE
                                EventBus.getDefault()
                                    .post(PurchaseEvent(paydetail.order_id.toString()))
                            })
                    }

                })


        }
    }

    override fun initData() {
        // Throws NullPointerException if the extra is missing.
        paydetail = intent.getParcelableExtra("payrecord")!!
        tv_paydetail_money.text = paydetail.pay_money.toString()
        tv_paydetail_number.text = "支付流水号：${paydetail.serial_number}"
        tv_paydetail_time.text = "付款时间：${paydetail.create_time}"
        tv_paydetail_paid.text = "已付金额：${paydetail.pay_money}"
        tv_paydetail_nopay.text = "待付金额：${paydetail.leave_money}"
        // Only codes 1 to 4 are mapped; any other code leaves the type text as the layout sets it.
        when (paydetail.pay_type) {
            1 -> tv_paydetail_type.text = "付款方式：支付宝"
            2 -> tv_paydetail_type.text = "付款方式：微信"
            3 -> tv_paydetail_type.text = "付款方式：银行卡"
            4 -> tv_paydetail_type.text = "付款方式：现金"

        }
        // Code 4 is cash, which has no accounts, so both account rows are hidden.
        if (paydetail.pay_type != 4) {
            tv_paydetail_account.text = "付款账号：${paydetail.pay_account}"
            tv_paydetail_receaccount.text = "收款账号：${paydetail.collection_account}"
        } else {
            tv_paydetail_account.visibility = View.GONE
            tv_paydetail_receaccount.visibility = View.GONE
        }
        tv_paydetail_remark.text = "备        注：${paydetail.remarks}"
        ViewShowUtils.nullGone(paydetail.pay_account, tv_paydetail_account)
        ViewShowUtils.nullGone(paydetail.collection_account, tv_paydetail_receaccount)
        ViewShowUtils.nullGone(paydetail.remarks, tv_paydetail_remark)
        tv_paydetail_status.text = "状        态：已付款"
        // annex holds a JSON array of Annex; the TypeToken keeps the generic list type for Gson.
        if (!TextUtils.isEmpty(paydetail.annex)) {
            gp.visibility = View.VISIBLE
            imgselect.mAdapter.setIsSelect(false)
            Log.e("aaaa", "-initData(PayDetailActivity.kt:64)>>" + paydetail.annex)
            val annex: MutableList<Annex> =
                Gson().fromJson<MutableList<Annex>>(paydetail.annex, object : TypeToken<MutableList<Annex>>() {}.type)
            imgselect.urls.addAll(annex.map {
                Log.e("aaaa", "-initData(PayDetailActivity.kt:72)>>" + it.fileUrl)
                it.fileUrl.toString()
            })
            // The urls list is changed in place, so the adapter must be told to redraw.
            imgselect.mAdapter.notifyDataSetChanged()
        }
        // A record already marked 1 cannot be voided again, so the button is hidden.
        if (paydetail.is_delete == 1) {
            btn_paydetail_del.visibility = View.GONE
        }
    }
}
