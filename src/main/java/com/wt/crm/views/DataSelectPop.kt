/*
 * Popup for filtering by four kinds of date, each holding an optional range picked in a date
 * dialog. init builds the rows and wires the list, the dialog and the buttons, and it needs the
 * views that onCreateContentView assigns. The shared field pos links the steps: a row tap stores
 * its index and opens the dialog, and the dialog's callback writes the picked range into that row.
 * Reset clears all ranges while confirm keeps them; both report the whole list and close.
 */
package com.wt.crm.views

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.view.PickerDateDialog
import com.wt.crm.R
import com.wt.crm.client.adapter.DataSelectAdapter
import com.wt.crm.client.beans.DataSelectBean
import razerdp.basepopup.BasePopupWindow

/**
 * 时间选择弹窗
 */
class DataSelectPop(
    context: Context,
    onConfirmListener: OnConfirmListener<List<DataSelectBean>>
) : BasePopupWindow(context) {
    lateinit var rv_dataselect: RecyclerView
    lateinit var tv_dataselect_reset: TextView
    lateinit var tv_dataselect_complete: TextView
    var dataSelectBeanList: ArrayList<DataSelectBean> = ArrayList()
    lateinit var dataSelectAdapter: DataSelectAdapter
    lateinit var dataPickDialog: PickerDateDialog

    init {
        // Each row starts with an empty value, which the item click treats as no range chosen yet.
        dataSelectBeanList.add(DataSelectBean("添加日期", "请选择添加日期", ""))
        dataSelectBeanList.add(DataSelectBean("入库日期", "请选择入库日期", ""))
        dataSelectBeanList.add(DataSelectBean("最后跟进日期", "请选择最后跟进日期", ""))
        dataSelectBeanList.add(DataSelectBean("最近成单日期", "请选择最近成单日期", ""))
        setBackground(null)
        setBackPressEnable(true)
        setAllowDismissWhenTouchOutside(true)
        val manager = LinearLayoutManager(context)
        dataSelectAdapter = DataSelectAdapter()
        rv_dataselect.layoutManager = manager
        rv_dataselect.adapter = dataSelectAdapter
        dataSelectAdapter.setNewData(dataSelectBeanList)
        dataPickDialog = PickerDateDialog(context, object : OnPickerRangeListener {
            override fun onPicker(start: String?, end: String?) {
                Log.e("ssss", "-(DataSelectPop.kt:59)>>" + pos)
                // Stores the range as start - end; the item click splits on the same separator to
                // restore both ends.
                dataSelectBeanList[pos].value = "$start - $end"
                dataSelectAdapter.notifyDataSetChanged()
            }
        }, "", "")
        dataSelectAdapter.setOnItemClickListener { adapter, view, i ->
            Log.e("ssss", "-(DataSelectPop.kt:59)>>" + pos)
            pos = i
            // With no range yet, both ends default to DateUtils.getDay(0); otherwise a value A - B
            // presets the dialog to A and B.
            if (dataSelectBeanList[i].value == "")
                dataPickDialog.setCurrDate1(DateUtils.getDay(0), DateUtils.getDay(0))
            else
                dataPickDialog.setCurrDate1(
                    dataSelectBeanList[i].value.split(" - ")[0],
                    dataSelectBeanList[i].value.split(" - ")[1]
                )
            dataPickDialog.show()
        }
        // Reset empties every value before reporting, so the listener sees no range for any row.
        tv_dataselect_reset.setOnClickListener {
            dataSelectBeanList.forEach {
                it.value = ""
            }
            dataSelectAdapter.notifyDataSetChanged()
            onConfirmListener.onConfirm(dataSelectBeanList)
            dismiss()
        }
        tv_dataselect_complete.setOnClickListener {
            onConfirmListener.onConfirm(dataSelectBeanList)
            dismiss()
        }
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.crm_data_select_pop)
        rv_dataselect = view.findViewById(R.id.rv_dataselect)
        tv_dataselect_reset = view.findViewById(R.id.tv_dataselect_reset)
        tv_dataselect_complete = view.findViewById(R.id.tv_dataselect_complete)
        view.findViewById<View>(R.id.view).setOnClickListener { dismiss() }
        return view
    }

    /**
     * Declared after init, but only read inside listeners that fire later, so they see it already
     * set to 0.
     */
    var pos = 0
}
