/*
 * Records a new payment against the purchase order passed in the intent as "detailBean". The
 * amount field starts at the outstanding balance, which is total_cost minus paied_cost, with a
 * null paied_cost counted as 0. The picked payment type, account, receiver account, remark and one
 * attachment all end up in paramBean. Account and attachment choices come back from other screens
 * through onActivityResult. On submit the amount and account are checked, and the bean is sent via
 * PayViewModel.newPay. On success it posts a PurchaseEvent carrying the order id and closes.
 */
package com.wt.purchase.ui.payrecord

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.PickerDateDialog
import com.wt.base_library.BaseSelectActivity
import com.wt.purchase.R
import com.wt.purchase.bean.Annex
import com.wt.purchase.bean.Detail
import com.wt.purchase.bean.PayParamsBean
import com.wt.purchase.bean.PurchaseEvent
import com.wt.purchase.ui.other.AnnexActivity
import kotlinx.android.synthetic.main.activity_new_pay.*
import org.greenrobot.eventbus.EventBus

class NewPayActivity : BasActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_new_pay
    }

    lateinit var detailBean: Detail
    lateinit var vm: PayViewModel
    override fun initView() {
        // The !! throws if the extra is missing, and total_cost is also dereferenced with !!
        // below, so callers must supply an order whose total cost is set.
        detailBean = intent.getParcelableExtra("detailBean")!!
        initToolBar("新增付款")
        initVM()
        // Worked example: total 500.0 and paid null gives 500.0, shown raw as "500.0", while the
        // label below formats the same value through MyUtils.moneyFormat.
        et_money.setText((detailBean.total_cost!!-(detailBean.paied_cost?:0.0)).toString())
        tv_nopay.text = "待付款金额：￥"  + MyUtils.moneyFormat(detailBean.total_cost!!-(detailBean.paied_cost?:0.0))
        initClick()
    }

    private fun initVM() {
        vm = ViewModelProviders.of(this).get(PayViewModel::class.java)
    }

    private fun initClick() {
        et_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Turns ".5" into "0.5". The setText call fires this watcher again, and the
                    // cursor is moved to the end because setText resets the selection.
                    if (editable.toString().startsWith(".")){
                        et_money.setText("0"+editable)
                        et_money.setSelection(et_money.text.length)
                    }
                    // Cut the input down to at most two decimal places
                    if (editable.toString().contains(".") && editable.toString().length
                        -editable.toString().lastIndexOf(".") -3 >0){
                        // Worked example: "12.345" has length 6 and its dot at index 2, so 6-2-3=1
                        // excess character and substring(0,5) leaves "12.34". The setText call
                        // re-runs the watcher, which then finds nothing to trim.
                        toast("输入小数最多为两位哦")
                        var str = editable.toString()
                        et_money.setText( str.substring(0,str.length -(editable.toString().length
                                -editable.toString().lastIndexOf(".") -3 )))
                    }
                }
            }
        })
        // Cash hides both account fields. Any switch clears both accounts, since an account picked
        // for the previous method no longer applies.
        rg_paytype.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_cash) {
                cv_payaccount.visibility = View.GONE
                cv_receiveraccount.visibility = View.GONE
            } else {
                cv_payaccount.visibility = View.VISIBLE
                cv_receiveraccount.visibility = View.VISIBLE

            }
            cv_receiveraccount.value = ""
            cv_payaccount.value = ""
        }
        cv_payaccount.setOnClickListener {
            var map = HashMap<String, Any>()
            // backway is 1 for card, 2 for WeChat and 3 for Alipay, and it matches pay_type below.
            // Cash sends no backway.
            when (rg_paytype.checkedRadioButtonId) {
                R.id.rb_wx -> {
                    map["backway"] = 2
                }
                R.id.rb_cash -> {

                }
                R.id.rb_ali -> {
                    map["backway"] = 3
                }
                R.id.rb_card -> {
                    map["backway"] = 1
                }
            }
            vm.payAccountList(map).observe(this, LoadingObserver(this, isLoading = true, onSuccess = {
                var result = it.result
                result!!.run {
                    // An entry is preselected when its account equals paramBean.pay_account, which
                    // is only written by the submit handler.
                    val list = result.map { BaseSelectBean(it?.account, it?.id.toString(), it?.account == paramBean.pay_account) }
                    var intent = Intent(this@NewPayActivity, BaseSelectActivity::class.java).putExtra("title", "付款账号")
                    // The chosen item returns to onActivityResult under PAYCOUNT.
                    startActivityForResult(intent.putParcelableArrayListExtra("mlist", list as java.util.ArrayList<out Parcelable>), PAYCOUNT)
                }
            }))
        }
        cv_paytime.setOnClickListener {
            PickerDateDialog.show(this, 1, object : OnConfirmListener<Any> {
                override fun onConfirm(value: Any) {
                    cv_paytime.value = value.toString()
                }
            })
        }
        cv_payannex.setOnClickListener {
            var urls = ArrayList<Annex>()
            // Previously chosen images are passed back in so the annex screen opens with them.
            // "max" limits the choice to one picture.
            for (item in urlImge) {
                urls.add(Annex(item, 0, item))
            }
            startActivityForResult(
                Intent(this, AnnexActivity::class.java)
                    .putParcelableArrayListExtra("annex", urls as ArrayList<out Parcelable?>)
                    .putExtra("max", 1), ANNEX
            )
        }
        //新增付款
        btn_pay.setOnClickListener {
            paramBean.order_sn = detailBean.order_sn
            paramBean.order_id = detailBean.id.toString()
            if (TextUtils.isEmpty(et_money.text.toString())) {
                ToastUtils.showShort("付款金额不能为0")
                return@setOnClickListener
            } else {
                // Worked example: total 500 and paid 200 leave 300 outstanding, so entering 300.01
                // is refused.
                if (et_money.text.toString().toDouble() > detailBean.total_cost!! - (detailBean.paied_cost ?: 0.0)) {
                    toast("金额不能大于待付金额")
                    return@setOnClickListener
                } else {
                    paramBean.paied_cost = detailBean.paied_cost.toString()
                    paramBean.total_cost = detailBean.total_cost.toString()
                    paramBean.pay_money = et_money.text.toString()
                    // Worked example: 500 - 200 - 120 = 180.0 is sent as the remaining balance.
                    paramBean.leave_money = (detailBean.total_cost!! - (detailBean.paied_cost ?: 0.0) - et_money.text.toString().toDouble()).toString()
                }
            }
            // Only cash may be submitted without a payment account.
            if (TextUtils.isEmpty(cv_payaccount.value) && !rb_cash.isChecked) {
                ToastUtils.showShort("请选择付款账号")
                return@setOnClickListener
            }
            // The pay_type codes are card "1", WeChat "2", Alipay "3" and cash "4". Cash always
            // sends an empty account.
            when (rg_paytype.checkedRadioButtonId) {
                R.id.rb_cash -> {
                    paramBean.pay_type = "4"
                    paramBean.pay_account = ""
                }
                R.id.rb_ali -> {
                    paramBean.pay_type = "3"
                    paramBean.pay_account = cv_payaccount.value
                }
                R.id.rb_card -> {
                    paramBean.pay_type = "1"
                    paramBean.pay_account = cv_payaccount.value
                }
                R.id.rb_wx -> {
                    paramBean.pay_type = "2"
                    paramBean.pay_account = cv_payaccount.value
                }
            }


            // The receiver account is taken as displayed. For cash it holds whatever the type
            // listener last cleared it to.
            paramBean.collection_account = cv_receiveraccount.value
            paramBean.remarks = cv_remark.value
            // On success the PurchaseEvent with the order id goes to EventBus subscribers before
            // the screen finishes.
            vm.newPay(paramBean.getParams() as HashMap<String, Any>).observe(this, LoadingObserver(this, isLoading = true, onSuccess = {
                ToastUtils.showShort("新增付款成功")
                EventBus.getDefault().post(PurchaseEvent(detailBean.id.toString()))
                finish()
            }))

        }
    }

    /**
     * Shared by the submit handler, the account picker's preselection and onActivityResult, which
     * stores the attachments here.
     */
    var paramBean = PayParamsBean()

    override fun initData() {
        // Shows the current time as the default payment time.
        cv_paytime.value = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Request codes used to tell the account picker result from the attachment result.
     */
    val PAYCOUNT = 1001
    private val ANNEX = 1002

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the earlier selections stay.
        if (resultCode  ==Activity.RESULT_OK) {
            if (requestCode == PAYCOUNT) {
                // Stores the selected item's title, which the picker list built from the account
                // string.
                cv_payaccount.value = data?.getParcelableExtra<BaseSelectBean>("result")?.title
            } else if (requestCode ==ANNEX) {
                cv_payannex.value = "已选"+data?.getParcelableArrayListExtra<Annex>("annexurl")?.size+"张图片"
                Log.e("aaaa","-onActivityResult(NewPayActivity.kt:167)>>"+data?.getParcelableArrayListExtra<Annex>("annexurl")?.size)
                var annex = data?.getParcelableArrayListExtra<Annex>("annexurl")
                // Replaces urlImge with the returned file URLs so the next attachment launch
                // starts from this selection. paramBean.annex gets the same list for submission.
                urlImge =  annex?.map { it.fileUrl } as MutableList<String>
                paramBean.annex = data?.getParcelableArrayListExtra<Annex>("annexurl") as ArrayList<Annex>
            }
        }
    }

    /**
     * File URLs of the currently chosen attachments. It is empty until the annex screen returns a
     * result.
     */
    var urlImge: MutableList<String> = ArrayList()

}
