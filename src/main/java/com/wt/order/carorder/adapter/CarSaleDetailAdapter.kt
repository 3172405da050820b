/*
 * Renders the goods lines of a car-sale order detail. Each line's gifts in arrgift are shown in a
 * nested CarSaleDetailAdapter of the same type, so gifts can nest in turn. The constructor's type
 * decides whether the total text is filled in and whether the nested list is shown; goodstype
 * decides the gift label, the total row and the divider.
 */
package com.wt.order.carorder.adapter

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult

class CarSaleDetailAdapter(private val type: Int) : BaseQuickAdapter<CarGoodsResult, BaseViewHolder>(R.layout.item_csd_goods) {
    override fun convert(helper: BaseViewHolder?, item: CarGoodsResult) {
        helper?.apply {
            GlideUtils.loadRadioImageView(mContext, "http://img.vendor.example/"+item.pic_url, getView(R.id.iv_csd))
            getView<ValueView>(R.id.vv_csd_barcode).setText(item.goods_barcode)
            // The unit text starts with the minimum unit and adds each larger unit with its size
            // in minimum units, for example "瓶/箱(12瓶)". A larger unit is added only when its
            // validity flag is non-null (its value is not checked), its name is non-empty and its
            // count is non-null and non-zero.
            var unitStr = item.unit_name_min
            if (item.oneUnitIsValid != null && !(TextUtils.isEmpty(item.unit_name_one)) && item.unit_num_one != null&&item.unit_num_one!=0) {
                unitStr += "/${item.unit_name_one}(${item.unit_num_one}${item.unit_name_min})"
            }
            if (item.twoUnitIsValid != null && !(TextUtils.isEmpty(item.unit_name_two)) && item.unit_num_two != null&&item.unit_num_two!=0) {
                unitStr += "/${item.unit_name_two}(${item.unit_num_two}${item.unit_name_min})"
            }
            getView<ValueView>(R.id.vv_csd_unit).setText(unitStr)
            setText(R.id.tv_csd_price, "￥${MyUtils.moneyFormat(item.price)}/${item.unit_name_min}")
            setText(R.id.tv_csd_count, "X${item.goods_num_str}")
            // BaseViewHolder.setGone(id, true) makes the view visible. Types 0 and 1 fill in the
            // total money, and type 2 leaves it unset.
            when (type) {
                0 -> {
                    setGone(R.id.ll_allmoney,true)
                    setText(R.id.tv_allmoney,"￥${MyUtils.moneyFormat(item.total_money)}")
                }
                1 -> {
                    setGone(R.id.ll_allmoney,true)
                    setText(R.id.tv_allmoney,"￥${MyUtils.moneyFormat(item.total_money)}")
                }
                2 -> {
                    setGone(R.id.ll_allmoney,false)
                }
            }
            // Rows with goodstype 1 show the label and indent the name by two spaces.
            setGone(R.id.tv_csd_label, item.goodstype==1)
            setText(R.id.tv_csd_name, if (item.goodstype==1) "  ${item.goods_name}" else item.goods_name)
            // This replaces the visibility set in the when block, so the total row shows only for
            // goodstype 0, whatever the type.
            setGone(R.id.ll_allmoney,item.goodstype==0)
            // The nested gift list is shown only when type is 0.
            setGone(R.id.recyclerView, type==0)
            // A new adapter is built on every bind. Clearing the adapter when arrgift is empty
            // stops a recycled row from showing the previous item's gifts.
            if (item.arrgift.isNotEmpty()) {
                val adapter=CarSaleDetailAdapter(type)
                getView<RecyclerView>(R.id.recyclerView).run {
                    this.setAdapter(adapter)
                    adapter.setNewData(item.arrgift)
                }
            } else {
                getView<RecyclerView>(R.id.recyclerView).setAdapter(null)
            }
            // The divider line shows only for goodstype 0.
            setGone(R.id.line,item.goodstype==0)
        }
    }

}
