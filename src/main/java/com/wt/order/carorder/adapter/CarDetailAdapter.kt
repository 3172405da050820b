/*
 * Renders one car stock movement record: its sn, the car, a signed and coloured quantity, a type
 * label, the creation time and the stock left afterwards. The case is chosen by comparing
 * item.type with the num of four CarOrderEnum entries.
 */
package com.wt.order.carorder.adapter

import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarDetailResult
import com.wt.order.utils.CarOrderEnum

class CarDetailAdapter : BaseQuickAdapter<CarDetailResult, BaseViewHolder>(R.layout.item_caroutin_detail) {
    override fun convert(helper: BaseViewHolder?, item: CarDetailResult?) {
        helper?.run {
            Log.e("aaaa", "convert(CarCntListAdapter.kt:17)-->>$item")
            setText(R.id.tv_caroutin_sn, item?.sn)
            getView<ValueView>(R.id.vv_caroutin_car).setText(item?.car_sn)
            val type = item?.type
            var finalType = ""
            // Lend and car-sale-return rows show num_str as given in color_4898fa, while return
            // and car-sale rows prefix "-" in color_ff6b5c. For example, a car sale with num_str
            // "5箱" shows "-5箱".
            when {
                type == CarOrderEnum.CAR_DETAIL_LEND.num -> {
                    getView<ValueView>(R.id.vv_caroutin_count).setText(item?.num_str)
                    getView<ValueView>(R.id.vv_caroutin_count).tv_value.setTextColor(mContext.resources.getColor(R.color.color_4898fa))
                    finalType = "借货"
                }
                type == CarOrderEnum.CAR_DETAIL_RETURN.num -> {
                    getView<ValueView>(R.id.vv_caroutin_count).setText("-${item?.num_str}")
                    getView<ValueView>(R.id.vv_caroutin_count).tv_value.setTextColor(mContext.resources.getColor(R.color.color_ff6b5c))
                    finalType = "还货"
                }
                type == CarOrderEnum.CAR_DETAIL_CARSALE.num -> {
                    getView<ValueView>(R.id.vv_caroutin_count).setText("-${item?.num_str}")
                    getView<ValueView>(R.id.vv_caroutin_count).tv_value.setTextColor(mContext.resources.getColor(R.color.color_ff6b5c))
                    finalType = "车销销售"
                }
                type == CarOrderEnum.CAR_DETAIL_CARBACK.num -> {
                    getView<ValueView>(R.id.vv_caroutin_count).setText(item?.num_str)
                    getView<ValueView>(R.id.vv_caroutin_count).tv_value.setTextColor(mContext.resources.getColor(R.color.color_4898fa))
                    finalType = "车销退货"
                }
            }
            // If type matches none of the four cases, the label is empty and the count view is not
            // set here, so it keeps whatever text and colour it last had.
            getView<ValueView>(R.id.vv_caroutin_type).setText(finalType)
            getView<ValueView>(R.id.vv_caroutin_data).setText(item?.create_time)
            getView<ValueView>(R.id.vv_caroutin_stock).setText(item?.current_cnt_str)

        }
    }
}
