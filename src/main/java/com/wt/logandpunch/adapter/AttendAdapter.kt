/*
 * Renders a flat list in which the caller has put each group right before its punches; the adapter
 * picks the layout from each item's getItemType and fills the row in convert.
 */
package com.wt.logandpunch.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.wt.logandpunch.bean.AttendBean
import com.wt.logandpunch.model_log.R

/**
 * Today's punches on the punch screen: each punch group (type 1, its desc as the title) is followed
 * by the punches made for it (type 2). A punch row shows its time and where it was made (the
 * address, or the Wi-Fi name with the Wi-Fi icon); its "查看" button reaches the child-click
 * listener, which opens the punch's detail.
 */
class AttendAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Types 1 and 2 are the values CrmAttendListBean and RecordBean return from getItemType.
     */
    init {
        addItemType(1, R.layout.item_attend_group)
        addItemType(2, R.layout.item_attend_record)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (helper == null || item == null) return
        // Any item that isn't type 1 is cast to RecordBean, so only those two kinds belong in the
        // list.
        if (item.itemType == 1) {
            val group = item as AttendBean.ResultBean.CrmAttendListBean
            helper.setText(R.id.tv_attend_group_desc, group.desc)
        } else {
            val record = item as AttendBean.ResultBean.CrmAttendListBean.RecordBean
            helper.setText(R.id.tv_attend_record_time, "打卡时间：" + (record.punchTime ?: ""))
            // punchAddress is an Object, so it is shown through toString; a null or empty address,
            // e.g. a Wi-Fi punch with punch_wifiname "office", takes the else branch and shows
            // "office" with the Wi-Fi icon.
            val address = record.punchAddress?.toString()
            if (!TextUtils.isEmpty(address)) {
                helper.setText(R.id.tv_attend_record_place, address)
                helper.setImageResource(R.id.iv_attend_record_place, R.drawable.iocn_fixed)
            } else {
                helper.setText(R.id.tv_attend_record_place, record.punch_wifiname?.toString() ?: "")
                helper.setImageResource(R.id.iv_attend_record_place, R.drawable.icon_wifi)
            }
            helper.addOnClickListener(R.id.tv_attend_record_detail)
        }
    }
}
