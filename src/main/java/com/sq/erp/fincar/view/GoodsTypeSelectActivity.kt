/*
 * Lets the user pick one goods type from a fixed grid and hands it back to the caller as the
 * "name" extra with RESULT_OK. onCreateView sets the toolbar, builds the bottom popup and then
 * fills a four-column grid from goodsTypes. Tapping any entry except "其他" returns that title at
 * once. "其他" opens the popup instead, and its callback returns the popup's data. Both paths finish
 * the activity.
 */
package com.sq.erp.fincar.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.adapters.GridSelectAdapter
import com.sq.erp.beans.SelectBean
import com.sq.erp.fincar.model.DividerItemDecoration
import com.sq.erp.views.dialogs.PopCallBack
import com.sq.erp.views.dialogs.PopResponseBean
import com.sq.erp.views.dialogs.SelectGoodsTypePop
import kotlinx.android.synthetic.main.activity_goods_type_select.*

class GoodsTypeSelectActivity :BasicActivity() {
    lateinit var selectGoodsTypePop:SelectGoodsTypePop
    // Array order sets both grid order and each bean's id.
    var goodsTypes :Array<String> = mutableListOf("食品","粮食","饮料","蔬菜","水果","畜产品",
        "设备","煤炭",
        "矿产","钢材","饲料","建材","木材","农资",
        "服装鞋包","日用百货",
        "药品","化工产品",
        "电子电器","仪表仪器",
        "汽车摩托","汽配摩配",
        "图书音像","纸类包装","工艺礼品","文体用品","危险品"
        ,"其他"
    ).toTypedArray()
    override fun onCreateView(savedInstanceState: Bundle?) {
        initToolBar("选择货物类型")
        initPop()
        initRc()
    }

    private fun initPop() {
            // The popup must exist before initRc wires the click listener, because the "其他" tap
            // calls showPopupWindow on this lateinit field.
            selectGoodsTypePop = SelectGoodsTypePop(this, object : PopCallBack<String> {
                override fun popResponse(popResponseBean: PopResponseBean<String>) {
                    setResult(RESULT_OK,Intent().putExtra("name",popResponseBean.data.toString()))
                    finish()
                }
            })
        selectGoodsTypePop.popupGravity = Gravity.BOTTOM
    }

    override fun getContentView(): Int {
    return R.layout.activity_goods_type_select;
    }
    private fun initRc(){
        val selectBeans = ArrayList<SelectBean>(goodsTypes.size)
        for (s in goodsTypes) {
            // indexOf returns the first match, and the titles are distinct, so each id equals the
            // entry's position: "食品" gets 0 and "其他" gets 27.
            selectBeans.add(SelectBean(goodsTypes.indexOf(s),s,false))
        }
        val selectAdapter = GridSelectAdapter(this)
        rc_goods_type_select.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
        rc_goods_type_select.addItemDecoration(DividerItemDecoration())
        rc_goods_type_select.adapter = selectAdapter


        selectAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if ((adapter.getItem(position) as SelectBean).title == "其他"){
                    selectGoodsTypePop.showPopupWindow()
                }else{
                    setResult(RESULT_OK,Intent().putExtra("name",selectAdapter.getItem(position)?.title))
                    finish()
                }

            }
        selectAdapter.setNewData(selectBeans)
    }
}
