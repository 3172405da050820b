/*
 * Binds a mixed list of attendance rows to two layouts. Type 1 items are day headers showing a
 * reformatted date. Type 2 items are punch records showing photo, name, department, place and
 * time. init registers the type-to-layout mapping the base adapter uses to inflate rows. convert
 * picks a branch by itemType and casts the item to the matching bean.
 */
package com.sq.erp.signpunch

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.GlideUtils
import com.wt.logandpunch.bean.AttendBean
import com.wt.logandpunch.bean.AttendRecordBean
import com.wt.logandpunch.model_log.R

class AttendRecordAdapter(mlist: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(mlist) {
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        Log.e("aaaa", "-convert(AttendRecordAdapter.kt:25)>>" + item?.itemType)
        Log.e("aaaa", "-convert(AttendRecordAdapter.kt:27)>>" + item)
        // Any itemType other than 1 is cast to AttendRecordBean.ResultBean, so the list may hold
        // only these two bean kinds.
        if (item?.itemType == 1) {
            val item = item as AttendBean.ResultBean.CrmAttendListBean
            // Only the first row skips the leading newline. Later headers get "\n" prepended,
            // which adds a blank line above them.
            if (helper != null && helper.adapterPosition == 0) {
                helper.setText(R.id.tv_attendrecord_item_title, DateUtils.formatDate(item.desc, "yyyy-MM-dd", "yyyy年MM月dd日"))
            } else {
                helper?.setText(R.id.tv_attendrecord_item_title, "\n" + DateUtils.formatDate(item.desc, "yyyy-MM-dd", "yyyy年MM月dd日"))
            }

        } else {
            val bean = item as AttendRecordBean.ResultBean
            GlideUtils.loadRoundImageView(mContext, "http://img.photos.example/" + bean.punchPic, helper?.getView<ImageView>(R.id.iv_attendrecord))
            helper?.setText(R.id.tv_name, bean.getUserName())
            helper?.setText(R.id.tv_attendrecord_department, bean.getDepartment());
            // A non-empty wifi name takes priority over the address and swaps the location icon to
            // the wifi one.
            if ((bean.getPunch_wifiname() !=null)&&!TextUtils.isEmpty(bean.getPunch_wifiname().toString())){
                Log.e("aaaa", "-convert(AttendRecordAdapter.kt:64)>>12")
                helper?.setText(R.id.tv_attendrecord_address, bean.getPunch_wifiname().toString())
                helper?.setImageResource(R.id.iv_location,R.drawable.icon_wifi)
            }else{
                helper?.setImageResource(R.id.iv_location,R.drawable.iocn_fixed)
                // Punch type 1 shows the plain address. Any other value appends an out-of-range
                // note. For address "AB", the text becomes "AB(不在考勤范围内)": #999999 covers indices
                // 0–2, and #4898fa covers 2 to the end.
                if (bean.getPunch_type() == 1) {
                    helper?.setText(R.id.tv_attendrecord_address, bean.getPunchAddress().toString())
                }else{
                    val str =   bean.getPunchAddress().toString()
                    val builder = SpannableStringBuilder(str + "(不在考勤范围内)")
                    val blueSpan = ForegroundColorSpan(Color.parseColor("#999999"))
                    val redSpan = ForegroundColorSpan(Color.parseColor("#4898fa"))
                    builder.setSpan(blueSpan, 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(redSpan, str.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    helper?.setText(R.id.tv_attendrecord_address, builder)
                }
            }
            if (helper != null) {
                val punchTime = bean.getPunchTime()
                // substringBeforeLast drops the last colon part, e.g. "08:30:15" becomes "08:30".
                // With no colon, the whole string stays.
                helper.setText(R.id.tv_attendrecord_time, "打卡时间：" + punchTime.substringBeforeLast(":"));
            }

        }
    }

    init {

        // These ids must match the itemType values the beans report, or convert's casts pick the
        // wrong bean.
        addItemType(1, R.layout.item_attendrecord_data)
        addItemType(2, R.layout.item_attendrecord_detail)


    }


}
