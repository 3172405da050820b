/*
 * Shows a list of named date fields, where tapping one opens a PickerDateDialog to choose a begin
 * and end date. Only one field holds a range at a time: choosing a range clears every value and
 * then writes "begin - end" into the row that was tapped last. dataSelectBeanList is shared with
 * the adapter, so every change is made to that list and then followed by notifyDataSetChanged.
 * setData rebuilds the rows for a type, and reset clears every value.
 */
package com.wt.crm.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.view.PickerDateDialog
import com.wt.crm.R
import com.wt.crm.client.adapter.DataSelectAdapter
import com.wt.crm.client.beans.DataSelectBean

class TimeSelectView : LinearLayout {
    /**
     * Index of the row tapped last, which the dialog callback uses to know which row gets the
     * range.
     */
    var pos: Int = 0
    var dataSelectAdapter: DataSelectAdapter
    /**
     * The adapter receives this same list instance, so changes made to it show up once the adapter
     * is notified.
     */
    var dataSelectBeanList = ArrayList<DataSelectBean>()
    lateinit var onConfirmListener: OnConfirmListener<List<DataSelectBean>>
    var rv_dataselect: RecyclerView

    var dataPickDialog: PickerDateDialog

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = View.inflate(context, R.layout.view_timeselect, this)
        rv_dataselect = view.findViewById(R.id.rv_dataselect)
        dataSelectAdapter = DataSelectAdapter()
        rv_dataselect.adapter = dataSelectAdapter
        dataSelectAdapter.setNewData(dataSelectBeanList)

        dataPickDialog = PickerDateDialog(context, OnPickerRangeListener { begin, end ->
            Log.e("ssss", "-(DataSelectPop.kt:59)>>" + pos)
            // Clearing every value first is what keeps at most one row holding a range.
            dataSelectBeanList.map {
                it.value = ""
            }
            // For example, begin B and end E are stored as "B - E", which the click handler below
            // splits on " - " to get B and E back.
            dataSelectBeanList[pos].value = begin + " - " + end
            dataSelectAdapter.notifyDataSetChanged()
        }, "", "")


        dataSelectAdapter.setOnItemClickListener { adapter, view, position ->
            Log.e("ssss", "-(DataSelectPop.kt:59)>>" + pos)
            // The tapped position is saved before the dialog opens, because the dialog callback
            // only receives the two dates.
            pos = position
            val item = dataSelectBeanList[position]
            // An empty row starts the dialog on today for both ends, and a filled row starts it on
            // its stored range.
            if (item.value == "") {
                dataPickDialog.setCurrDate1(
                    DateUtils.getDay(0),
                    DateUtils.getDay(0)
                )
            } else {
                dataPickDialog.setCurrDate1(
                    item.value.split(" - ")[0],
                    item.value.split(" - ")[1]
                )
            }
            dataPickDialog.show()


        }

    }

    fun reset() {
        dataSelectBeanList.map {
            it.value = ""
        }
        dataSelectAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the rows in a fixed order. Types 1 and 4 add 入库日期 as the second row, for 4 rows;
     * any other type gives 3 rows.
     */
    fun setData(type: Int) {
        Log.e("TimeSelectView", "setData(TimeSelectView.kt:68)${type}")
        dataSelectBeanList.clear()
        dataSelectBeanList.add(
            DataSelectBean(
                "添加日期",
                "请选择添加日期",
                ""
            )
        )
        if (type == 1 || type == 4) {
            dataSelectBeanList.add(
                DataSelectBean(
                    "入库日期",
                    "请选择入库日期",
                    ""
                )
            )
        }
        dataSelectBeanList.add(
            DataSelectBean(
                "最后跟进日期",
                "请选择最后跟进日期",
                ""
            )
        )
        dataSelectBeanList.add(
            DataSelectBean(
                "最近成单日期",
                "请选择最近成单日期",
                ""
            )
        )
        dataSelectAdapter.setNewData(dataSelectBeanList)
    }

}
