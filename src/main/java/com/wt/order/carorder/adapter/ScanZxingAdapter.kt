/*
 * Binds scanned goods into item_scan_goods rows, showing car stock, a per-unit quantity breakdown,
 * the name and the picture. Before each bind, setGoodsView fills the item's unitList when it is
 * null, so the list is built once and kept on the item for later binds. convert then joins that
 * list into the quantity text. The delete and add buttons are registered as child clicks for the
 * host to handle.
 */
package com.wt.order.carorder.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.inventory.bean.InventoryGoodsBean

class ScanZxingAdapter @JvmOverloads constructor(data: List<CarGoodsResult>?) : BaseQuickAdapter<CarGoodsResult, BaseViewHolder>(R.layout.item_scan_goods, data) {
    override fun convert(helper: BaseViewHolder, item: CarGoodsResult) {
        setGoodsView(item)
        // With no car stock string, the text falls back to "0" followed by the smallest unit name.
        helper.setText(R.id.tv_barcode, "车存：" + if (TextUtils.isEmpty(item.car_current_cnt_str)) "0" + item.unit_name_min else item.car_current_cnt_str)
        // setGoodsView has already run, so unitList is set. Each unit's count and name are joined
        // with no separator, largest unit first, and an empty count shows as 0.
        helper.setText(R.id.tv_goods_num, "数量：" + item.unitList?.map { "${if (TextUtils.isEmpty(it.good_num)) "0" else it.good_num}${it.unit_name}" }?.reduce { s, s2 -> s + s2 })
        helper.setText(R.id.tv_goods_name, item.goods_name)
        GlideUtils.loadRoundImageView(mContext, "http://img.goods-images.example/" + item.pic_url, helper.getView<View>(R.id.iv_item_goods) as ImageView)
        // These child clicks reach the adapter's item-child click listener, which tells the two
        // buttons apart by view id.
        helper.addOnClickListener(R.id.iv_del)
        helper.addOnClickListener(R.id.tv_add)
    }

    // Builds the per-unit quantity breakdown (smallest, middle, largest unit) when none is present
    private fun setGoodsView(carGoodsResult: CarGoodsResult) {
        // An existing unitList is left untouched, so counts already on the item are not recomputed
        // from goods_num.
        if (carGoodsResult.unitList == null) {
            carGoodsResult.unitList = ArrayList()

            val unitListBean = InventoryGoodsBean.ListBean.UnitListBean()
            unitListBean.setUnit_name(carGoodsResult.unit_name_min)
            // The smallest unit gets the remainder left after the larger units. Example: goods_num
            // 100, unit_num_two 24, unit_num_one 6 gives 100 % 24 % 6 = 4. When goods_num is null
            // or 0, no count is set.
            if (carGoodsResult.goods_num != null && carGoodsResult.goods_num != 0 && !TextUtils.isEmpty(carGoodsResult.unit_name_two)!!) {
                unitListBean.setGood_num( (carGoodsResult.goods_num!! % carGoodsResult.unit_num_two!! % carGoodsResult.unit_num_one!!).toString())
            } else if (carGoodsResult.goods_num != null && carGoodsResult.goods_num != 0 && TextUtils.isEmpty(carGoodsResult.unit_name_two)!! && !TextUtils.isEmpty(carGoodsResult.unit_name_one)!!) {
                unitListBean.setGood_num((carGoodsResult.goods_num!! % carGoodsResult.unit_num_one!!).toString())
            } else if (carGoodsResult.goods_num != null && carGoodsResult.goods_num != 0 && TextUtils.isEmpty(carGoodsResult.unit_name_two)!! && TextUtils.isEmpty(carGoodsResult.unit_name_one)!!) {
                unitListBean.setGood_num((carGoodsResult.goods_num!!).toString())
            }
            // The smallest unit is always added, whichever larger units exist.
            carGoodsResult.unitList!!.add(unitListBean)

            if (!TextUtils.isEmpty(carGoodsResult.unit_name_one)) {
                val unitListBean1 = InventoryGoodsBean.ListBean.UnitListBean()
                unitListBean1.setUnit_name(carGoodsResult.unit_name_one)
                unitListBean1.setUnit_num(carGoodsResult.unit_num_one!!)
                // unit_default reads as a conversion, for example "6<min>/<one>".
                unitListBean1.setUnit_default(carGoodsResult.unit_num_one.toString() + carGoodsResult.unit_name_min + "/" + carGoodsResult.unit_name_one)
                if (carGoodsResult.goods_num != null && carGoodsResult.goods_num != 0 && !TextUtils.isEmpty(carGoodsResult.unit_name_two)!!) {
                    // With a largest unit as well, the middle count is the remainder in smallest
                    // units divided by unit_num_one. Example: 100 % 24 / 6 = 0.
                    unitListBean1.setGood_num( (carGoodsResult.goods_num!! % carGoodsResult.unit_num_two!! / carGoodsResult.unit_num_one!!).toString())
                }
                if (carGoodsResult.goods_num != null && carGoodsResult.goods_num != 0 && TextUtils.isEmpty(carGoodsResult.unit_name_two)) {
                    // With no largest unit, the whole quantity is split into middle units.
                    // Example: 100 / 6 = 16.
                    unitListBean1.setGood_num((carGoodsResult.goods_num!! / carGoodsResult.unit_num_one!!).toString())
                }
                carGoodsResult.unitList!!.add(unitListBean1)
            }

            if (!TextUtils.isEmpty(carGoodsResult.unit_name_two)) {
                val unitListBean2 = InventoryGoodsBean.ListBean.UnitListBean()
                unitListBean2.setUnit_name(carGoodsResult.unit_name_two)
                unitListBean2.setUnit_num(carGoodsResult.unit_num_two!!)
                unitListBean2.setUnit_default(carGoodsResult.unit_num_two.toString() + carGoodsResult.unit_name_min + "/" + carGoodsResult.unit_name_two)
                if (carGoodsResult.goods_num != null && carGoodsResult.goods_num != 0) {
                    // The largest count is whole units only. Example: 100 / 24 = 4, so 4×24 + 0×6
                    // + 4 = 100.
                    unitListBean2.setGood_num((carGoodsResult.goods_num!! / carGoodsResult.unit_num_two!!).toString())
                }
                carGoodsResult.unitList!!.add(unitListBean2)
            }
            // Items were added smallest first, so reversing puts the largest unit first in the
            // displayed text.
            carGoodsResult.unitList?.reverse()
        }
    }
}
