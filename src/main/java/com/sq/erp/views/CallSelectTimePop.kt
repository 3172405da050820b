/*
 * Lets the user pick a call-record time range from three presets (today, this week, this month) or
 * a custom range chosen in a PickerDateDialog. A preset row click checks only that row, reports
 * its bean (code "0", "1" or "2"), writes the range into tv_custom and closes the popup. A custom
 * pick unchecks every preset, reports a new bean with code "3" and the text "start - end", and
 * closes the popup too. startDate and endDate are shared by both paths, so the dialog reopens on
 * the last chosen range. Back press is disabled, so the popup closes only after a choice is made.
 */
package com.sq.erp.views

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sq.erp.R
import com.wt.base_library.adapter.CallSelectTimeAdapter
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.view.PickerDateDialog
import razerdp.basepopup.BasePopupWindow

class CallSelectTimePop(context: Context, onConfirmListener: OnConfirmListener<BaseSelectBean>) :
    BasePopupWindow(context) {

    lateinit var rv_timeselect: RecyclerView
    lateinit var ll_custom: LinearLayout
    lateinit var tv_custom: TextView

    lateinit var mlist: MutableList<BaseSelectBean>
    lateinit var mAdapter: CallSelectTimeAdapter

    /**
     * Last chosen range as text; empty until a week, month or custom range is picked.
     */
    var startDate = ""
    var endDate = ""

    var onConfirm = onConfirmListener

    init {
        setBackground(null)
        setBackPressEnable(false)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_callrecord_time)
        rv_timeselect = view.findViewById(R.id.rv_timeselect)
        ll_custom = view.findViewById(R.id.ll_custom)
        tv_custom = view.findViewById(R.id.tv_custom)

        mlist = ArrayList()
        // The second argument is the code the listener receives; "today" starts out checked.
        mlist.add(BaseSelectBean("今天", "0", true))
        mlist.add(BaseSelectBean("本周", "1", false))
        mlist.add(BaseSelectBean("本月", "2", false))

        mAdapter = CallSelectTimeAdapter()
        mAdapter.setNewData(mlist)
        rv_timeselect.adapter = mAdapter

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            for (i in mlist) {
                val index = mlist.indexOf(i)
                if (index == position) {
                    i.isChecked = true
                } else {
                    i.isChecked = false
                }
            }
            mAdapter.notifyDataSetChanged()
            Log.e("aaaa", "onCreateContentView(CallSelectTimePop.kt:48)-->>123")
            // The listener is told before tv_custom and startDate/endDate are updated, so it
            // cannot read the new range from them here.
            onConfirm.onConfirm(mlist[position])
            when (position) {
                0 -> {
                    // "Today" only changes the label and leaves startDate/endDate as they were, so
                    // the custom dialog still opens on the previous range.
                    tv_custom.text = DateUtils.getDay(0)
                }
                1 -> {
                    startDate = DateUtils.getTimeOfWeekStart()
                    endDate = DateUtils.getTimeOfWeekEnd()
                    tv_custom.text = "$startDate - $endDate"
                }
                2 -> {
                    startDate = DateUtils.getTimeOfMonthStart()
                    endDate = DateUtils.getTimeOfMonthEnd()
                    tv_custom.text = "$startDate - $endDate"
                }
            }
            dismiss()
        }

        ll_custom.setOnClickListener {
            // Re-seeds the dialog with the current range on every open, because it was built with
            // whatever the dates were when setDataPick ran.
            dateDialog?.run {
                setCurrDate1(startDate, endDate)
            }
            dateDialog?.show()
        }
        //选中自定义时,文字显示 时间范围而不是   自定义

        setDataPick()
        return view
    }

    private var dateDialog: PickerDateDialog? = null

    //日历时间段选择
    private fun setDataPick() {
        // Built once; later ranges reach it only through setCurrDate1.
        if (dateDialog == null) {
            dateDialog = PickerDateDialog(context, object : OnPickerRangeListener {
                override fun onPicker(start: String, end: String) {
                    // Clears every preset so none shows as selected while a custom range is in
                    // effect.
                    for (i in mlist) {
                        i.isChecked = false
                    }
                    mAdapter.notifyDataSetChanged()
                    startDate = start
                    endDate = end
                    tv_custom.text = "$start - $end"
                    // The reported bean is unchecked and carries code "3", which tells it apart
                    // from the presets.
                    onConfirm.onConfirm(
                        BaseSelectBean("$start - $end", "3", false)
                    )
                    dismiss()
                }
            }, startDate, endDate)

        }

    }
}
