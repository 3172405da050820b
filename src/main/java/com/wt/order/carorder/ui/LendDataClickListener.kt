/*
 * Opens a date picker for a lend or return request. The picked value goes both into the shared
 * NewLendParams and onto the date cell, so what is shown and what is submitted stay the same; the
 * activity must have cv_lendgoods_data.
 */
package com.wt.order.carorder.ui

import android.app.Activity
import android.view.View
import com.wt.base_library.view.CellView
import com.wt.base_library.view.PickerDateDialog
import com.wt.order.R
import com.wt.order.carorder.bean.NewLendParams

/** 借货日期 (还货日期): picks the date of a lend or return request and keeps it in the request. */
class LendDataClickListener(private val activity: Activity, private val params: NewLendParams) : View.OnClickListener {
    /**
     * For the lend screen, which exposes its own params; NewReturnGoodsActivity passes its params
     * through the main constructor.
     */
    constructor(activity: NewLendGoodsActivity) : this(activity, activity.params)

    override fun onClick(v: View?) {
        PickerDateDialog.show(activity, 1) { time: Any ->
            params.lend_date = time.toString()
            activity.findViewById<CellView>(R.id.cv_lendgoods_data).setValue(time.toString())
        }
    }
}
