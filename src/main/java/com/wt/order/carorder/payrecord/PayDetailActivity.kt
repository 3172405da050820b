/*
 * Shows one payment record passed in the launching Intent under "payrecord" and lets the user
 * change its status from a single button. initData fills the text rows, hides account rows for
 * cash or absent values, and loads attached images from a JSON list. initView labels the button
 * from pay_status and wires its click. Confirming the dialog sends the record id, a new pay_status
 * and relate_sn through CarOrderViewModel.updateMoneys, then either relabels the button in place
 * or closes the screen. Both init methods read the same extra into paydetail, so whichever runs
 * first leaves the field ready for the other.
 */
package com.wt.order.carorder.payrecord

import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.ViewShowUtils
import com.wt.base_library.view.ImageSelectView
import com.wt.base_library.view.MsgCenterDialog
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.bean.Annex
import com.wt.order.carorder.bean.PayRecordResult

class PayDetailActivity : BasActivity() {
    lateinit var paydetail: PayRecordResult

    var vm: CarOrderViewModel = CarOrderViewModel()
    override fun initLayout(): Int = R.layout.activity_pay_detail

    override fun initData() {
        // The !! throws when the extra is absent, and the cast throws when it holds some other
        // Parcelable type.
        paydetail = intent.getParcelableExtra<Parcelable>("payrecord")!! as PayRecordResult
        findViewById<TextView>(R.id.tv_paydetail_money).text =
            MyUtils.moneyFormat(paydetail.amount)
        findViewById<TextView>(R.id.tv_paydetail_number).text = "支付流水号：${paydetail.serial_number}"
        findViewById<TextView>(R.id.tv_paydetail_time).text = "收款时间：${paydetail.create_time}"
        findViewById<TextView>(R.id.tv_paydetail_paid).text = "已收金额：${paydetail.receiveMoney}"
        findViewById<TextView>(R.id.tv_paydetail_nopay).text = "待收金额：${paydetail.waitMoney}"
        // A pay_kind outside 1 to 4 matches no branch, so the type row keeps whatever text the
        // layout gives it.
        when (paydetail.pay_kind) {
            2 -> //微信
            {
                findViewById<TextView>(R.id.tv_paydetail_type).text = "收款方式：微信"
            }
            1 -> //支付宝
            {
                findViewById<TextView>(R.id.tv_paydetail_type).text = "收款方式：支付宝"
            }
            3 -> //银行卡
            {
                findViewById<TextView>(R.id.tv_paydetail_type).text = "收款方式：银行卡"
            }
            4 -> //现金
            {
                findViewById<TextView>(R.id.tv_paydetail_type).text = "收款方式：现金"
            }
        }
        // For cash (4) both account rows are hidden outright. For other kinds the rows get text
        // here and still pass through the nullGone calls below.
        if (paydetail.pay_kind == 4) {
            findViewById<TextView>(R.id.tv_paydetail_account).visibility = View.GONE
            findViewById<TextView>(R.id.tv_paydetail_receaccount).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_paydetail_account).text =
                "付款账号：${paydetail.pay_number}"
            findViewById<TextView>(R.id.tv_paydetail_receaccount).text =
                "收款账号：${paydetail.rc_number}"
        }
        findViewById<TextView>(R.id.tv_paydetail_remark).text = "备        注：${paydetail.remark}"
        //是否为空进行隐藏
        ViewShowUtils.nullGone(paydetail.pay_number, findViewById(R.id.tv_paydetail_account))
        ViewShowUtils.nullGone(paydetail.rc_number, findViewById(R.id.tv_paydetail_receaccount))
        ViewShowUtils.nullGone(paydetail.remark, findViewById(R.id.tv_paydetail_remark))
        // This status text is fixed and does not follow pay_status.
        findViewById<TextView>(R.id.tv_paydetail_status).text = "状        态：已付款"
        // moneys_annex holds a JSON array of Annex objects. Only each fileUrl is added to the
        // image view, and its adapter is set to non-selecting first.
        if (!TextUtils.isEmpty(paydetail.moneys_annex)) {
            findViewById<Group>(R.id.gp).visibility = View.VISIBLE
            findViewById<ImageSelectView>(R.id.imgselect).mAdapter.setIsSelect(false)
            val img: MutableList<Annex> =
                Gson().fromJson<List<Annex>>(paydetail.moneys_annex,
                    object : TypeToken<List<Annex>>() {}.type) as MutableList<Annex>
            findViewById<ImageSelectView>(R.id.imgselect).urls.addAll(img.map {
                Log.e("aaaa", "-initData(PayDetailActivity.kt:72)>>" + it.fileUrl)
                "${it.fileUrl}"
            })
            // The urls list is filled directly, so the adapter is refreshed once afterwards.
            findViewById<ImageSelectView>(R.id.imgselect).mAdapter.notifyDataSetChanged()
        }

    }

    override fun initView() {
        initToolBar("收款记录详情")
        // Reading the extra here sets paydetail without relying on initData.
        paydetail = intent.getParcelableExtra<Parcelable>("payrecord")!! as PayRecordResult

        //根据支付结果显示按钮文字
        when (paydetail.pay_status) {
            -1 -> {
                findViewById<Button>(R.id.btn_paydetail_del).text = "删除"
            }
            // Statuses 1 and 2 share one label. Any status not listed, including null, hides the
            // button, so no update can be sent for it.
            1 -> {
                findViewById<Button>(R.id.btn_paydetail_del).text = "作废"
            }
            2 -> {
                findViewById<Button>(R.id.btn_paydetail_del).text = "作废"
            }
            else -> findViewById<Button>(R.id.btn_paydetail_del).visibility = View.GONE
        }

        // initClick runs on every initView call, including the one after a successful update.
        // setOnClickListener replaces the earlier listener rather than adding a second one.
        initClick()
    }

    private fun initClick() {
        findViewById<Button>(R.id.btn_paydetail_del).setOnClickListener {
            // The question reuses the button's current label, so its wording follows the status
            // chosen in initView.
            MsgCenterDialog.show(this@PayDetailActivity,
                "贴心提醒",
                "是否${findViewById<Button>(R.id.btn_paydetail_del).text}此收款记录",
                "取消",
                "确定",
                object : MsgCenterDialog.MsgClickListener {
                    override fun confirm() {
                        // Worked values: status -1 sends pay_status -2, and status 1 or 2 sends
                        // -1. The id must be non-null, while relate_sn may be null because the map
                        // accepts null values.
                        val map = HashMap<String, Any?>()
                        map["id"] = paydetail.id!!
                        if (paydetail.pay_status != null && paydetail.pay_status == -1) {
                            map["pay_status"] = -2
                        }
                        if (paydetail.pay_status == 1 || paydetail.pay_status == 2) {
                            map["pay_status"] = -1
                        }
                        map["relate_sn"] = paydetail.relate_sn

                        vm.updateMoneys(map).observe(context as LifecycleOwner,
                            LoadingObserver(context, true, {
                                // The toast reads the label before initView can change it, so it
                                // names the action just completed.
                                ToastUtils.showShort("已" + findViewById<Button>(R.id.btn_paydetail_del).text)
                                // A record at 1 or 2 is set to -1 locally and initView relabels
                                // the button, so a second confirm sends -2. A record that was
                                // already at -1 closes the screen instead.
                                if (paydetail.pay_status == 1 || paydetail.pay_status == 2) {
                                    paydetail.pay_status = -1
                                    initView()
                                } else {
                                    finish()
                                }
                            }))
                    }

                    override fun cancel() {
                    }

                })
        }
    }


}
