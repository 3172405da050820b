/*
 * Shows the payment records of one purchase order from the intent, with the order total, paid
 * amount and outstanding balance. On every resume, the records and both amounts are fetched
 * through PayViewModel. The result replaces the adapter data and the order's amounts, then setView
 * redraws the figures and decides whether the toolbar offers an action that opens NewPayActivity.
 * Tapping a record opens PayDetailActivity with that record.
 */
package com.wt.purchase.ui.payrecord

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.purchase.R
import com.wt.purchase.adapter.PayRecordAdapter
import com.wt.purchase.bean.Detail

class PayRecordActivity : BasActivity() {
    lateinit var vm: PayViewModel
    lateinit var detailBean: Detail
    lateinit var payRecordAdapter: PayRecordAdapter
    override fun initLayout(): Int = R.layout.activity_pay_record

    override fun initView() {
        // The !! makes the activity crash when no detailBean extra is supplied; every later step
        // reads this object.
        detailBean = intent.getParcelableExtra("detailBean")!!
        Log.e("aaaa","-initView(PayRecordActivity.kt:26)>>"+detailBean.is_closed)
        if ((detailBean.total_cost!!-detailBean.paied_cost!!).toInt()==0||detailBean.is_closed==-1){
            Log.e("aaaa","-initView(PayRecordActivity.kt:35)>>2")
            initToolBar("付款记录")
        }else{
            Log.e("aaaa","-initView(PayRecordActivity.kt:29)>>1")
            initToolBar("付款记录","新增付款",View.OnClickListener {
                startActivity(Intent(this, NewPayActivity::class.java).putExtra("detailBean",detailBean))
            })
        }
        // setView repeats the toolbar choice using the rounded balance, so its result is the one
        // that stays.
        setView()
        initVM()
        initRv()
    }

    private fun initRv() {
        payRecordAdapter = PayRecordAdapter(this)
        findViewById<RecyclerView>(R.id.rv_payrecord).apply {
            adapter = payRecordAdapter
        }
        payRecordAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, PayDetailActivity::class.java).putExtra("payrecord", payRecordAdapter.data[position]))
        }
    }

    private fun initVM() {
        vm = ViewModelProviders.of(this).get(PayViewModel::class.java)
    }

    override fun initData() {
        val hashMap = HashMap<String, Any>()
        hashMap["order_id"] = detailBean.id!!
        // Only the first page of up to 100 records is requested, so records beyond that never
        // appear.
        hashMap["page"] = 1
        hashMap["limit"] = 100
        vm.getPurchaseRecordList(hashMap)
                .observe(this, LoadingObserver(this, true) {
                    // A null or empty list clears the adapter with null.
                    if((it.list?.size ?: 0) >0) {
                        payRecordAdapter.setNewData(it.list)
                    }else{
                        payRecordAdapter.setNewData(null)
                    }
                    // Copying the server amounts back into detailBean keeps the balance current,
                    // and this updated object is what NewPayActivity receives on the next tap.
                    detailBean.paied_cost = it.paied_cost
                    detailBean.total_cost = it.total_cost
                    setView()
                })
    }

    private fun setView() {
        // Outstanding amount, rounded to two decimals
        findViewById<TextView>(R.id.tv_money).text = (Math.round((detailBean.total_cost!! - detailBean.paied_cost!!) * 100.00) / 100.00).toString()
        findViewById<TextView>(R.id.tv_ordermoney).text = "订单金额:￥" + (MyUtils.moneyFormat(detailBean.total_cost!!))
        findViewById<TextView>(R.id.tv_havepay).text = "已付款金额:￥" + (MyUtils.moneyFormat(detailBean.paied_cost!!))
        // The balance is rounded and then printed by Double.toString, so a fully paid order reads
        // "0.0"; for example 100.0 minus 99.996 gives 0.004, which rounds to 0 and hides the
        // action.
        if (findViewById<TextView>(R.id.tv_money).text.toString() == "0.0"||detailBean.is_closed==-1) {
            initToolBar("付款记录")
        } else {
            initToolBar("付款记录","新增付款",View.OnClickListener {
                startActivity(Intent(this, NewPayActivity::class.java).putExtra("detailBean",detailBean))
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list and amounts after returning from NewPayActivity or
        // PayDetailActivity.
        initData()
    }
}
