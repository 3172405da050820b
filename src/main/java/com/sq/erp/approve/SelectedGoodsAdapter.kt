/*
 * Shows each chosen goods row with its picture, name, barcode, price and unit, and lets the user
 * edit its quantity in whole units. The item's stored num is a base count, while the field shows
 * num divided by unitnum, so num "12" with unitnum "6" shows "2", and typing 3 stores "18". Every
 * valid edit writes num back into mData and calls onConfirmListener with "update", so
 * onConfirmListener must be set before any quantity is typed. isEdit decides whether each row's
 * checkbox appears, and it takes effect on rows bound after it changes.
 */
package com.sq.erp.approve

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.wt.base_library.bean.GoodsApplyBean
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.listener.OnConfirmListener

class SelectedGoodsAdapter : BaseQuickAdapter<GoodsApplyBean.Goodsbox, BaseViewHolder>(R.layout.item_selected_goods) {

    var isEdit = false

    /**
     * Called from the quantity watcher on every non-empty, non-zero edit, so it must be assigned
     * before the user types; a lateinit left unset throws on first use.
     */
    lateinit var  onConfirmListener: OnConfirmListener<String>

    override fun convert(helper: BaseViewHolder?, item: GoodsApplyBean.Goodsbox?) {

        helper?.let {
//物品米图片
            GlideUtils.loadRoundImageView(mContext,"http://img.goods-erp.example/" + item?.pic_url,helper.getView(R.id.iv_selectedgoods_item))
            helper.setText(R.id.tv_selectedgoods_item_name,item?.goods_name)
            helper.setText(R.id.tv_selectedgoods_item_barcode, "条形码：" + item?.barcode)
            helper.setText(R.id.tv_selectedgoods_item_money, "¥ " + item?.price)

            val recycledNum = helper.getView<EditText>(R.id.et_selectedgoods_item_num)
            (recycledNum.getTag(R.id.et_selectedgoods_item_num) as? TextWatcher)?.let { recycledNum.removeTextChangedListener(it) }
            // Integer division truncates, so num 13 with unitnum 6 shows 2.
            helper.setText(R.id.et_selectedgoods_item_num, (item?.num?.toInt()!!  / item?.unitnum?.toInt()!!).toString())
            helper.setText(R.id.tv_selectedgoods_unit, item.unit)

            helper.addOnClickListener(R.id.tv_selectedgoods_reduce)
            helper.addOnClickListener(R.id.tv_selectedgoods_plus)
            helper.addOnClickListener(R.id.tv_selectedgoods_unit)
            helper.addOnClickListener(R.id.ch_selectedgoods_item)

            val etNum = helper.getView<EditText>(R.id.et_selectedgoods_item_num)
            etNum.onFocusChangeListener = object : View.OnFocusChangeListener{
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus){
                        // An empty or "0" field resets the stored num to one unit and the field to
                        // "1"; that setText also fires the watcher, which stores the same value
                        // and sends "update".
                        if (TextUtils.isEmpty(etNum.text.toString()) || etNum.text.toString() == "0"){
                            mData[helper.position].num = mData[helper.position].unitnum.toInt().toString()
                            etNum.setText("1")
                        }else{
                            mData[helper.position].num = (etNum.text.toString().toInt() * mData[helper.position].unitnum.toInt()).toString()
                        }

                    }
                }
            }

            val numWatcher = object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    // Empty or "0" text is ignored here so the user can clear the field while
                    // typing; the focus listener fixes it up afterwards.
                    if (!TextUtils.isEmpty(etNum.text) && etNum.text.toString() != "0"){
                        // helper.position is read when the text changes, so the write goes to the
                        // row's current item.
                        mData[helper.position].num = (etNum.text.toString().toInt() * mData[helper.position].unitnum.toInt()).toString()
                        onConfirmListener.onConfirm("update")
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            }
            etNum.addTextChangedListener(numWatcher)
            // Kept on the view so the next bind can find and remove it.
            etNum.setTag(R.id.et_selectedgoods_item_num, numWatcher)

            if (isEdit){
                // setGone with true shows the checkbox and with false hides it.
                helper.setGone(R.id.ch_selectedgoods_item,true)
            }else{
                helper.setGone(R.id.ch_selectedgoods_item,false)
            }
            helper.setChecked(R.id.ch_selectedgoods_item,item.isChoose)

        }
    }
}
