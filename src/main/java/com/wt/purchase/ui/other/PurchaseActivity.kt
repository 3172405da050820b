/*
 * Shows a menu screen where each of five views opens a different purchase screen through an
 * explicit Intent. The screen loads no data of its own, so initData is empty.
 */
package com.wt.purchase.ui.other

import android.content.Intent
import com.wt.base_library.base.BasActivity
import com.wt.purchase.R
import com.wt.purchase.ui.addreturn.NewReturnPurchaseActivity
import com.wt.purchase.ui.orderlist.PurchaseOrderListActivity
import com.wt.purchase.ui.returnlist.ReturnOrderListActivity
import kotlinx.android.synthetic.main.activity_purchase.*

/**
 * 采购列表
 */
class PurchaseActivity : BasActivity() {
    // Returns the layout whose synthetic view references (tv1, textView, puchorder, addtui,
    // tuiorder) are used in initView.
    override fun initLayout(): Int {
        return R.layout.activity_purchase
    }

    // Each listener only starts the target activity with no extras, so this screen stays on the
    // back stack beneath it.
    override fun initView() {
        tv1.setOnClickListener {
            // 选择商品
            startActivity(Intent(this,MaterialGoodsActivity::class.java))
        }
        textView.setOnClickListener {
            // 新建采购单
            startActivity(Intent(this,AddPurchaseActivity::class.java))
        }
        puchorder.setOnClickListener {
            // 采购单列表
            startActivity(Intent(this,PurchaseOrderListActivity::class.java))
        }
        addtui.setOnClickListener {
            // 新建采购退货单
            startActivity(Intent(this,NewReturnPurchaseActivity::class.java))
        }
        tuiorder.setOnClickListener {
            // 采购退货单列表
            startActivity(Intent(this,ReturnOrderListActivity::class.java))
        }
    }

    override fun initData() {
    }
}
