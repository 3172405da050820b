/*
 * Binds one goods row: checkbox, image, name, barcode, net weight, price, status, tags and
 * creation time. The checkbox writes its state back to the item, so selection lives in the data
 * and survives view recycling. isEdit is read only while binding, so callers must refresh the list
 * after changing it. The status, delete and update buttons are registered as child clicks for the
 * adapter's child-click listener.
 */
package com.wt.order.order.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.order.R
import com.wt.order.order.bean.GoodsBeanResult
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class GoodsAdapter : BaseQuickAdapter<GoodsBeanResult, BaseViewHolder>(R.layout.item_goodsmanager) {
    var isEdit = false

    override fun convert(helper: BaseViewHolder?, item: GoodsBeanResult?) {
        val viewHolder = helper ?: return
        // setGone keeps the checkbox visible only while isEdit is true and removes it from the
        // layout otherwise.
        viewHolder.setGone(R.id.cb_check, isEdit)
        viewHolder.setChecked(R.id.cb_check, item?.isCheck!!)
        viewHolder.getView<CheckBox>(R.id.cb_check).setOnClickListener { item.isCheck = (it as CheckBox).isChecked }
        GlideUtils.loadRadioImageView(mContext, "http://img.shop.example/" + item?.pic_url, viewHolder.getView(R.id.iv_goods))
        viewHolder.setText(R.id.tv_goods_name, item?.goods_name)
        viewHolder.setText(R.id.tv_barcode, "条形码：" + item?.goods_barcode)
        viewHolder.setText(R.id.textView3, "净含量/规格：" + item?.net_weight)
        viewHolder.setText(R.id.tv_price, "￥" + MyUtils.moneyFormat(item?.market_price!!))
        viewHolder.setText(R.id.tv_status, item?.status)
        // Offers the opposite of the current status: a status equal to the compared literal shows
        // the other label, and any other status value shows that literal.
        viewHolder.setText(R.id.tv_upordown, if (item.status == "上架") "下架" else "上架")
        viewHolder.addOnClickListener(R.id.tv_upordown)
        viewHolder.addOnClickListener(R.id.tv_delete)
        viewHolder.addOnClickListener(R.id.tv_update)

        //标签
        if (!TextUtils.isEmpty(item?.goods_tags)) {
            (viewHolder.getView<View>(R.id.tfl_goodsitem_tag) as TagFlowLayout).adapter = object : TagAdapter<String>(item?.goods_tags?.split(",")) {
                // Inflates one tag view for each comma-separated piece of goods_tags. The flow
                // layout gets a fresh adapter on every bind, and the else branch below clears tag
                // views left over from a recycled row.
                override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                    val view = View.inflate(mContext, R.layout.tag_goods_item, null)
                    view.findViewById<TextView>(R.id.tv_tag).text = t
                    return view
                }
            }
        } else {
            (viewHolder.getView<View>(R.id.tfl_goodsitem_tag) as TagFlowLayout).removeAllViews()
        }

        viewHolder.setText(R.id.tv_data, item?.create_time)
    }


}
