/*
 * Shows an editable list of goods to return from the car. Each row has the goods details, a price
 * EditText that writes back into item.cost_price, a nested CountAdapter for per-unit quantities,
 * and a delete button behind a confirm dialog. A price edit, a count change or a delete each call
 * onConfirmListener with an empty string, so the owner can recompute its totals from data.
 */
package com.wt.order.carorder.adapter

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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

class CarReturnGoodsAdapter : BaseQuickAdapter<CarGoodsResult, BaseViewHolder>(R.layout.item_carretrun_goods) {
    /**
     * This must be assigned before any row is bound, because binding already fires it; otherwise
     * the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var onConfirmListener: OnConfirmListener<String>
    override fun convert(helper: BaseViewHolder, item: CarGoodsResult?) {
        Log.e("aaaa", "convert(CarReturnGoodsAdapter.kt:12)-->>+return")
        helper.run {
            // Holders are never reused because every convert adds another TextWatcher. A reused
            // holder would keep older watchers that write the price into other items.
            setIsRecyclable(false)
            GlideUtils.loadRadioImageView(mContext, "http://img.vendor.example/" + item?.pic_url, getView(R.id.iv_goods_pic))
            setText(R.id.tv_goods_name, item?.goods_name)
            getView<ValueView>(R.id.vv_goods_barcode).setText(item?.goods_barcode)
            getView<ValueView>(R.id.vv_goods_carstock).setText(item?.car_current_cnt_str)
            getView<TextView>(R.id.tv_goods_unit).setText("元/${item?.unit_name_min}")
            getView<EditText>(R.id.et_goods_price).addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(s: Editable) {
                    item?.cost_price = getView<EditText>(R.id.et_goods_price).text.toString()
                    onConfirmListener.onConfirm("")
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            })
            // This setText runs after the watcher is attached, so binding a row fires
            // afterTextChanged: it writes cost_price back to itself and calls onConfirmListener
            // once.
            getView<EditText>(R.id.et_goods_price).setText(item?.cost_price)
            val countAdapter = CountAdapter()
            getView<RecyclerView>(R.id.rv_goods_count).adapter = countAdapter
            getView<ImageView>(R.id.iv_goods_del).setOnClickListener {
                MsgCenterDialog.show(mContext, "贴心提醒", "确认删除该商品?", object : MsgCenterDialog.MsgClickListener {
                    override fun confirm() {
                        // The item is removed from the adapter's own data list and every row is
                        // redrawn, and only then is the owner told.
                        data.remove(item)
                        notifyDataSetChanged()
                        onConfirmListener.onConfirm("")
                    }

                    override fun cancel() {
                    }
                })
            }
            // The nested adapter gets item.unitList, and any count change inside it is passed on
            // to the outer onConfirmListener.
            countAdapter.setNewData(item?.unitList)
            countAdapter.confirmListener = (object : OnConfirmListener<String> {
                override fun onConfirm(result: String) {
                    onConfirmListener.onConfirm("")
                }
            })
        }
    }
}
