/*
 * Screen where a goods item's unit setup is chosen: either one unit, or a set of min, center and
 * max units with conversion ratios and order units. The result is handed to NewGoodsActivity under
 * the "data" extra. One UnitSelectPop serves every unit picker; each click handler sets type
 * first, and onConfirm reads it to decide which slot or field gets the chosen UnitBeanData. All
 * choices, typed ratios and restored edit values collect in unitParamsBean, while arrays mirrors
 * the three slots for the order-unit tags that setView rebuilds after each slot change. initData
 * prefills both from a "goodsparams" extra when its type is "edit", and the confirm button
 * validates unitParamsBean before sending it on.
 */
package com.wt.order.order.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.view.CellView
import com.wt.order.R
import com.wt.order.order.OrderViewModel
import com.wt.order.order.bean.NewGoodsParams
import com.wt.order.order.bean.UnitBeanData
import com.wt.order.order.bean.UnitParams
import com.wt.order.utils.OrderActivtyUtils
import com.wt.order.view.NewUnitPop
import com.wt.order.view.UnitSelectPop
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_unit.*

class UnitActivity : BasActivity() {
    lateinit var unitPop: NewUnitPop
    // Shared by all five pickers; where its result goes depends on the value of type when a unit
    // is confirmed.
    lateinit var unitSelectPop: UnitSelectPop
    var vm = OrderViewModel()
    // Carries the whole result: pickers, text watchers and initData write into it, and confirm
    // sends it as the "data" extra. Writes made through moreUnit?. or unit?. are dropped when that
    // nested object is null.
    var unitParamsBean = UnitParams()
    // Target of the next UnitSelectPop pick: 0, 1 and 2 for the min, center and max slots, -1 for
    // the weight unit label, -2 for the single-unit cell. It must be set before the pop is shown,
    // since onConfirm reads it only when a unit is chosen.
    var type: Int = 0
    // Slot-aligned with type 0..2, so index 0 is the min unit. An entry stays null until that slot
    // is picked or restored by an edit launch, and setView builds the order-unit tags from the
    // non-null entries.
    var arrays: Array<UnitBeanData?> = arrayOfNulls(3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OrderActivtyUtils.activtylist.add(this)
    }

    override fun initLayout(): Int {
        return R.layout.activity_unit
    }

    override fun initView() {
        // The toolbar action opens the new-unit pop, not the unit picker.
        initToolBar("商品单位", "+新增单位", View.OnClickListener {
            unitPop.showPopupWindow()
        })
        initPop()
        initClick()
    }

    private fun initClick() {
        ll_minunit.setOnClickListener {
            type = 0
            unitSelectPop.showPopupWindow()
        }
        ll_centerunit.setOnClickListener {
            type = 1
            unitSelectPop.showPopupWindow()
        }
        ll_maxunit.setOnClickListener {
            type = 2
            unitSelectPop.showPopupWindow()
        }
        iv_minunit2.setOnClickListener {
            type = -1
            unitSelectPop.showPopupWindow()
        }
        // Switches between single-unit and multi-unit mode; the isUnits value set here decides
        // which validation branch confirm takes. Choices made in the other mode stay in
        // unitParamsBean.
        cb_unit.setOnCheckedChangeListener { _, b ->
            if (b) {
                findViewById<LinearLayout>(R.id.ll_moreunit).visibility = View.VISIBLE
                findViewById<CellView>(R.id.cv_goodunit).visibility = View.GONE
                unitParamsBean.isUnits = true
            } else {
                findViewById<LinearLayout>(R.id.ll_moreunit).visibility = View.GONE
                findViewById<CellView>(R.id.cv_goodunit).visibility = View.VISIBLE
                unitParamsBean.isUnits = false
            }
        }
        // In single-unit mode this cell opens the same picker, with type -2.
        cv_goodunit.setOnClickListener {
            type = -2
            unitSelectPop.showPopupWindow()
        }
        //最小单位
        et_minunit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Clearing the field sets null, so a ratio that was typed and then erased is reported
            // as missing on confirm.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_minunit).text)) {
                    unitParamsBean.unit_weight = null
                } else {
                    unitParamsBean.unit_weight =
                        findViewById<EditText>(R.id.et_minunit).text.toString()
                }
            }

        })

        //中间单位
        et_centerunit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same pattern for the center ratio; confirm requires it only when a center unit has
            // been chosen.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_centerunit).text)) {
                    unitParamsBean.moreUnit?.unit_num_one = null
                } else {
                    unitParamsBean.moreUnit?.unit_num_one =
                        findViewById<EditText>(R.id.et_centerunit).text.toString()
                }
            }

        })
        //最大单位
        et_maxunit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same pattern for the max ratio; confirm requires it only when a max unit has been
            // chosen.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_maxunit).text)) {
                    unitParamsBean.moreUnit?.unit_num_two = null
                } else {
                    unitParamsBean.moreUnit?.unit_num_two =
                        findViewById<EditText>(R.id.et_maxunit).text.toString()
                }
            }
        })
//确认按钮
        tv_confirm.setOnClickListener {
            // Single-unit mode needs only unit.unit_id_min, which the -2 picker sets.
            if (!unitParamsBean.isUnits!!) {
                if (TextUtils.isEmpty(unitParamsBean.unit?.unit_id_min)) {
                    toast("请选择商品单位")
                } else {
                    var intent = Intent(context, NewGoodsActivity::class.java)
                    intent.putExtra("data", unitParamsBean)
                    startActivity(intent)
                }
            } else {
                // Multi-unit checks run in order and stop at the first failure: min unit, min
                // ratio, then a ratio for each chosen center or max unit. Example: a center unit
                // is picked but et_centerunit is empty, so the center-ratio toast shows even if
                // the max row is also incomplete.
                if (TextUtils.isEmpty(unitParamsBean.moreUnit?.unit_id_min)) {
                    toast("请选择最小单位")
                } else if (TextUtils.isEmpty(unitParamsBean.unit_weight)) {
                    toast("请输入最小单位比例")
                } else if (!TextUtils.isEmpty(unitParamsBean.moreUnit?.unit_id_one)
                    && TextUtils.isEmpty(unitParamsBean.moreUnit?.unit_num_one)
                ) {
                    toast("请输入中单位换算比例")

                } else if (!TextUtils.isEmpty(unitParamsBean.moreUnit?.unit_id_two)
                    && TextUtils.isEmpty(unitParamsBean.moreUnit?.unit_num_two)
                ) {
                    toast("请输入大单位换算比例")
                } else {
                    //判断是否勾选了至少一个订货单位
                    var isSelectok = false
                    // Scans every slot; isSelectok becomes true if any filled slot has its tag
                    // ticked.
                    var mlist =
                        arrays?.map {
                            Log.e("aaaa", "initClick(UnitActivity.kt:153)-->>" + it?.toString())
                            if (it != null && it.isCheck!!) {
                                isSelectok = true
                            }
                        }
                    // Getting past this check means at least one slot is non-null, so each reduce
                    // below, which throws on an empty list, always has an element.
                    if (!isSelectok) {
                        toast("请选择至少一种可订货单位")
                    } else {
                        //拼接已选单位名称
                        unitParamsBean.unit_name = arrays?.filter { null != it }
                            ?.map { t -> t?.unit_name }
                            ?.reduce { acc, s -> "$acc,$s" }
                        //拼接已选单位ID
                        unitParamsBean.unit_ids = arrays?.filter { null != it }
                            ?.map { t -> "${t?.id}" }
                            ?.reduce { acc, s -> "$acc,$s" }

                        //当前商品单位组合的订货单位数组
                        unitParamsBean.moreUnit?.orderUnit = unitParamsBean.unit_ids
                        //intent跳转上一页，传递数据
                        var intent = Intent(context, NewGoodsActivity::class.java)
                        // unit_name and unit_ids join every filled slot, ticked or not, in min,
                        // center, max order. Example: min id 3 and max id 9 with the center empty
                        // give unit_ids "3,9", and orderUnit gets the same string.
                        intent.putExtra("data", unitParamsBean)
                        startActivity(intent)
                    }
                }


            }
        }

        // 设置返回按钮的点击事件监听器
        iv_head_back.setOnClickListener {
            // 使用Intent跳转到NewGoodsActivity
            var intent = Intent(context, NewGoodsActivity::class.java)
            // Starts NewGoodsActivity without the "data" extra, so no unit choice travels on this
            // path.
            startActivity(intent)
        }
    }

    private fun initPop() {

        //商品单位选择

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unitSelectPop = UnitSelectPop(this, object : OnConfirmListener<UnitBeanData> {
                override fun onConfirm(data: UnitBeanData) {
                    // Each slot branch refuses a unit already held by one of the other two slots,
                    // comparing id strings; picking again for the same slot is allowed. After the
                    // toast the pop stays open, and it is dismissed only on success.
                    when (type) {
                        0 ->//重复校验,校验小单位id与选择的单位id
                            if (unitParamsBean.moreUnit?.unit_id_one == data.id.toString() || unitParamsBean.moreUnit?.unit_id_two == data.id.toString()) {
                                toast("不能选择相同单位")
                            } else {
                                unitParamsBean.moreUnit?.unit_id_min = data.id.toString()
                                unitParamsBean.moreUnit?.unit_name_min = data.unit_name
                                unitSelectPop.dismiss()
                                arrays?.let {
                                    // The slot index equals type, so tags keep min, center, max
                                    // order; replacing a slot drops the previous entry along with
                                    // its tick.
                                    it[0] = data
                                }

                                setView()
                            }
                        1 ->
                            //重复校验,校验中单位id与选择的单位id
                            if (unitParamsBean.moreUnit?.unit_id_min == data.id.toString() || unitParamsBean.moreUnit?.unit_id_two == data.id.toString()) {
                                toast("不能选择相同单位")
                            } else {
                                unitParamsBean.moreUnit?.unit_id_one = data.id.toString()
                                unitParamsBean.moreUnit?.unit_name_one = data.unit_name
                                unitSelectPop.dismiss()
                                arrays?.let {
                                    it[1] = data
                                }

                              setView()
                            }

                        2 ->
                            //重复校验,校验大单位id与选择的单位id
                            if (unitParamsBean.moreUnit?.unit_id_min == data.id.toString() || unitParamsBean.moreUnit?.unit_id_one == data.id.toString()) {
                                toast("不能选择相同单位")
                            } else {
                                unitParamsBean.moreUnit?.unit_id_two = data.id.toString()
                                unitParamsBean.moreUnit?.unit_name_two = data.unit_name
                                unitSelectPop.dismiss()
                                arrays?.let {
                                    it[2] = data
                                }
                                setView()
                            }

                        -1 -> {
                            // The weight unit only labels the min ratio row and fills weight_unit;
                            // it does not enter arrays or the duplicate checks.
                            findViewById<TextView>(R.id.tv_minunit2).text = data.unit_name
                            unitParamsBean.weight_unit = data.unit_name
                            unitSelectPop.dismiss()
                        }

                        -2 -> {
                            // A single-unit pick writes into unit rather than moreUnit, which is
                            // the object confirm checks when isUnits is false.
                            findViewById<CellView>(R.id.cv_goodunit).value = data.unit_name
                            unitParamsBean.unit?.unit_name_min = data.unit_name
                            unitParamsBean.unit?.unit_id_min = "${data.id}"
                            unitSelectPop.dismiss()
                        }

                    }
                }


            })
        }
        //新增商品单位
        unitPop = NewUnitPop(this, object : OnConfirmListener<String> {
            override fun onConfirm(data: String) {
            }
        })
    }


    // Refreshes the labels from moreUnit names and rebuilds the order-unit tags from arrays; it
    // runs after each slot pick and once on edit restore. A label is only overwritten when its
    // name is non-empty, never cleared.
    private fun setView() {
        //最小单位赋值
        if (!TextUtils.isEmpty(unitParamsBean.moreUnit?.unit_name_min)) {
            findViewById<TextView>(R.id.tv_minunit).text = unitParamsBean.moreUnit?.unit_name_min
            findViewById<TextView>(R.id.tv_minunit).setTextColor(resources.getColor(R.color.color_2d3336))
            // Both ratio rows are labeled with the min unit's name, so changing the min unit
            // relabels them too.
            findViewById<TextView>(R.id.tv_centerunit2).text =
                unitParamsBean.moreUnit?.unit_name_min
            findViewById<TextView>(R.id.tv_maxunit2).text = unitParamsBean.moreUnit?.unit_name_min
        }
        if (!TextUtils.isEmpty(unitParamsBean.moreUnit?.unit_name_one)) {
            findViewById<TextView>(R.id.tv_centerunit).text = unitParamsBean.moreUnit?.unit_name_one
            findViewById<TextView>(R.id.tv_centerunit).setTextColor(resources.getColor(R.color.color_2d3336))

        }
        if (!TextUtils.isEmpty(unitParamsBean.moreUnit?.unit_name_two)) {
            findViewById<TextView>(R.id.tv_maxunit).text = unitParamsBean.moreUnit?.unit_name_two
            findViewById<TextView>(R.id.tv_maxunit).setTextColor(resources.getColor(R.color.color_2d3336))

        }
        //新建tag

        val mlist = arrays?.filter {
            it != null
        }

        // A new adapter on every call keeps the tags in step with the current slots. mlist holds
        // the same UnitBeanData objects as arrays, so a toggle made here is what confirm later
        // reads.
        findViewById<TagFlowLayout>(R.id.tfl_orderunit).adapter =
            object : TagAdapter<UnitBeanData?>(mlist) {
                override fun getView(parent: FlowLayout?, position: Int, t: UnitBeanData?): View {
                    val view: View = View.inflate(context, R.layout.tag_unit_check, null)
                    var tv = view.findViewById<CheckBox>(R.id.tv_tag)
                    tv.text = t?.unit_name
                    // The tick comes from isCheck; after each click the CheckBox is redrawn from
                    // it rather than keeping its own state.
                    tv.isChecked = t?.isCheck!!
                    return view
                }

            }


        // 标签位置对应过滤后的列表
        findViewById<TagFlowLayout>(R.id.tfl_orderunit).setOnTagClickListener { view, position, parent ->
            if (mlist?.get(position) != null)
                // Example: arrays [A, null, C] gives mlist [A, C], so tapping position 1 flips
                // C.isCheck.
                mlist[position]!!.isCheck = !mlist[position]!!.isCheck!!
            // Redraws the tags so each CheckBox shows the flipped isCheck.
            findViewById<TagFlowLayout>(R.id.tfl_orderunit).adapter.notifyDataChanged()

            true
        }

    }

    // Restores only for an "edit" launch; otherwise unitParamsBean stays as constructed and arrays
    // stays all null.
    override fun initData() {
        //获取上一页数据
        var intent = intent

        //解析上一页传递的数据
        var params = intent.getParcelableExtra<NewGoodsParams>("goodsparams")

        unitParamsBean.let {
            if (params != null && params.type == "edit") {
                // isUnits is copied first because confirm branches on it; the checkbox and
                // visibility set below follow the same value.
                it.isUnits = params.isUnits!!

                if (params.isUnits!!) {//多单位
                    it.unit_ids = params.unit_ids
                    it.unit_name = params.unit_name
                    it.unit_weight = params.unit_weight
                    it.weight_unit = params.weight_unit
                    it.moreUnit?.unit_id_min = params.moreUnit?.unit_id_min
                    it.moreUnit?.unit_id_one = params.moreUnit?.unit_id_one
                    it.moreUnit?.unit_id_two = params.moreUnit?.unit_id_two
                    it.moreUnit?.unit_name_min = params.moreUnit?.unit_name_min
                    it.moreUnit?.unit_name_one = params.moreUnit?.unit_name_one
                    it.moreUnit?.unit_name_two = params.moreUnit?.unit_name_two
                    it.moreUnit?.unit_name_two = params.moreUnit?.unit_name_two
                    it.moreUnit?.unit_num_one = params.moreUnit?.unit_num_one
                    it.moreUnit?.unit_num_two = params.moreUnit?.unit_num_two
                    it.moreUnit?.orderUnit = params.unit_ids
                    findViewById<CheckBox>(R.id.cb_unit).isChecked = true
                    findViewById<CellView>(R.id.cv_goodunit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_moreunit).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_minunit).text =
                        params.moreUnit?.unit_name_min
                    findViewById<EditText>(R.id.et_minunit).setText(params.unit_weight)
                    findViewById<TextView>(R.id.tv_minunit2).text = params.weight_unit

                    findViewById<TextView>(R.id.tv_centerunit).text =
                        params.moreUnit?.unit_name_one
                    findViewById<EditText>(R.id.et_centerunit).setText(
                        params.moreUnit?.unit_num_one
                    )
                    findViewById<TextView>(R.id.tv_centerunit2).text =
                        params.moreUnit?.unit_name_min

                    findViewById<TextView>(R.id.tv_maxunit).text =
                        params.moreUnit?.unit_name_two
                    findViewById<EditText>(R.id.et_maxunit).setText(
                        params.moreUnit?.unit_num_two
                    )
                    findViewById<TextView>(R.id.tv_maxunit2).text =
                        params.moreUnit?.unit_name_min


                    // The stored slots fill arrays, so setView shows them as order-unit tags, each
                    // ticked while unit_ids (the order units) holds it, and confirm keeps them.
                    val orderIds = params.unit_ids?.split(",") ?: listOf()
                    // Example: unit_ids "3,7" with slot ids "3", "7", "9" gives three tags, and
                    // only the first two are ticked. A slot whose id is null or not an integer
                    // stays null and gets no tag.
                    listOf(params.moreUnit?.unit_id_min to params.moreUnit?.unit_name_min,
                        params.moreUnit?.unit_id_one to params.moreUnit?.unit_name_one,
                        params.moreUnit?.unit_id_two to params.moreUnit?.unit_name_two).forEachIndexed { i, (id, name) ->
                        id?.toIntOrNull()?.let { arrays[i] = UnitBeanData(id = it, unit_name = name, isCheck = orderIds.contains(id)) }
                    }
                    // Runs after moreUnit is filled, so the labels and tags both show the restored
                    // units.
                    setView()
                } else {//单单位
                    // A single-unit restore leaves arrays all null, so no order-unit tags exist
                    // until a slot is picked after switching to multi-unit.
                    it.unit_ids = params.unit_ids
                    it.unit_name = params.unit_name
                    it.unit_weight = params.unit_weight
                    it.weight_unit = params.weight_unit
                    it.unit?.unit_id_min = params.unit?.unit_id_min
                    it.unit?.unit_name_min = params.unit?.unit_name_min

                    findViewById<CheckBox>(R.id.cb_unit).isChecked = false
                    findViewById<CellView>(R.id.cv_goodunit).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_moreunit).visibility = View.GONE
                    findViewById<CellView>(R.id.cv_goodunit).value = params.unit?.unit_name_min

                }


            }
        }
    }
}
