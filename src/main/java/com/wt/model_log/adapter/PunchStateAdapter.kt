/*
 * Renders one punch record as a clock-in or clock-out row. Each row shows a colored head badge, a
 * title, the punch time and the status name.
 */
package com.wt.model_log.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.logandpunch.model_log.R
import com.wt.logandpunch.model_log.entity.Record

class PunchStateAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_punchdetail_statue) {
    override fun convert(helper: BaseViewHolder?, item: Record?) {
        helper?.let {
            // Any type containing "start" is treated as clock-in (上); every other type falls into
            // the clock-out branch.
            if (item?.type!!.contains("start")!!){
                it.setText(R.id.tv_puchstate_head,"上")
                var textView = it.getView<TextView>(R.id.tv_puchstate_head)
                textView.setBackgroundResource(R.drawable.shape_bluetranscircle)
                textView.setTextColor(mContext.resources.getColor(R.color.color_4898fa))
                it.setText(R.id.tv_punchstate_title,"上班时间")
            }else{
                it.setText(R.id.tv_puchstate_head,"下")
                it.setText(R.id.tv_punchstate_title,"下班时间")
                var textView = it.getView<TextView>(R.id.tv_puchstate_head)
                textView.setBackgroundResource(R.drawable.shape_huicircle_bg)
                textView.setTextColor(mContext.resources.getColor(R.color.white))
            }
            // Both null and empty times show the "无记录" placeholder instead of a blank time.
            if (item.time!=null&&item.time!=""){
                it.setText(R.id.tv_punchstate_time, item.time.toString())
            }else{
                it.setText(R.id.tv_punchstate_time, "无记录")
            }
            // status_name is shown as given, with no fallback text.
            it.setText(R.id.tv_punchstate_state, item.status_name)
        }
    }
}
