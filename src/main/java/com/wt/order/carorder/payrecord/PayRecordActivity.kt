/*
 * Lists the payment records of one sales order and shows that order's money totals. initView takes
 * the CarSaleListResult from the "data" extra and sets up the list. Each onResume calls getData,
 * which fetches records by order_sn and passes the result to both the adapter and setView. Tapping
 * a row opens PayDetailActivity with that record.
 */
package com.wt.order.carorder.payrecord

import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.PayRecordAdapter
import com.wt.order.carorder.bean.CarSaleListResult
import com.wt.order.carorder.bean.PayRecordBean

class PayRecordActivity : BasActivity() {
    lateinit var carlistresult: CarSaleListResult
    lateinit var payRecordAdapter: PayRecordAdapter
    var vm: CarOrderViewModel = CarOrderViewModel()
    override fun initLayout(): Int = R.layout.activity_pay_record

    override fun initView() {
        //初始化列表
        carlistresult =
            intent.getParcelableExtra<Parcelable>("data")!! as CarSaleListResult
        initRv()
    }

    private fun initRv() {
        payRecordAdapter = PayRecordAdapter(this)
        findViewById<RecyclerView>(R.id.rv_payrecord).adapter =
            payRecordAdapter
        // The tapped row's item is cast to Parcelable and passed under "payrecord", the key
        // PayDetailActivity reads.
        payRecordAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                startActivity(
                    Intent(this@PayRecordActivity, PayDetailActivity::class.java)
                        .putExtra("payrecord",
                            payRecordAdapter.data[position] as Parcelable)
                )
            }
    }

    override fun initData() {
    }

    /**
     * getData reads carlistresult, so it works only after initView has set it.
     */
    private fun getData() {
        val map = HashMap<String, Any?>()
        map["order_sn"] = carlistresult.order_sn
        vm.getMoneyRecord(map).observe(this,
            LoadingObserver<PayRecordBean>(
                this, true, {
                    // A null or empty list clears the adapter.
                    if ((it.result?.size ?: 0) > 0) {
                        payRecordAdapter.setNewData(it.result)
                    } else {
                        payRecordAdapter.setNewData(null)
                    }
                    setView(it)
                }))
    }

    private fun setView(payRecordBean: PayRecordBean) {
        // A null orderInfo leaves the totals and the toolbar untouched.
        payRecordBean.orderInfo?.let {
            findViewById<TextView>(R.id.tv_money).text = MyUtils.moneyFormat(it.waitMoney)
            findViewById<TextView>(R.id.tv_ordermoney).text =
                "销售金额:￥${MyUtils.moneyFormat(it.payment_money)}"
            findViewById<TextView>(R.id.tv_havepay).text =
                "已收款金额:￥${MyUtils.moneyFormat(it.receiveMoney)}" + "待审核金额: ￥${MyUtils.moneyFormat(it.auditMoney)}"
            // The add-payment action appears only while waitMoney is not exactly 0.0. For example,
            // 0.0 gives a plain title, while 150.0 adds the button. That button passes the whole
            // PayRecordBean under "detailBean".
            if(it.waitMoney ==0.0){
                initToolBar("收款记录")
            }else{
                initToolBar("收款记录","新增收款"){
                    startActivity(Intent(context,NewPayActivity::class.java).putExtra("detailBean",payRecordBean as Parcelable))
                }
            }
        }

    }

    /**
     * Reloading on every resume brings in changes made on the detail or new-payment screens once
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
}
