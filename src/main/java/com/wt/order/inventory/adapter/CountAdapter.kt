/*
 * Binds one row per unit of a goods item, with minus and plus buttons and an editable quantity
 * field, all writing back into the item's good_num string. The two click handlers and the text
 * watcher share a per-row local count, so a typed value becomes the base for the next button
 * press. Each press sets the shared state field and then calls setText, which fires the watcher;
 * the watcher rereads the field and reports state to confirmListener once that listener has been
 * set.
 */
package com.wt.order.inventory.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.listener.OnConfirmListener
import com.wt.order.R
import com.wt.order.inventory.bean.InventoryGoodsBean

/**
 * The default listener answers false, so without a custom one the minus button never takes a count
 * below 1.
 */
class CountAdapter (var canReduce: CanReduceListener =  object: CanReduceListener {
    override fun canReduce() = false
}) : BaseQuickAdapter<InventoryGoodsBean.ListBean.UnitListBean, BaseViewHolder>(R.layout.item_count) {
    // Shared by every row: -1 until the first press, then 0 after minus and 1 after plus; typing
    // alone leaves the last value in place.
    private var state= -1
    lateinit var confirmListener:OnConfirmListener<String>

    override fun convert(helper: BaseViewHolder?, item: InventoryGoodsBean.ListBean.UnitListBean?) {
        if (item != null) {
            helper?.setText(R.id.tv_unit,item.unit_name)
            var count = 0
            // An empty good_num leaves count at 0 and the field blank instead of showing 0.
            if (TextUtils.isEmpty(item.good_num)){
                item.good_num = ""
            }else
                count = item.good_num.toInt()
            // The watcher from an earlier bind is removed before the text is set; otherwise
            // setting this item's quantity would run the old watcher, write the value into the
            // previous item and call the listener.
            helper?.getView<EditText>(R.id.et_count_number)?.let { et ->
                (et.getTag(R.id.et_count_number) as? TextWatcher)?.let { old -> et.removeTextChangedListener(old) }
            }
            helper?.setText(R.id.et_count_number,item.good_num)
            helper?.setText(R.id.tv_unitdefault,"("+item.unit_default+")")
            helper?.setGone(R.id.tv_unitdefault, !TextUtils.isEmpty(item.unit_default))
            helper?.getView<TextView>(R.id.tv_count_reduce)?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    state = 0
                    // Zero never goes lower. With count 1, canReduce true gives 0 and false keeps
                    // 1; with count 3 both give 2.
                    when(count){
                        0 ->{
                            count=0
                        }
                        else ->{
                            // Without permission to reduce freely, the count stays at least 1
                            if (canReduce.canReduce()) {
                                count--
                            }else{
                                if (count>1) {
                                    count--
                                }
                            }
                        }
                    }
                    helper.setText(R.id.et_count_number,count.toString())
                    item.good_num = count.toString()
                }

            })

            helper?.getView<TextView>(R.id.tv_count_add)?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    state = 1
                    count++
                    helper.setText(R.id.et_count_number,count.toString())
                    item.good_num = count.toString()
                }

            })

            helper?.getView<EditText>(R.id.et_count_number)?.let {
                // Eight characters at most, so a typed number stays within Int range for toInt.
                it.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
                val watcher = object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    // Reads the field rather than s; an empty field counts as 0 while good_num
                    // keeps the empty string.
                    override fun afterTextChanged(s: Editable?) {
                        item.good_num = it.text.toString()
                        count = if (TextUtils.isEmpty(item.good_num)) 0 else item.good_num.toInt()
                        if (::confirmListener.isInitialized) {
                            confirmListener.onConfirm(state.toString())
                        }
                    }

                }
                // Added after the initial setText so binding does not fire the listener; the tag
                // lets the next bind find and remove it.
                it.addTextChangedListener(watcher)
                it.setTag(R.id.et_count_number, watcher)
            }

        }
    }

    interface CanReduceListener{
        fun canReduce() : Boolean
    }
}
