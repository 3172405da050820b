/*
 * Shows one refund record of a purchase return and lets the user void it. initView fetches the
 * ReturnDetailViewModel and the required Details extra, then wires the void button. initData uses
 * the lateinit fields set there: it requests the first page of the return's pay list and fills the
 * views from its first entry. Voiding asks for confirmation in a dialog and calls canalRecord. On
 * success it posts a ReturnEvent and closes with RESULT_OK.
 */
package com.wt.purchase.ui.returndetail

import android.app.Activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.MsgCenterDialog
import com.wt.purchase.R
import com.wt.purchase.bean.Details
import com.wt.purchase.bean.ReturnEvent

import kotlinx.android.synthetic.main.activity_returnpay_detail.*

import org.greenrobot.eventbus.EventBus

class ReturnPayDetailActivity: BasActivity() {
    lateinit var vm: ReturnDetailViewModel
    /**
     * Holds the activity so observe calls made inside the dialog listener's anonymous object can
     * still pass the activity as lifecycle owner.
     */
    lateinit var inst: LifecycleOwner
    /**
     * Stays at its initial value until the pay list loads in initData; the void request sends
     * whatever it holds when confirm runs.
     */
    var return_Order_id = ""
    lateinit var detail: Details
    override fun initLayout(): Int {
        return R.layout.activity_returnpay_detail
    }

    override fun initView() {
        initToolBar("退款记录")
        inst =this
        vm = ViewModelProviders.of(this).get(ReturnDetailViewModel::class.java)
        // The !! makes a launch without a "detail" parcelable extra throw here instead of
        // continuing with null.
        detail  = intent.getParcelableExtra("detail")!!
        initClick()
    }
    private fun initClick(){
        btn_paydetail_del.setOnClickListener {
            MsgCenterDialog.show(this, "贴心提醒","是否作废此条退款记录","取消","确定",object : MsgCenterDialog.MsgClickListener{
                override fun confirm() {
                    var map = HashMap<String,Any>()
                    // The record id and the parent return id both go in the request; a null
                    // detail.id makes !! throw.
                    map["id"] = detail.id!!
                    map["return_order_id"] = return_Order_id
                    vm.canalRecord(map).observe(inst,LoadingObserver(context,true,{
                        ToastUtils.showShort("已作废")
                        // Subscribers learn which record was voided, and RESULT_OK tells the
                        // starting activity something changed before this screen closes.
                        EventBus.getDefault().post(ReturnEvent(detail.id.toString()))
                        setResult(Activity.RESULT_OK)
                        finish()
                    }))
                }

                override fun cancel() {

                }

            })
        }
    }

    override fun initData() {
        var map = HashMap<String,Any>()
        map["page"] = 1
        // The Details id is sent here as the return order id, while voiding sends the same id as
        // the record id.
        map["return_order_id"] = detail.id!!
        map["limit"] = 10
        vm.getReturnPayList(map).observe(inst,LoadingObserver(context,true,{
            // Only element 0 of the first page, which holds up to 10 entries, is shown.
            var bean = it[0]
            bean?.let {bean->
                tv_paydetail_money.text = bean.real_return.toString()
                tv_paydetail_number.text = "退款流水号：${bean.serial_number}"
                tv_paydetail_time.text = "退款时间：${bean.create_time}"
                tv_paydetail_paid.text = "退款金额：${bean.real_return}"
                tv_paydetail_nopay.text ="退款方式：${bean.return_way}"
                tv_paydetail_type.text = "收款账号：${bean.account}"
                tv_paydetail_account.text = "退款状态：已退款"
                return_Order_id = bean.return_order_id.toString()
            }

        }))
    }
}
