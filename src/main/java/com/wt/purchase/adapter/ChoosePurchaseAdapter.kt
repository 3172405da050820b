/*
 * Binds goods beans to rows of item_choosepurchase, each with a CountView quantity picker and a
 * selection checkbox. A change in the picker writes the new count back into the bean and then
 * calls the updatePurchase callback. The host can then update the purchase. isEdit and isReturn
 * are read on every bind, so changing them needs a redraw to show.
 */
package com.wt.purchase.adapter

import android.content.Context
import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.purchase.R
import com.wt.purchase.bean.MeterialBean
import com.wt.purchase.views.CountView

class ChoosePurchaseAdapter(context: Context) : BaseQuickAdapter<MeterialBean, BaseViewHolder>(R.layout.item_choosepurchase) {
    var instance: Context = context

    /**
     * Controls whether the selection checkbox is shown. setGone with true shows the view and false
     * hides it.
     */
    public var isEdit: Boolean = false

    //判断当前是否为退货
    public var isReturn: Boolean = false

    override fun convert(helper: BaseViewHolder?, item: MeterialBean?) {
        // In return mode the picker is capped at the item's goods_max. The !! throws a
        // NullPointerException if the item or its goods_max is null.
        if (isReturn) {
            Log.e("aaaa", "-convert(ChoosePurchaseAdapter.kt:33)>>" + item?.getGoods_max()!!)
            //设置最大值
            helper?.getView<CountView>(R.id.countview)?.max = item?.getGoods_max()!!
        }
        // Each bind replaces the recycled CountView's listener with one that captures the current
        // item. This way a count change updates the bean now shown, not an earlier one.
        helper?.getView<CountView>(R.id.countview)?.countOrReduce = (object : CountView.CountOrReduce {
            override fun setNumber(number: Int) {
                item?.setNumber(number)
                // updatePurchase is lateinit, so a count change before it is assigned throws
                // UninitializedPropertyAccessException.
                updatePurchase.update()
            }
        })
        helper?.run {
            setGone(R.id.cb_choosepurchase, isEdit)
            addOnClickListener(R.id.cb_choosepurchase)
            // The !! throws if the item is null. Otherwise the checkbox takes the bean's isChoose
            // state.
            setChecked(R.id.cb_choosepurchase, item?.isChoose()!!)
        }

        item?.run {
            Log.e("aaaa", "-convert(ChoosePurchaseAdapter.kt:47)>>" + item.getGoods_pic())
            // The picker's number is set from the bean on every bind, so a recycled view never
            // keeps another row's count.
            helper?.getView<CountView>(R.id.countview)?.setNumber(item.getNumber())
            GlideUtils.loadRadioImageView(instance, "http://img.shop.example/" + item.getGoods_pic(), helper?.getView(R.id.iv_choosepurchase))
            helper?.setText(R.id.tv_name, item.getGoods_name())
            helper?.setText(R.id.tv_barcode, "条形码：" + MyUtils.ifNull(item.getBarcode()))
            helper?.setText(R.id.tv_unit, "单    位：" + item.getUnit_name())
            helper?.setText(R.id.tv_unit2, item.getUnit_name())
            helper?.setText(R.id.tv_price, "¥" + item.getGoods_price())
            helper?.setChecked(R.id.cb_choosepurchase, item.isChoose())


        }


    }

    public lateinit var updatePurchase: UpdatePurchase

    /**
     * Callback the host implements to react after any row's quantity changes.
     */
    public interface UpdatePurchase {
        abstract fun update()
    }
}
