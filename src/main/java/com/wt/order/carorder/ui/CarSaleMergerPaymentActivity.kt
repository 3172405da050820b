/*
 * Records one combined payment for a car sale order. The order comes from either of two intent
 * extras. initPage shows its receivable, refund and net amounts and stores relate_sn in paramMap.
 * Other handlers add pay_time, attachments, pay kind, accounts, amount and remark to the same map.
 * Tapping the pay button sends the map through CarOrderViewModel.payment and closes the screen on
 * success.
 */
package com.wt.order.carorder.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.PickerDateDialog
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.bean.Annex
import com.wt.order.carorder.bean.CarSaleDetailResult
import com.wt.order.carorder.bean.CarSaleListResult
import com.wt.order.carorder.payrecord.AnnexActivity
import kotlinx.android.synthetic.main.activity_car_sale_merger_payment.*

class CarSaleMergerPaymentActivity :BasActivity() {

    var carSaleDetailBean: CarSaleDetailResult? = null
    var carSaleListResult: CarSaleListResult? =null

    private val ANNEX = 1002

    var urlImge = mutableListOf<String>()
    // Shared by every handler and never cleared, so keys set earlier stay in place for later pay
    // taps.
    var paramMap: HashMap<String,Any?> = HashMap()

    override fun initLayout(): Int {
        return R.layout.activity_car_sale_merger_payment
    }

    override fun initView() {
        initToolBar("合计收款")


        // If both extras are present, initPage applies carSaleListResult last, so its values
        // overwrite those from the detail bean.
        carSaleDetailBean = intent?.getParcelableExtra("carSaleDetailBean")
        carSaleListResult = intent?.getParcelableExtra("carSaleListResult")
        cv_my_account.visibility = View.GONE
        cv_other_account.visibility = View.GONE
        initPage()
        // Switching pay type clears both account fields, so a number typed for one type is not
        // sent with another.
        rg_paytype.setOnCheckedChangeListener { _, i ->
            if (i == R.id.rb_cash) {
                cv_my_account.visibility = View.GONE
                cv_other_account.visibility = View.GONE
            } else {
                cv_my_account.visibility = View.VISIBLE
                cv_other_account.visibility = View.VISIBLE
            }
            cv_my_account.value = ""
            cv_other_account.value = ""
        }


        initClick()
    }

    private fun initClick() {
        //选择的付款时间
        cv_pay_time.setOnClickListener {
            PickerDateDialog.show(this, 1) { time: Any ->
                cv_pay_time.value = time.toString()
                paramMap["pay_time"] = time.toString()
            }
        }

        //收款图片
        cv_payannex.setOnClickListener {
            // Rebuilds Annex items from the stored URLs so AnnexActivity opens with the current
            // selection; "max" limits it to one image.
            val fileList = urlImge.map { Annex(it, 0, it) }
            startActivityForResult(Intent(this, AnnexActivity::class.java)
                    .putParcelableArrayListExtra("annex", ArrayList(fileList))
                    .putExtra("max", 1), ANNEX)
        }

        btn_pay.setOnClickListener {


            // If no radio button is checked, pay_kind keeps whatever an earlier tap stored, or
            // stays absent.
            when (rg_paytype.checkedRadioButtonId) {
                R.id.rb_wx -> paramMap["pay_kind"] = "2"    //微信
                R.id.rb_ali -> paramMap["pay_kind"] = "3"   //支付宝
                R.id.rb_card -> paramMap["pay_kind"] = "1"  //刷卡
                R.id.rb_cash -> paramMap["pay_kind"] = "4"  //现金
            }

            val rc_number = cv_my_account.value.trim()
            // An account number is required for every type except cash; pay_number is sent as
            // typed, even when empty.
            if (rg_paytype.checkedRadioButtonId !=R.id.rb_cash && TextUtils.isEmpty(rc_number)) {
                toast("请输入我的账号")
                return@setOnClickListener
            }
            paramMap["rc_number"] = rc_number

            paramMap["pay_number"] =cv_other_account.value.trim()


            // The amount is the text shown in should_money, so any user edit or the money
            // formatting goes into the request as a string.
            paramMap["amount"] = should_money.text.toString().trim()
            paramMap["remark"]=cv_remark.value.trim() //备注


            vm.payment(paramMap).observe(this, LoadingObserver(this, true) {
                ToastUtils.showShort("新增付款成功")
                finish()
            })
        }
    }

    override fun initData() {

        // The default pay time is the current time; the picker later replaces both the shown value
        // and the map entry.
        cv_pay_time.setValue(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"))
        paramMap["pay_time"] = cv_pay_time.value

    }
    var  vm: CarOrderViewModel = CarOrderViewModel()

    fun initPage(){


        carSaleDetailBean?.let {
            paramMap["relate_sn"] = it.order_sn


            // Example: sale 1000, received 300, pending 100 gives 600 to collect; return 200, back
            // 50 gives 150 to refund; should_money shows 450.
            val daiShouMoney = it.sale_money - it.receive_money - it.daishenhe
            val daiTuiMoney = it.return_money - it.back_money

            should_money.setText(MyUtils.moneyFormat(daiShouMoney - daiTuiMoney))



            tv_daishou.text="待收金额:￥"+ MyUtils.moneyFormat(daiShouMoney)
            tv_daitui.text="待退金额:￥"+ MyUtils.moneyFormat(daiTuiMoney)

            tv_xiaoshou.text="销售金额:￥"+MyUtils.moneyFormat(it.sale_money)
            tv_tuikuan.text="退款金额:￥"+ MyUtils.moneyFormat(it.return_money)

        }

        // Runs after the detail block, so when both objects exist, this one's order number and
        // amounts are the ones left.
        carSaleListResult?.let {

            paramMap["relate_sn"]=it.order_sn

            val daiShouMoney = it.sale_money - it.receive_money - it.daishenhe
            val daiTuiMoney = it.return_money - it.back_money


            should_money.setText(MyUtils.moneyFormat(daiShouMoney - daiTuiMoney))


            tv_daishou.text="待收金额:￥"+ MyUtils.moneyFormat(daiShouMoney)
            tv_daitui.text="待退金额:￥"+ MyUtils.moneyFormat(daiTuiMoney)

            tv_xiaoshou.text="销售金额:￥"+MyUtils.moneyFormat(it.sale_money)
            tv_tuikuan.text="退款金额:￥"+ MyUtils.moneyFormat(it.return_money)

        }

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ANNEX -> {
                    cv_payannex.value = "已选" + data?.getParcelableArrayListExtra<Annex>("annexurl")?.size + "张图片"
                    Log.e("aaaa", "-onActivityResult(NewPayActivity.kt:167)>>" + data?.getParcelableArrayListExtra<Annex>("annexurl")?.size)
                    // Keeps each returned Annex's fileUrl, skipping nulls, so the next attachment
                    // launch preselects them; the full Annex list goes into moneys_annex.
                    urlImge = data?.getParcelableArrayListExtra<Annex>("annexurl")?.mapNotNull { it.fileUrl }!!.toMutableList()
                    paramMap["moneys_annex"] = data?.getParcelableArrayListExtra<Annex>("annexurl")!!
                }

            }
        }
    }


}
