/*
 * Binds process-log beans to rows of item_purdetail_log, showing the step details, the operator
 * and the time.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.purchase.R
import com.wt.purchase.bean.Log

class PurDetailLogAdapter(context: Context) : BaseQuickAdapter<Log, BaseViewHolder>(R.layout.item_purdetail_log) {

    var instance: Context = context
    override fun convert(helper: BaseViewHolder?, item: Log?) {
        helper?.run {
            // Log here is the bean type, so the Android logger has to be written with its full
            // package name.
            android.util.Log.e("aaaa", "-convert(PurDetailLogAdapter.kt:26)>>" + item)
            setText(R.id.tv_process, item?.getDetails())
            setText(R.id.tv_person, "操作人：" + item?.getOperator())
            setText(R.id.tv_time, item?.getCreate_time())
        }
    }
}
