/*
 * Binds one day of punch details: a date heading with the weekday name, and a nested list of that
 * day's punch records. The nested list uses PunchStateAdapter.
 */
package com.wt.model_log.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.logandpunch.model_log.R
import com.wt.logandpunch.model_log.entity.PunchDetailBeanResult

class PunchDetailAdapter :BaseQuickAdapter<PunchDetailBeanResult,BaseViewHolder>(R.layout.item_punchdetail) {

    /**
     * Indexed by weekday - 1, so weekday must be 1..7 with 1 meaning Monday.
     */
    var week:Array<String> = arrayOf("周一","周二","周三","周四","周五","周六","周日")
    override fun convert(helper: BaseViewHolder?, item: PunchDetailBeanResult?) {
        helper?.let {
            var time = "${item?.curr_date}(${week[item?.weekday!! - 1]})"
            var builder = SpannableStringBuilder(time)
            if (item?.weekday == 6||item?.weekday==7) {//星期六星期天
                // The span covers only the weekday name, e.g. weekday 6 colors the characters
                // between "(" and ")" in "date(周六)" and leaves the date uncolored.
                builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF6B5C")),"${item?.curr_date}(".length,"${item?.curr_date}(${week[item?.weekday!! - 1]}".length,android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            helper.setText(R.id.tv_punchdetail_time,builder)
            // A fresh nested adapter is created on every bind, so recycled rows never keep a
            // previous day's records.
            var punchStateAdapter =  PunchStateAdapter()
            val stateRecyclerView = helper.getView<RecyclerView>(R.id.rv_punchstaue)
            stateRecyclerView.adapter = punchStateAdapter
            punchStateAdapter.setNewData(item!!.record)
        }
    }
}
