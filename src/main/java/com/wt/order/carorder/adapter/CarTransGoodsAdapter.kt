/*
 * Binds each goods row of a car transfer: its image, name, barcode, car stock, an editable price
 * and a nested CountAdapter for the unit quantities. Edits are written back into the
 * CarGoodsResult item itself. Each price edit, quantity change in the nested adapter or confirmed
 * delete calls onConfirmListener with an empty string so the owner can react. The listener must be
 * assigned before the first bind, because binding itself fires it.
 */
package com.wt.order.carorder.adapter

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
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

class CarTransGoodsAdapter :
    BaseQuickAdapter<CarGoodsResult, BaseViewHolder>(R.layout.item_cartrans_goods) {
    /**
     * Because this is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException, and binding reads it as soon as the price text is set.
     */
    lateinit var onConfirmListener:OnConfirmListener<String>
    override fun convert(helper: BaseViewHolder, item: CarGoodsResult?) {
        Log.e("aaaa","convert(CarTransGoodsAdapter.kt:11)-->>+trans")
        // Keeps this holder out of the recycled pool, so the watcher and nested adapter attached
        // below are not handed on to another item's row.
        helper.setIsRecyclable(false)
        GlideUtils.loadRadioImageView(
            mContext, "http://img.vendor.example/" + item?.pic_url,
            helper.getView(R.id.iv_goods_pic)
        )
        helper.setText(R.id.tv_goods_name, item?.goods_name)
        helper.getView<ValueView>(R.id.vv_goods_barcode).text = item?.goods_barcode
        helper.getView<ValueView>(R.id.vv_goods_carstock).text = item?.car_current_cnt_str
        //单价
        helper.getView<TextView>(R.id.tv_goods_unit).text = "元/${item?.unit_name_min}"
        // The watcher is added before the setText call below, so the initial setText already
        // triggers afterTextChanged once, writing the same price back and calling the listener.
        helper.getView<EditText>(R.id.et_goods_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                item?.apply {
                    // The raw field text is stored without parsing, so an empty field gives an
                    // empty cost_price.
                    this.cost_price = helper.getView<EditText>(R.id.et_goods_price).text.toString()
                }
                onConfirmListener.onConfirm("")
            }
        })
        helper.getView<EditText>(R.id.et_goods_price).setText(item?.cost_price)
        //数量
        val mCountAdapter = CountAdapter()
        helper.getView<RecyclerView>(R.id.rv_goods_count).adapter = mCountAdapter
        //删除
        helper.getView<ImageView>(R.id.iv_goods_del).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MsgCenterDialog.show(mContext,"贴心提醒","确认删除该商品?",object :
                    MsgCenterDialog.MsgClickListener{
                    override fun cancel() {
                    }

                    // Removes this item from the adapter's list, redraws every row and then tells
                    // the owner that the list changed.
                    override fun confirm() {
                        data.remove(item)
                        notifyDataSetChanged()
                        onConfirmListener.onConfirm("")
                    }

                })
            }

        })
        mCountAdapter.setNewData(item?.unitList)
        // Forwards any quantity change from the nested adapter to this adapter's listener.
        mCountAdapter.confirmListener = (object :OnConfirmListener<String>{
            override fun onConfirm(t: String) {
                onConfirmListener?.onConfirm("")
            }

        })
    }
}
