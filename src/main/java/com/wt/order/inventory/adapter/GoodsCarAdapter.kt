/*
 * Lists goods items for a stock count, each row showing picture, name, barcode, the last recorded
 * stock when present, and a nested list of per-unit quantity counters. In edit mode a checkbox
 * appears on every row, and its tick mirrors deleteList, which the caller keeps up to date.
 * Checkbox clicks are reported through the adapter's child-click callback.
 */
package com.wt.order.inventory.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.order.R
import com.wt.order.inventory.bean.InventoryGoodsBean

class GoodsCarAdapter(var context: Context) : BaseQuickAdapter<InventoryGoodsBean.ListBean, BaseViewHolder>(
    R.layout.item_goodscar) {
    /**
     * Read on every bind, so a change shows only after the caller refreshes the adapter.
     */
    var isEdit = false
    var checkall = false
    // The rows ticked on the fragment's screen (select-all ticks them all).
    var deleteList: List<InventoryGoodsBean.ListBean> = listOf()
    override fun convert(helper: BaseViewHolder?, item: InventoryGoodsBean.ListBean?) {
        Log.e("aaaa","-convert(GoodsCarAdapter.kt:28)>>"+isEdit)
        if (isEdit) {
            helper?.setGone(R.id.cb_inven_seletgoods, true)
        } else {
            helper?.setGone(R.id.cb_inven_seletgoods, false)
        }

        // A rebound row keeps its own tick.
        helper?.setChecked(R.id.cb_inven_seletgoods, deleteList.contains(item))
        if (item != null) {
            helper?.setText(R.id.tv_goods_name, item.goods_name)
            helper?.setText(R.id.tv_barcode, "条形码：" + item.goods_barcode)
            helper?.setGone(R.id.tv_lastinven, !TextUtils.isEmpty(item.stockRecordDetail))
            helper?.setText(R.id.tv_lastinven, "上次库存：" + item.stockRecordDetail)
            GlideUtils.loadRoundImageView(
                context,
                "http://img.goodsstore.example/" + item.pic_url,
                helper?.getView<ImageView>(R.id.iv_item_goods)
            )
            helper?.addOnClickListener(R.id.cb_inven_seletgoods)
            // Tapping anywhere on the row clicks the checkbox, so the row and the box go through
            // the same child-click path.
            helper?.getView<ConstraintLayout>(R.id.constraintLayout)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    helper?.getView<CheckBox>(R.id.cb_inven_seletgoods)?.performClick()
                }
            })
        }

        // A new CountAdapter is built on each bind with its default rules, so minus stops at 1 and
        // no confirm callback fires; edits only change the unitList entries held by the item.
        val rvCount = helper?.getView<RecyclerView>(R.id.rv_nowleave)
        rvCount!!.layoutManager = LinearLayoutManager(context)
        val adapter = CountAdapter()
        rvCount.adapter = adapter
        adapter.setNewData(item?.unitList)
    }
}
