/*
 * Shows the success page after a van-sale order is saved, working from one JSON string. The string
 * is parsed as a detail for the number and amounts, parsed again as a list row to open the order's
 * detail screen, and passed unchanged to the web print page. The detail and new-order buttons
 * close this page, so going back does not return to it.
 */
package com.wt.order.carorder.ui

import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.wt.base_library.base.BasActivity
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.MyUtils
import com.wt.order.R
import com.wt.order.carorder.bean.CarSaleDetailResult
import com.wt.order.carorder.bean.CarSaleListResult

/**
 * 开单成功: where 车销开票 goes once its order is stored, with the order's detail as "json": its
 * number and amounts, and the ways on: the order's detail, its print page, the next invoice.
 */
@Route(path = "/car/CarSaleDoneActivity")
class CarSaleDoneActivity : BasActivity() {
    override fun initLayout(): Int = R.layout.activity_car_sale_done

    override fun initView() {
        initToolBar("开单成功")
        val json = intent.getStringExtra("json")
        val detail = Gson().fromJson(json, CarSaleDetailResult::class.java)
        findViewById<TextView>(R.id.tv_done_sn).text = detail.order_sn
        findViewById<TextView>(R.id.tv_done_money).text =
            "销售金额:￥${MyUtils.moneyFormat(detail.sale_money)}  退货金额:￥${MyUtils.moneyFormat(detail.return_money)}"
        findViewById<TextView>(R.id.tv_done_detail).setOnClickListener {
            // CarSaleDetailActivity takes a CarSaleListResult, so the same JSON is read into that
            // type; Gson ignores the fields the list row lacks.
            startActivity(Intent(this, CarSaleDetailActivity::class.java)
                .putExtra("data", Gson().fromJson(json, CarSaleListResult::class.java) as Parcelable))
            finish()
        }
        findViewById<TextView>(R.id.tv_done_print).setOnClickListener {
            // The web page gets the raw JSON to print from, and this page stays open so printing
            // can be repeated.
            ARouter.getInstance().build("/app/WebActivity").withString("url", BaseUrlConst.CAR_ORDER)
                .withString("json", json).navigation()
        }
        findViewById<TextView>(R.id.tv_done_new).setOnClickListener {
            // Starts a fresh order; finish keeps this page out of the back stack.
            startActivity(NewCarSaleActivity::class.java)
            finish()
        }
    }

    override fun initData() {
    }
}
