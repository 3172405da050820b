/*
 * Binds a visit plan summary row: title, start and end time, and counts of planned and
 * not-yet-visited clients. Only when type is "2" are the salesman's round head image and the name
 * with department shown.
 */
package com.wt.crm.visit.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.crm.R
import com.wt.crm.visit.beans.PlanListBeanItem

/**
 * @name PlanListAdapter
 *
 * @Description 拜访计划列表 adapter
 *
 */
class PlanListAdapter : BaseQuickAdapter<PlanListBeanItem, BaseViewHolder>(R.layout.item_planlist) {
    /**
     * Read on every bind, so change it before data is set or refresh the list afterwards.
     */
    var type  = "0"//item的布局样式不同
    override fun convert(helper: BaseViewHolder?, item: PlanListBeanItem?) {
        helper?.apply {
            setText(R.id.tv_planitem_name,item?.title)
            setText(R.id.tv_planitem_data,"${item?.start_time} ~ ${item?.end_time}")
            setText(R.id.tv_planitem_plan,"计划拜访客户："+item?.cust_num)
            setText(R.id.tv_planitem_no,"未拜访客户："+item?.not_visit_num)

            //type为"2"时显示头像和部门,其它情况隐藏
            setGone(R.id.iv_head,type=="2")
            // The head image is loaded even when the view is hidden.
            GlideUtils.loadCircleImageViewHead(mContext,item?.head_pic,helper.getView<ImageView>(R.id.iv_head))
            setGone(R.id.tv_persondepart,type=="2")
            setText(R.id.tv_persondepart,"${item?.salesman}(${item?.department})")



        }
    }
}
