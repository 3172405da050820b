/*
 * Shows the goods in PurchaseUtils.goodsList in a RecyclerView under a toolbar.
 */
package com.wt.purchase.ui.purchasedetail

import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasActivity
import com.wt.purchase.R
import com.wt.purchase.adapter.AllGoodsAdapter
import com.wt.purchase.utils.PurchaseUtils

class AllGoodsActivity : BasActivity() {


    override fun initLayout() : Int {
        return R.layout.activity_all_goods
    }

    override fun initView() {
        initToolBar("全部商品")
        initRV()
    }

    private fun initRV() {
        val mAdapter  = AllGoodsAdapter(this)
        val rvAllGoods = findViewById<RecyclerView>(R.id.rv_allgoods)
        rvAllGoods.adapter = mAdapter
        // The list is read once during view setup, so it must be filled before this screen opens.
        // initData loads nothing.
        mAdapter.setNewData(PurchaseUtils.goodsList)
    }

    override fun initData() {

    }

}
