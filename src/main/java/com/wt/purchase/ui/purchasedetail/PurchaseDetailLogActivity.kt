/*
 * Shows an order's log entries in a RecyclerView, read as a Parcelable list from the launching
 * intent under "log". Nothing is fetched from the network.
 */
package com.wt.purchase.ui.purchasedetail

import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasActivity
import com.wt.purchase.R
import com.wt.purchase.adapter.PurDetailLogAdapter
import com.wt.purchase.bean.Log

//采购单日志
class PurchaseDetailLogActivity : BasActivity() {

    override fun initLayout() : Int {
        return R.layout.activity_purchase_detail_log
    }

    override fun initView() {
        initToolBar("订单日志")
        val getIntent = intent
        // When the intent has no "log" extra this is null, and that null is passed to setNewData
        // unchanged.
        var log : MutableList<Log>? = getIntent.getParcelableArrayListExtra("log")
        val mAdapter = PurDetailLogAdapter(this)
        val rv = findViewById<RecyclerView>(R.id.rv_purdetail_log)
        rv.adapter = mAdapter
        mAdapter.setNewData(log)
    }

    override fun initData() {

    }

}
