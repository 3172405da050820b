/*
 * Builds a refund record for the sale passed in as the "item" extra and submits it through
 * CarOrderViewModel. initView reads that sale and shows its return_money, and initData stamps the
 * current time. The click handlers then fill paramBean.tdParam from the form, the date picker and
 * the attachment screen. Every write goes through tdParam with a safe call, so if it is null the
 * writes are skipped silently. A successful addBackMoney response closes the activity.
 */
package com.wt.order.carorder.payrecord

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.PickerDateDialog
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.bean.Annex
import com.wt.order.carorder.bean.CarSaleListResult
import com.wt.order.carorder.bean.RefundParams

class NewRefundActivity : BasActivity() {
    var vm: CarOrderViewModel = CarOrderViewModel()
    /**
     * Request code that onActivityResult checks to recognise results coming back from
     * AnnexActivity.
     */
    private val ANNEX = 1002
    lateinit var detailBean: CarSaleListResult
    var paramBean = RefundParams()
    /**
     * File URLs of the attachments last returned by AnnexActivity, sent back to it so earlier
     * picks show again.
     */
    var urlImge = mutableListOf<String>()
    override fun initLayout(): Int = R.layout.activity_new_refund

    override fun initView() {
        // Throws if the "item" extra is missing or is not a CarSaleListResult, so callers must
        // supply it.
        detailBean = intent.getParcelableExtra<Parcelable>("item")!! as CarSaleListResult
        initToolBar("新增退款")

        // This is the same code the submit handler assigns for rb_cash, and it holds until submit
        // reassigns it.
        paramBean.tdParam?.backway="4"
        findViewById<TextView>(R.id.should_money).text = detailBean.return_money.toString()
        findViewById<TextView>(R.id.tv_nopay).text =
            "待退款金额：￥${MyUtils.moneyFormat(detailBean.return_money)}"

        // Both account cells start hidden, and the pay type listener shows the payment account for
        // non-cash types.
        findViewById<CellView>(R.id.cv_payaccount).visibility = View.GONE
        findViewById<CellView>(R.id.cv_receiveraccount).visibility = View.GONE

        initClick()
    }

    private fun initClick() {
        // Any type change clears both account values, so an account typed under one type is not
        // submitted under another.
        findViewById<RadioGroup>(R.id.rg_paytype).setOnCheckedChangeListener { _, i ->
            if (i == R.id.rb_cash) {
                findViewById<CellView>(R.id.cv_payaccount).visibility = View.GONE
                findViewById<CellView>(R.id.cv_receiveraccount).visibility = View.GONE
            } else {
                findViewById<CellView>(R.id.cv_payaccount).visibility = View.VISIBLE
            }

            findViewById<CellView>(R.id.cv_receiveraccount).value = ""
            findViewById<CellView>(R.id.cv_payaccount).value = ""
        }

        findViewById<CellView>(R.id.cv_paytime).setOnClickListener {
            // The picked date overwrites both the shown value and create_time, replacing the
            // default set in initData.
            PickerDateDialog.show(this, 1) {
                findViewById<CellView>(R.id.cv_paytime).value = "$it"
                paramBean.tdParam?.create_time= "$it"
            }
        }

        findViewById<CellView>(R.id.cv_payannex ).setOnClickListener {
            // Each stored URL becomes an Annex with the URL in both string fields, and max 1 is
            // passed along with the list.
            var list2=urlImge.map {
                Annex(it,0,it)
            }

            startActivityForResult(
                Intent(
                    this@NewRefundActivity,
                    AnnexActivity::class.java
                )
                    .putParcelableArrayListExtra("annex", list2 as ArrayList<Annex>)
                    .putExtra("max", 1), ANNEX
            )
        }

        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            paramBean.tdParam?.relate_sn = detailBean.return_sn
            // The payment account is required unless cash is checked. For example, rb_wx with an
            // empty account shows a toast and nothing is sent.
            if (TextUtils.isEmpty(findViewById<CellView>(R.id.cv_payaccount).value) && !findViewById<RadioButton>(
                    R.id.rb_cash
                ).isChecked
            ) {
                ToastUtils.showShort("请填写付款账号")
                return@setOnClickListener
            }
            // Map the selected payment type to its refund-way code
            when (findViewById<RadioGroup>(R.id.rg_paytype).checkedRadioButtonId) {
                R.id.rb_ali -> paramBean.tdParam?.backway = "3"
                R.id.rb_wx -> paramBean.tdParam?.backway = "2"
                R.id.rb_card -> paramBean.tdParam?.backway = "1"
                R.id.rb_cash -> paramBean.tdParam?.backway = "4"
            }

            // This is read after validation, so for cash it may be the empty string the listener
            // left.
            paramBean.tdParam?.rc_number =  findViewById<CellView>(R.id.cv_payaccount).value
            paramBean.tdParam?.tuikuanbeizhu = findViewById<CellView>(R.id.cv_remark).value
            paramBean.tdParam?.transactor = MyUtils.getUserInfo().cust_name

            // paramBean is flattened into a map for the request, and the lambda runs only on a
            // successful result.
            vm.addBackMoney(ObjectToMapUtils.objectToMap(paramBean)).observe(
                this,
                LoadingObserver(this, true) {
                    ToastUtils.showShort("新增退款成功")
                    finish()
                })

        }


    }

    override fun initData() {
        // The default create_time is the current time in yyyy-MM-dd HH:mm:ss, the same value shown
        // in the cell.
        findViewById<CellView>(R.id.cv_paytime).value = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
        paramBean.tdParam?.create_time=findViewById<CellView>(R.id.cv_paytime).value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for the ANNEX request are handled, so a cancelled pick keeps the
        // previous attachments.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ANNEX) {
                findViewById<CellView>(R.id.cv_payannex).value = "已选${data?.getParcelableArrayListExtra<Annex>("annexurl")?.size}张图片"
                Log.e("aaaa", "-onActivityResult(NewPayActivity.kt:167)>>${data?.getParcelableArrayListExtra<Annex>("annexurl")?.size}")
                // The URLs are kept so the next AnnexActivity launch starts from this selection,
                // and the Annex list itself goes into moneys_annex.
                urlImge = data?.getParcelableArrayListExtra<Annex>("annexurl")?.map { it.fileUrl } as MutableList<String>
                paramBean.tdParam?.moneys_annex = data?.getParcelableArrayListExtra<Annex>("annexurl") as ArrayList<Annex>
            }
        }
    }


}
