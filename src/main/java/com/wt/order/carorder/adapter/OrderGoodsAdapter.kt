/*
 * Binds each car-goods entry to a row showing its picture, name, barcode and car count, plus a
 * nested list of units fed by a fresh CountAdapter. The item's picture path is appended to a fixed
 * image host and loaded through GlideUtils. A delete icon asks for confirmation in a
 * MsgCenterDialog. On confirm it drops the item from the adapter's own data list and redraws every
 * row.
 */
package com.wt.order.carorder.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.view.MsgCenterDialog
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.inventory.adapter.CountAdapter

class OrderGoodsAdapter :
    BaseQuickAdapter<CarGoodsResult, BaseViewHolder>(R.layout.item_order_goods) {

    override fun convert(helper: BaseViewHolder?, item: CarGoodsResult?) {
        // A non-recyclable holder is not handed to another item when it scrolls away, so its
        // nested adapter and click listener stay with this row, and new rows get fresh holders.
        helper?.setIsRecyclable(false)
        // A null holder skips the whole bind.
        helper?.run {
            GlideUtils.loadRadioImageView(
                mContext,
                "http://img.shop.example/${item?.pic_url}",
                getView<ImageView>(R.id.iv_ordergoods_pic)
            )
            setText(R.id.tv_ordergoods_name, item?.goods_name)
            getView<ValueView>(R.id.vv_order_goods_barcode).setText(item?.goods_barcode)
            getView<ValueView>(R.id.vv_ordergoods_carnum).setText(item?.car_current_cnt_str)
            // A new CountAdapter is built on every bind rather than kept per row. Its units are
            // supplied from item.unitList at the end of the bind.
            val adapter = CountAdapter()
            getView<RecyclerView>(R.id.rv_ordergoods_count).adapter = adapter
            getView<ImageView>(R.id.iv_ordergoods_del)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        MsgCenterDialog.show(mContext,
                            "温馨提示",
                            "确认删除此商品吗?",
                            object : MsgCenterDialog.MsgClickListener {
                                override fun confirm() {
                                    // remove takes out the first element equal to item.
                                    // notifyDataSetChanged then rebinds all rows rather than
                                    // animating only the removed position.
                                    data.remove(item)
                                    notifyDataSetChanged()
                                }

                                override fun cancel() {

                                }
                            })
                    }

                })
            adapter.confirmListener = (object : OnConfirmListener<String> {
                override fun onConfirm(result: String) {

                }

            })
            // setNewData replaces the nested list's contents with this item's unit list.
            adapter.setNewData(item?.unitList)
        }

    }
}
