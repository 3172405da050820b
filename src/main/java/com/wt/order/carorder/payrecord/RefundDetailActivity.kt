/*
 * Shows one refund's details: reads a refund number from the launching intent, asks the view model
 * for that refund, and fills the labels and the attachment image grid from the first record
 * returned. initView has to set return_sn before initData reads it, or the lateinit read throws.
 */
package com.wt.order.carorder.payrecord

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.ViewShowUtils
import com.wt.base_library.view.ImageSelectView
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.bean.Annex
import com.wt.order.carorder.bean.RefundDetailBean
import kotlinx.android.synthetic.main.activity_refund_detail.*

class RefundDetailActivity : BasActivity() {
    lateinit var return_sn: String
    var vm: CarOrderViewModel = CarOrderViewModel()
    override fun initLayout(): Int {
        return R.layout.activity_refund_detail
    }

    override fun initView() {
        initToolBar("退款记录详情")
        // The !! throws if the intent carries no "return_sn" extra.
        return_sn = intent.getStringExtra("return_sn")!!

    }

    override fun initData() {
        var map = HashMap<String, Any>()
        map["return_sn"] = return_sn
        vm.getBackMoneyInfo(map).observe(this, LoadingObserver<RefundDetailBean>(context, true) {
            // Only the first record is used; a null or empty result leaves the screen unfilled.
            it.result?.get(0)?.let{
                tv_paydetail_money.setText("${it.receiveMoney}")
                tv_paydetail_number.setText("退款流水号："+it.serial_number)
                tv_paydetail_time.setText(it.create_time)
                tv_paydetail_time.setText(it.create_time)
                // A pay_kind outside 1 to 4 leaves the method label as it was.
                when(it.pay_kind){
                    2 ->tv_paydetail_type.setText("退款方式：微信")
                    1 ->tv_paydetail_type.setText("退款方式：网银")
                    3 ->tv_paydetail_type.setText("退款方式：支付宝")
                    4 ->tv_paydetail_type.setText("退款方式：现金")
                }
                // Cash refunds (kind 4) have no account, so both account rows are hidden.
                if (it.pay_kind!=4){
                    tv_paydetail_account.setText("退款账号："+it.pay_number)
                }else{
                    tv_paydetail_account.visibility=View.GONE
                    tv_paydetail_receaccount.visibility=View.GONE
                }
                tv_paydetail_remark.setText("备        注："+it.remark)
                ViewShowUtils.nullGone(it.pay_number,tv_paydetail_account)
                ViewShowUtils.nullGone(it.remark,tv_paydetail_remark)
                tv_paydetail_status.setText("状        态：已退款")
                // moneys_annex holds a JSON array of Annex objects; the grid is shown only when
                // the text is non-empty.
                if (!TextUtils.isEmpty(it.moneys_annex)){
                    gp.visibility = View.VISIBLE
                    imgselect.mAdapter.setIsSelect(false)
                    // The TypeToken subclass keeps the List<Annex> element type at runtime so Gson
                    // can build Annex objects.
                    val listType  =  object : TypeToken<List<Annex>>() {}.type
                    val imgs: List<Annex>  = Gson().fromJson<List<Annex>>(it.moneys_annex,listType)
                    imgselect.urls.addAll(mutableListOf<String>().also {list->
                        imgs.forEach {
                            Log.e("aaaa", "-initData(PayDetailActivity.kt:72)>>${it.fileUrl}")
                            // A null fileUrl becomes the text "null" through the string template.
                            list.add("${it.fileUrl}")
                        }
                    })
                    // The adapter is told to redraw after the URLs are added.
                    imgselect.mAdapter.notifyDataSetChanged()
                }
            }
        })
    }
}
