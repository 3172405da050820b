/*
 * Displays the intended products passed in the "wantgoods" intent extra, binding them to the
 * RecyclerView through WantGoodsAdapter in initView, while initData does nothing.
 */
package com.wt.crm.client.ui

import androidx.recyclerview.widget.RecyclerView

import com.wt.base_library.base.BasActivity
import com.wt.crm.R
import com.wt.crm.client.adapter.WantGoodsAdapter

class ClientWantGoodsActivity : BasActivity() {
    override fun initLayout()= R.layout.activity_client_want_goods

    override fun initView() {
        initToolBar("意向商品")
        val mAdapter = WantGoodsAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_wantgoods).adapter = mAdapter
        mAdapter.setNewData(intent.getParcelableArrayListExtra("wantgoods"))
    }

    override fun initData() {

    }
}
