/*
 * Shows a bottom sheet where the user sets how many of one car-stock goods item to order in each
 * unit, plus an optional unit price and gift count. onStart fills carGoodsResult.unitList through
 * setGoodsView and then calls init, which binds that list to the order-count adapter. It also
 * finds or creates the gift entry in arrgift and wires the confirm, close and image-detail clicks.
 * Edits land directly on the passed carGoodsResult; the caller only learns of them through the ok
 * callback fired on confirm. chooseType also decides which rows are visible, and in type 3 the
 * gift's parent is read from CarGoodsUtil's shared list and position.
 */
package com.wt.order.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.carorder.ui.CarGoodsDetailActivity
import com.wt.order.inventory.adapter.CountAdapter
import com.wt.order.inventory.bean.InventoryGoodsBean
import com.wt.order.utils.CarGoodsUtil

/**
 * Bottom dialog for entering the ordered count per unit, an optional price, and a gift count.
 * chooseType 3 edits carGoodsResult as the gift itself, 0 shows both counts, and any other value
 * shows only the ordered count. Every parameter has a default, so the system can make the dialog
 * again after a restart; that one closes at once, as its goods and callback are gone.
 */
class SetGoodsNumPop(
        private val chooseType: Int = 1, private val nowChooseNum: Int = 0, private val showPrice: Boolean = false, context: Context? = null,
        val carGoodsResult: CarGoodsResult = CarGoodsResult(), private val isToDetail: Boolean = true,
        val ok: () -> Unit = {}
) : DialogFragment() {
    // Views are bound in onCreateView; touching any of them earlier throws
    // UninitializedPropertyAccessException.
    lateinit var rv_goods_count: RecyclerView
    lateinit var iv_img: ImageView
    lateinit var rl_img: RelativeLayout
    lateinit var tv_goods_name: TextView
    lateinit var tv_goods_carstock: TextView
    lateinit var vv_goods_price: View
    lateinit var et_goods_price: EditText
    lateinit var tv_goods_num: View
    lateinit var tv_goods_unit: TextView

    lateinit var iv_close: View
    lateinit var countAdapter: CountAdapter

    lateinit var tv_selectarea_config: View
    lateinit var tv_yinying: View

    lateinit var tv_giveaway_num: View

    lateinit var rv_giveaway_count: RecyclerView
    lateinit var giveAwayCountAdapter: CountAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The title feature has to be dropped before the dialog receives its content, which
        // happens after this method returns the view.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setWindowAnimations(R.style.dialog_no_anim)
        // Inflating with no parent drops the root's layout params, so onStart sets the window's
        // width and height itself.
        val v = inflater.inflate(R.layout.set_goods_pop, null)
        iv_img = v.findViewById(R.id.iv_img)
        rl_img = v.findViewById(R.id.rl_img)
        tv_goods_name = v.findViewById(R.id.tv_goods_name)
        tv_goods_carstock = v.findViewById(R.id.tv_goods_carstock)
        vv_goods_price = v.findViewById(R.id.vv_goods_price)
        et_goods_price = v.findViewById(R.id.et_goods_price)
        tv_goods_unit = v.findViewById(R.id.tv_goods_unit)
        rv_goods_count = v.findViewById(R.id.rv_goods_count)
        tv_selectarea_config = v.findViewById(R.id.tv_selectarea_config)
        iv_close = v.findViewById(R.id.iv_close)
        tv_yinying = v.findViewById(R.id.tv_yinying)
        tv_giveaway_num = v.findViewById(R.id.tv_giveaway_num)
        rv_giveaway_count = v.findViewById(R.id.rv_giveaway_count)
        tv_goods_num = v.findViewById(R.id.tv_goods_num)
        return v
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val a = dialog?.window?.attributes
        a?.gravity = Gravity.BOTTOM
        a?.windowAnimations = R.style.dialogBootomAnim
        //宽高设置
        a?.width = ViewGroup.LayoutParams.MATCH_PARENT
        a?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Window attributes are a copy, so they must be assigned back for the gravity, animation
        // and size to apply.
        dialog?.window?.attributes = a
        // setGoodsView must run before init, because init hands carGoodsResult.unitList to the
        // adapter; both run here, where the views are already bound.
        setGoodsView(carGoodsResult)
        init()
    }

    // Builds the unit list (smallest unit, unit one, unit two) from the goods fields, largest unit first
    private fun setGoodsView(carGoodsResult: CarGoodsResult) {
        // The list is built only when it is null, so later calls keep the counts already entered.
        if (carGoodsResult.unitList == null) {
            carGoodsResult.unitList = ArrayList()
            val unitListBean = InventoryGoodsBean.ListBean.UnitListBean()
            unitListBean.unit_name = carGoodsResult.unit_name_min
            val goodsNum = carGoodsResult.goods_num
            // The smallest unit gets what is left after whole larger units. With goods_num 30,
            // unit_num_two 24 and unit_num_one 6, it gets 30 % 24 = 6, then 6 % 6 = 0.
            if (goodsNum != null && goodsNum != 0 && !TextUtils.isEmpty(carGoodsResult.unit_name_two)) {
                // unit_num_two and unit_num_one are forced non-null here, so a named unit with a
                // null count throws.
                val unitGoodsNum = goodsNum % carGoodsResult.unit_num_two!!
                unitListBean.good_num = (unitGoodsNum % carGoodsResult.unit_num_one!!).toString()
            } else if (goodsNum != null && goodsNum != 0 && TextUtils.isEmpty(carGoodsResult.unit_name_two) && !TextUtils.isEmpty(carGoodsResult.unit_name_one)) {
                unitListBean.good_num = (goodsNum % carGoodsResult.unit_num_one!!).toString()
            } else if (goodsNum != null && goodsNum != 0 && TextUtils.isEmpty(carGoodsResult.unit_name_two) && TextUtils.isEmpty(carGoodsResult.unit_name_one)) {
                // With no larger units at all, the whole goods_num counts in the smallest unit.
                // When goods_num is null or 0, good_num is left unset on every unit.
                unitListBean.good_num = (goodsNum).toString()
            }
            carGoodsResult.unitList!!.add(unitListBean)
            if (!TextUtils.isEmpty(carGoodsResult.unit_name_one)) {
                val unitListBean = InventoryGoodsBean.ListBean.UnitListBean()
                unitListBean.unit_name = carGoodsResult.unit_name_one
                unitListBean.unit_num = carGoodsResult.unit_num_one!!
                unitListBean.unit_default = "${carGoodsResult.unit_num_one}${carGoodsResult.unit_name_min}/${carGoodsResult.unit_name_one}"
                if (goodsNum != null && goodsNum != 0 && !TextUtils.isEmpty(carGoodsResult.unit_name_two)) {
                    val unitGoodsNum = goodsNum % carGoodsResult.unit_num_two!!
                    // Continuing 30 / 24 / 6: the remainder 6 divided by 6 gives 1 of unit one.
                    unitListBean.good_num = (unitGoodsNum / carGoodsResult.unit_num_one!!).toString()
                } else if (goodsNum != null && goodsNum != 0 && TextUtils.isEmpty(carGoodsResult.unit_name_two)) {
                    unitListBean.good_num = (goodsNum / carGoodsResult.unit_num_one!!).toString()
                }
                carGoodsResult.unitList!!.add(unitListBean)
            }
            if (!TextUtils.isEmpty(carGoodsResult.unit_name_two)) {
                val unitListBean = InventoryGoodsBean.ListBean.UnitListBean()
                unitListBean.unit_name = carGoodsResult.unit_name_two
                unitListBean.unit_num = carGoodsResult.unit_num_two!!
                unitListBean.unit_default = "${carGoodsResult.unit_num_two}${carGoodsResult.unit_name_min}/${carGoodsResult.unit_name_two}"
                if (goodsNum != null && goodsNum != 0) {
                    // Continuing the example, 30 / 24 gives 1 of unit two, so the list reads 1, 1,
                    // 0.
                    unitListBean.good_num = (goodsNum / carGoodsResult.unit_num_two!!).toString()
                }
                carGoodsResult.unitList!!.add(unitListBean)
            }
            // Units are added smallest first, so reversing puts unit two, then unit one, then the
            // smallest unit on top.
            carGoodsResult.unitList?.reverse()
        }
    }

    private fun init() {
        // The price field edits cost_price, which is quoted per smallest unit as the suffix label
        // shows.
        if (showPrice) {
            vv_goods_price.visibility = View.VISIBLE
            et_goods_price.visibility = View.VISIBLE
            tv_goods_unit.visibility = View.VISIBLE
            et_goods_price.setText(carGoodsResult.cost_price)
            tv_goods_unit.text = "元/${carGoodsResult.unit_name_min}"
            et_goods_price.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Every keystroke is written back, so the confirm check for an empty price
                    // sees the current text.
                    carGoodsResult.cost_price = et_goods_price.text.toString()
                }
            })
        } else {
            vv_goods_price.visibility = View.GONE
            et_goods_price.visibility = View.GONE
            tv_goods_unit.visibility = View.GONE
        }
        // Type 0 shows both the order and gift lists, type 3 shows only the gift list and hides
        // the price even if showPrice is set, and any other type shows only the order list.
        when (chooseType) {
            0 -> {
                tv_goods_num.visibility = View.VISIBLE
                rv_goods_count.visibility = View.VISIBLE
                rv_giveaway_count.visibility = View.VISIBLE
                tv_giveaway_num.visibility = View.VISIBLE
            }
            3 -> {
                vv_goods_price.visibility = View.GONE
                et_goods_price.visibility = View.GONE
                tv_goods_unit.visibility = View.GONE
                tv_goods_num.visibility = View.GONE

                rv_goods_count.visibility = View.GONE
                rv_giveaway_count.visibility = View.VISIBLE
                tv_giveaway_num.visibility = View.VISIBLE
            }
            else -> {
                tv_goods_num.visibility = View.VISIBLE
                rv_goods_count.visibility = View.VISIBLE
                rv_giveaway_count.visibility = View.GONE
                tv_giveaway_num.visibility = View.GONE
            }
        }
        // pic_url is appended to a fixed image host path.
        GlideUtils.loadRadioImageView(context, "http://img.goods.example/${carGoodsResult.pic_url}", iv_img)
        tv_goods_name.text = carGoodsResult.goods_name
        tv_goods_carstock.text = "车存：${carGoodsResult.car_current_cnt_str}"
        countAdapter = CountAdapter()
        rv_goods_count.adapter = countAdapter
        // The adapter gets carGoodsResult.unitList itself, not a copy of it.
        countAdapter.setNewData(carGoodsResult.unitList)
        if (chooseType != 3) {
            // unitList is cleared on the copy so setGoodsView builds the gift its own unit list
            // from the same unit fields and goods_num.
            var giveaway = carGoodsResult.copy()
            giveaway.unitList = null
            setGoodsView(giveaway)
            giveaway.goodstype = 1
            // goodstype 1 marks the entry as a gift, and parent_gid links it to the ordered goods;
            // a null goods_id throws here.
            giveaway.parent_gid = carGoodsResult.goods_id!!
            // A new gift is stored only when none exists; otherwise the first existing gift is
            // reused and the fresh copy is discarded.
            if (carGoodsResult.arrgift.isEmpty()) {
                val tempList = ArrayList<CarGoodsResult>()
                tempList.add(giveaway)
                carGoodsResult.arrgift = tempList
            } else {
                giveaway = carGoodsResult.arrgift[0]
                setGoodsView(giveaway)
            }
            giveAwayCountAdapter = CountAdapter(object : CountAdapter.CanReduceListener {
                override fun canReduce(): Boolean {
                    // This returns false only when the unit counts of carGoodsResult.unitList add
                    // up to exactly 1; an empty good_num counts as 0.
                    val fold = carGoodsResult.unitList?.map { MyUtils.ifNull(it.good_num, "0").toInt() }?.reduce { acc, i -> acc + i }
                    return fold == null || fold != 1
                }
            })
            rv_giveaway_count.adapter = giveAwayCountAdapter
            giveAwayCountAdapter.setNewData(giveaway.unitList)
        } else {
            giveAwayCountAdapter = CountAdapter(object : CountAdapter.CanReduceListener {
                override fun canReduce(): Boolean {
                    val fold = carGoodsResult.unitList?.map { MyUtils.ifNull(it.good_num, "0").toInt() }?.reduce { acc, i -> acc + i }
                    return fold == null || fold != 1
                }
            })
            rv_giveaway_count.adapter = giveAwayCountAdapter
            // In type 3 the goods being edited is itself the gift, so its parent comes from the
            // shared CarGoodsUtil list instead of a constructor argument.
            carGoodsResult.goodstype = 1
            // When CarGoodsUtil.position is -1, the gift adapter is left without data.
            if (CarGoodsUtil.position != -1) {
                carGoodsResult.parent_gid = CarGoodsUtil.goodslist[CarGoodsUtil.position].goods_id!!
                giveAwayCountAdapter.setNewData(carGoodsResult.unitList)
            }
        }
        // t "0" and t "1" trigger the two warnings below; the handler only shows toasts and never
        // changes any counts.
        giveAwayCountAdapter.confirmListener = object : OnConfirmListener<String> {
            override fun onConfirm(t: String?) {
                // This is the gift's plain unit-count sum, for example 1 box plus 0 pieces gives
                // 1, which triggers the minimum warning on "0".
                val thisType = if (chooseType == 3) {
                    carGoodsResult.unitList?.map { MyUtils.ifNull(it.good_num, "0").toInt() }?.reduce { acc, i -> acc + i }
                } else {
                    if (carGoodsResult.arrgift.isEmpty()) {
                        0
                    } else {
                        carGoodsResult.arrgift[0].unitList?.map { MyUtils.ifNull(it.good_num, "0").toInt() }?.reduce { acc, i -> acc + i }
                    }
                }
                if ("0" == t && thisType != null && thisType == 1) {
                    ToastUtils.showShort("此赠品已最少，不能再减少了哦！")
                }
                // This converts the gift to smallest units by summing good_num times unit_num, so
                // 1 unit of 24 plus 2 of 1 gives 26.
                val thisCount = if (chooseType == 3) {
                    carGoodsResult.unitList?.map { MyUtils.ifNull(it.good_num, "0").toInt() * it.unit_num }?.reduce { acc, i -> acc + i }
                } else {
                    if (carGoodsResult.arrgift.isEmpty()) {
                        0
                    } else {
                        carGoodsResult.arrgift.map {
                            it.unitList!!.map { MyUtils.ifNull(it.good_num, "0").toInt() * it.unit_num }.reduce { acc, i -> acc + i }
                        }.fold(0) { acc, i -> acc + i }
                    }
                }
                // The ordered total in smallest units comes from the parent in CarGoodsUtil for
                // type 3, and from this goods otherwise.
                val totalCount = if (chooseType == 3) {
                    CarGoodsUtil.goodslist[CarGoodsUtil.position].unitList?.map { MyUtils.ifNull(it.good_num, "0").toInt() * it.unit_num }?.reduce { acc, i -> acc + i }
                } else {
                    carGoodsResult.unitList?.map { MyUtils.ifNull(it.good_num, "0").toInt() * it.unit_num }?.reduce { acc, i -> acc + i }
                }
                // When t is "1" and the gift total already equals the ordered total, for example
                // 24 and 24, a toast reports it.
                if ("1" == t && totalCount == thisCount) {
                    ToastUtils.showShort("此赠品数量已与订货数量相同")
                }
            }
        }
        tv_selectarea_config.setOnClickListener {
            // A price is required only when the price field was shown.
            if (showPrice && TextUtils.isEmpty(carGoodsResult.cost_price)) {
                ToastUtils.showShort("请输入单价")
                return@setOnClickListener
            }
            if (chooseType != 3) {
                // Confirm is refused when every order unit is empty or "0".
                if (carGoodsResult.unitList?.filter {
                            TextUtils.isEmpty(it.good_num) || it.good_num == "0"
                        }?.size == carGoodsResult.unitList?.size) {
                    ToastUtils.showShort("商品数量不能为空")
                    return@setOnClickListener
                }
                // Gift units with a count other than empty or "0" are collected only to test
                // whether any gift quantity remains.
                val arrgiftList = ArrayList<InventoryGoodsBean.ListBean.UnitListBean>()
                carGoodsResult.arrgift.forEach {
                    it.unitList?.filter {
                        !(TextUtils.isEmpty(it.good_num) || it.good_num == "0")
                    }?.forEach {
                        arrgiftList.add(it)
                    }
                }
                // A gift with no quantity left is removed, so the caller sees no gift on the
                // goods.
                if (arrgiftList.isEmpty()) {
                    carGoodsResult.arrgift.clear()
                }
            }
            // ok runs before dismiss, while carGoodsResult still holds the confirmed counts.
            ok()
            dismiss()
        }
        iv_close.setOnClickListener {
            // Closing discards any gift but keeps the order counts already typed into unitList,
            // and ok is not called.
            carGoodsResult.arrgift = ArrayList()
            dismiss()
        }
        // The shade view and the image click appear only when opening the detail screen is
        // allowed.
        if (isToDetail) {
            tv_yinying.visibility = View.VISIBLE
            rl_img.setOnClickListener {
                // The detail screen gets the same goods and settings and is started for a result
                // with request code 10009 from the host activity; the cast fails if context is not
                // an Activity.
                val intent = Intent(context, CarGoodsDetailActivity::class.java)
                intent.putExtra("result", carGoodsResult)
                intent.putExtra("showPrice", showPrice)
                intent.putExtra("nowChooseNum", nowChooseNum)
                intent.putExtra("chooseType", chooseType)
                (context as Activity).startActivityForResult(intent, 10009)
                dismiss()
            }
        } else {
            tv_yinying.visibility = View.GONE
        }
    }
}
