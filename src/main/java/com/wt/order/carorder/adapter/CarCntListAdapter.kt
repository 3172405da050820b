/*
 * Binds one car stock row (CarCntResult) into item_carcnt, showing the goods picture, name,
 * barcode, unit, owning car, locked count and current count. BaseQuickAdapter calls convert for
 * each shown position; if helper is null, nothing is bound.
 */
package com.wt.order.carorder.adapter

import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarCntResult

class CarCntListAdapter : BaseQuickAdapter<CarCntResult, BaseViewHolder>(R.layout.item_carcnt) {
    override fun convert(helper: BaseViewHolder?, item: CarCntResult?) {
        helper?.run {
            Log.e("aaaa", "convert(CarCntListAdapter.kt:17)-->>$item")
            GlideUtils.loadRadioImageView(mContext, "http://img.vendor.example/" + item?.pic_url, getView(R.id.iv_carcnt))
            setText(R.id.tv_carcnt_name, item?.goods_name)
            getView<ValueView>(R.id.vv_carcnt_barcode).setText(item?.goods_barcode)
            getView<ValueView>(R.id.vv_carcnt_unit).setText(item?.unit)
            getView<ValueView>(R.id.vv_carcnt_belongcar).setText(item?.car_sn)
            // The locked count string is passed to MyUtils.ifNull with a fallback of "0" plus
            // minunit, so a minunit of 瓶 gives "0瓶"; the current count on the next line uses the
            // same fallback.
            getView<ValueView>(R.id.vv_carcnt_icestock).setText(MyUtils.ifNull(item?.lock_cnt_str,"0${item?.minunit}"))
            getView<ValueView>(R.id.vv_carcnt_currentcnt).setText(MyUtils.ifNull(item?.current_cnt_str,"0${item?.minunit}"))
        }
    }
}
