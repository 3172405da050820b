/*
 * Shows a time-range popup for call records: three preset rows (today, this week, this month) in a
 * RecyclerView plus a custom row that opens a PickerDateDialog. Picking a preset checks only that
 * row, writes the DateUtils date or range into tv_custom and times, reports the bean to onConfirm
 * and dismisses. A custom range unchecks every preset and reports a new bean with id "-1".
 * startDate and endDate are shared by the presets and the dialog. setData uses the lateinit views
 * and list, so it works only after onCreateContentView has assigned them.
 */
package com.wt.base_library.view

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.R
import com.wt.base_library.adapter.CallSelectTimeAdapter
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.utils.DateUtils
import razerdp.basepopup.BasePopupWindow

/**
 * 通话记录选择时间Pop
 */
class SelectTimePop(context: Context, var onConfirm: OnConfirmListener<BaseSelectBean>) :
    BasePopupWindow(context) {
    override fun onCreateContentView(): View {
        val view: View = createPopupById(R.layout.pop_callrecord_time)
        rv_timeselect = view.findViewById<RecyclerView>(R.id.rv_timeselect)
        ll_custom = view.findViewById<LinearLayout>(R.id.ll_custom)
        tv_custom = view.findViewById<TextView>(R.id.tv_custom)
        // List order fixes the positions: 0 today, 1 week, 2 month, with today checked at start.
        mlist = ArrayList()
        mlist.add(BaseSelectBean("今天", "0", true))
        mlist.add(BaseSelectBean("本周", "1", false))
        mlist.add(BaseSelectBean("本月", "2", false))
        mAdapter = CallSelectTimeAdapter()
        mAdapter.setNewData(mlist)
        rv_timeselect.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mlist.forEach {
                // Single selection: tapping position 2 leaves the flags as false, false, true.
                it.isChecked = mlist.indexOf(it) == position
            }
            mAdapter.notifyDataSetChanged()
            Log.e("aaaa", "onCreateContentView(CallSelectTimePop.kt:48)-->>123")
            // The branch is chosen by title text. "今天" sets only the label, so startDate and
            // endDate keep the last week or month range.
            when (mlist[position].title) {
                "今天" -> tv_custom.text = DateUtils.getDay(0)
                "本月" -> {
                    startDate = DateUtils.getTimeOfMonthStart()
                    endDate = DateUtils.getTimeOfMonthEnd()
                    tv_custom.text = "$startDate - $endDate"
                }
                "本周" -> {
                    startDate = DateUtils.getTimeOfWeekStart()
                    endDate = DateUtils.getTimeOfWeekEnd()
                    tv_custom.text = "$startDate - $endDate"
                }
            }
            // times mirrors the label just shown, e.g. "start - end" for week or month.
            times = tv_custom.text.toString()
            onConfirm.onConfirm(mlist[position])
            dismiss()

        }
        ll_custom.setOnClickListener {
            // The dialog reopens on the last stored range, which is empty until a preset or custom
            // range sets it.
            dateDialog?.setCurrDate1(startDate, endDate)
            dateDialog?.show()
        }
        setDataPick()
        return view
    }

    /**
     * Replaces the list contents and refreshes the label from the checked entries. If several are
     * checked, the last one wins. Unlike a tap, it neither calls onConfirm nor dismisses.
     */
    fun setData(mutableList: MutableList<BaseSelectBean>) {
        mlist.clear()
        mlist.addAll(mutableList)
        mutableList.forEach {
            if (it.isChecked) {
                when (it.title) {
                    "今天" -> tv_custom.text = DateUtils.getDay(0)
                    "本月" -> {
                        startDate = DateUtils.getTimeOfMonthStart()
                        endDate = DateUtils.getTimeOfMonthEnd()
                        tv_custom.text = "$startDate - $endDate"
                    }
                    "本周" -> {
                        startDate = DateUtils.getTimeOfWeekStart()
                        endDate = DateUtils.getTimeOfWeekEnd()
                        tv_custom.text = "$startDate - $endDate"
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    var dateDialog: PickerDateDialog? = null

    var startDate = ""
    var endDate = "";
    var times: String? = null
    lateinit var mlist: MutableList<BaseSelectBean>
    lateinit var rv_timeselect: RecyclerView
    lateinit var mAdapter: CallSelectTimeAdapter
    lateinit var ll_custom: LinearLayout
    lateinit var tv_custom: TextView

    /**
     * 日期选择器
     */
    private fun setDataPick() {
        if (dateDialog == null) {
            // The dialog is built only once. Later ranges reach it through setCurrDate1 in the
            // custom row's click.
            dateDialog = PickerDateDialog(context,
                OnPickerRangeListener { date1, date2 ->
                    mlist.forEach {
                        it.isChecked = false
                    }
                    mAdapter.notifyDataSetChanged()
                    startDate = date1
                    endDate = date2
                    tv_custom.text = "$date1 - $date2"
                    times = tv_custom.text.toString()
                    // Id "-1" marks a custom range. The title carries the range text and isChecked
                    // is false.
                    onConfirm.onConfirm(BaseSelectBean("$date1 - $date2", "-1", false))
                    dismiss()
                }, startDate, endDate
            )
        }
    }

    /**
     * There is no popup background, and the back key does not close the popup.
     */
    init {
        setBackground(null)
        setBackPressEnable(false)
    }
}
