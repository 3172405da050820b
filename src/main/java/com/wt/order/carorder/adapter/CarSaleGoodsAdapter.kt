/*
 * Binds one goods row per item in a car-sale list, showing its image, name, barcode, stock, an
 * editable unit price, a per-unit count list and a computed amount. Edits to price or counts are
 * written back into the item and reported through onConfirmListener with an empty string, so the
 * owner can recompute its totals. Rows with goodstype 0 show price and amount, while goodstype 1
 * rows hide them and show a label instead. A row with a non-empty arrgift nests another instance
 * of this adapter for those gifts, passing the row's total base quantity as goodsTotal.
 */
package com.wt.order.carorder.adapter

import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.MsgCenterDialog
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.inventory.adapter.CountAdapter

@Suppress("NAME_SHADOWING")
class CarSaleGoodsAdapter(private val goodsTotal: Int = 0) :
        BaseQuickAdapter<CarGoodsResult, BaseViewHolder>(R.layout.item_carsale_goods) {

    /**
     * The listener is optional, since every call to it first checks isInitialized.
     */
    lateinit var onConfirmListener: OnConfirmListener<String>

    override fun convert(helper: BaseViewHolder, item: CarGoodsResult) {
        // The watcher added below is never removed, so the holder is marked non-recyclable to keep
        // that watcher from being reused for another item.
        helper.setIsRecyclable(false)
        GlideUtils.loadRadioImageView(
                mContext,
                "http://img.shop.example/${item.pic_url}",
                helper.getView(R.id.iv_goods_pic)
        )
        helper.setText(R.id.tv_goods_name, item.goods_name)
        helper.getView<ValueView>(R.id.vv_goods_barcode).setText(item.goods_barcode)
        helper.getView<ValueView>(R.id.vv_goods_carstock).setText(item.car_current_cnt_str)
        helper.getView<TextView>(R.id.tv_goods_unit).text = "元/${item.unit_name_min}"

        // The watcher is attached before the setText call further down, so that initial setText
        // also fires it, writing cost_price back and notifying the listener once per bind.
        helper.getView<EditText>(R.id.et_goods_price).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                item.cost_price =  helper.getView<EditText>(R.id.et_goods_price).text.toString()
                if (this@CarSaleGoodsAdapter::onConfirmListener.isInitialized) {
                    onConfirmListener.onConfirm("")
                }
                setOrderPrice(helper, item)
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        helper.getView<EditText>(R.id.et_goods_price).setText(item.cost_price)

        val adapter = CountAdapter(object : CountAdapter.CanReduceListener {
            override fun canReduce(): Boolean {
                // This sums good_num over all units, counting null as "0", and refuses a reduction
                // only when the sum is exactly 1; counts of 1 and 0 give false, and a null
                // unitList gives true.
                val allCount = item.unitList
                        ?.map { MyUtils.ifNull(it.good_num, "0").toInt() }
                        ?.reduce { a, b -> a + b }
                return !(allCount == 1)
            }
        })

        helper.getView<RecyclerView>(R.id.rv_goods_count).adapter = adapter
        adapter.setNewData(item.unitList)
        adapter.confirmListener = (object : OnConfirmListener<String> {
            override fun onConfirm(countString: String) {
                // This rebinds every row so that all amounts refresh after a count change.
                notifyDataSetChanged()
                val allCount = item.unitList
                        ?.map { MyUtils.ifNull(it.good_num, "0").toInt() }
                        ?.reduce { a, b -> a + b }
                // A "0" signal on a gift row whose counts sum to 1 only shows a toast; it does not
                // stop the change.
                if ("0" == countString && item.goodstype == 1 && allCount == 1) {
                    ToastUtils.showShort("此赠品已最少，不能再减少了哦！")
                }

                // Each count is weighted by unit_num, so 2 units of 12 plus 3 units of 1 give 27,
                // which is compared with the parent's goodsTotal.
                val allCount2 = item.unitList?.map {
                    MyUtils.ifNull(it.good_num, "0").toInt() * it.unit_num
                }?.reduce { a, b -> a + b }

                if ("1" == countString && item.goodstype == 1 && goodsTotal == allCount2){
                    ToastUtils.showShort("此赠品数量已与订货数量相同")
                }

                if (this@CarSaleGoodsAdapter::onConfirmListener.isInitialized) {
                    onConfirmListener.onConfirm("")
                }
            }
        })
        helper.getView<ImageView>(R.id.iv_goods_del).setOnClickListener {
            MsgCenterDialog.show(mContext, "贴心提醒", "确认删除该商品?", object : MsgCenterDialog.MsgClickListener {
                override fun confirm() {
                    // The item is removed from the backing list only after the dialog is
                    // confirmed, and then all rows are rebound.
                    data.remove(item)
                    notifyDataSetChanged()
                    if (this@CarSaleGoodsAdapter::onConfirmListener.isInitialized) {
                        onConfirmListener.onConfirm("")
                    }
                }

                override fun cancel() {}
            })
        }
        helper.setGone(R.id.tv_goods_label, item.goodstype == 1)
        helper.setGone(R.id.ll_goods_price, item.goodstype == 0)        //商品价格
        helper.getView<TextView>(R.id.tv_goods_num).text =
                Html.fromHtml(if (item.goodstype == 0) "<font>数&#8195;量：</font>" else "<font>赠&#8195;品：</font>")
        helper.setGone(R.id.ll_order_amount, item.goodstype == 0)
        setOrderPrice(helper, item)

        helper.setGone(R.id.tv_giveaway_label, item.goodstype == 0)
        helper.setGone(R.id.tv_choose_goods, item.goodstype == 0)
        helper.addOnClickListener(R.id.tv_choose_goods)
        helper.setGone(R.id.view, item.goodstype == 0)
        if (item.arrgift.isNotEmpty()) {
            // Unlike reduce, fold(0) yields 0 for an empty list, and a null unitList also falls
            // back to 0.
            val allCount = item.unitList?.map {
                MyUtils.ifNull(it.good_num, "0").toInt() * it.unit_num
            }?.fold(0) { a, b -> a + b } ?: 0
            val adapter = CarSaleGoodsAdapter(allCount)
            helper.getView<RecyclerView>(R.id.rv_giveaway_goods).apply {
                layoutManager = LinearLayoutManager(mContext)
                this.adapter = adapter
            }
            adapter.setNewData(item.arrgift)
        }
    }

    /**
     * The amount is the total base quantity times the parsed price, with an unparsable price
     * counted as 0.0, so 27 units at "1.5" give 40.5 before moneyFormat formats it; Long
     * arithmetic is used for the count.
     */
    fun setOrderPrice(helper: BaseViewHolder, item: CarGoodsResult) {
        val allCount = item.unitList?.map {
            MyUtils.ifNull(it.good_num, "0").toLong() * it.unit_num
        }?.fold(0L) { a, b -> a + b } ?: 0L
        val price = MyUtils.ifNull(item.cost_price, "0").toDoubleOrNull() ?: 0.0
        helper.getView<EditText>(R.id.et_order_amount).setText(MyUtils.moneyFormat(allCount.toDouble() * price))
    }
}
