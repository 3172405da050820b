package com.wt.order.carorder.ui

import android.view.View
import com.wt.base_library.view.CellView
import com.wt.base_library.view.PickerDateDialog
import com.wt.order.R

/** 借货日期: picks the date of a lend request and keeps it in the request. */
class LendDataClickListener(private val activity: NewLendGoodsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PickerDateDialog.show(activity, 1) { time: Any ->
            activity.params.lend_date = time.toString()
            activity.findViewById<CellView>(R.id.cv_lendgoods_data).setValue(time.toString())
        }
    }
}
