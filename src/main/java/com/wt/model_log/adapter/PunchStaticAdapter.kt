/*
 * Binds one subordinate's monthly punch summary: six status counts, the avatar, the name and the
 * department. It also registers child click targets so the hosting screen can open the detail view
 * or the list for a given status.
 */
package com.wt.model_log.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.logandpunch.model_log.R
import com.wt.logandpunch.model_log.entity.LowerCount

class PunchStaticAdapter :BaseQuickAdapter<LowerCount,BaseViewHolder>(R.layout.item_punchstate) {
    override fun convert(helper: BaseViewHolder?, item: LowerCount?) {
        helper?.let {
            // Each count is converted to text and passed with "0" as the fallback for a missing
            // value.
            it.setText(R.id.tv_normal_count, MyUtils.ifNull(item?.normal_num?.toString(),"0"))
            it.setText(R.id.tv_nopunch_count, MyUtils.ifNull(item?.lack_num?.toString(),"0"))
            it.setText(R.id.tv_nowork_count, MyUtils.ifNull(item?.absenteeism_num?.toString(),"0"))
            it.setText(R.id.tv_earlyleave_count, MyUtils.ifNull(item?.leave_num?.toString(),"0"))
            it.setText(R.id.tv_belate_count, MyUtils.ifNull(item?.late_num?.toString(),"0"))
            it.setText(R.id.tv_fieldwork_count, MyUtils.ifNull(item?.out_num?.toString(),"0"))
            // These registrations only forward taps to the adapter's item-child click listener;
            // the owning screen decides what each view id opens.
            it.addOnClickListener(R.id.tv_punchstatic_detail)
            it.addOnClickListener(R.id.ll_normal)
            it.addOnClickListener(R.id.ll_nopunch)
            it.addOnClickListener(R.id.ll_nowork)
            it.addOnClickListener(R.id.ll_earlyleave)
            it.addOnClickListener(R.id.ll_late)
            it.addOnClickListener(R.id.ll_out)
            // The avatar path is appended to a fixed image host, and the result is loaded as a
            // circular head image.
            GlideUtils.loadCircleImageViewHead(mContext,"http://img.photo-host.example/"+item?.head_pic,it.getView<ImageView>(R.id.iv_head))
            it.setText(R.id.tv_punchstatic_name, item?.cust_name)
            it.setText(R.id.tv_punchstatic_department, item?.department)
        }
    }
}
