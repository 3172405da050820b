/*
 * Lists one kind of goods of a van-sale order. The type extra picks the title, the empty message,
 * which goods list of the detail is shown and the adapter's mode. All work happens in initView,
 * and initData is empty.
 */
package com.wt.order.carorder.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasActivity
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.carorder.adapter.CarSaleDetailAdapter
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.carorder.bean.CarSaleDetailResult

/**
 * All the goods of a van-sale order of one kind: type 0 the goods sold, 1 those returned, 2 those
 * exchanged, from the order's detail handed in as "data".
 */
class CarSaleDetailListActivity : BasActivity() {
    override fun initLayout(): Int = R.layout.activity_car_sale_manage

    override fun initView() {
        // Type must be 0, 1 or 2, since it indexes the title and empty-text arrays; it is 0 when
        // the extra is absent.
        val type = intent.getIntExtra("type", 0)
        val detail = intent.getParcelableExtra<CarSaleDetailResult>("data")
        initToolBar(arrayOf("销售商品", "退货商品", "换货商品")[type])
        // Type 2 falls to the else branch and shows the exchanged goods.
        val goods = when (type) {
            0 -> detail?.saleOrderGoods
            1 -> detail?.returnGoods
            else -> detail?.changeGoods
        }
        val adapter = CarSaleDetailAdapter(type)
        adapter.setEmptyView(NoContentView.view(this, R.drawable.empty_record,
            arrayOf(R.string.noordersale, R.string.noorderreturn, R.string.noordertrans)[type]))
        findViewById<RecyclerView>(R.id.rv_car_salemanage).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_car_salemanage).adapter = adapter
        // Null entries are dropped before the list reaches the adapter; a missing detail gives
        // null, and the empty view shows.
        adapter.setNewData(goods?.filterNotNull() as MutableList<CarGoodsResult>?)
    }

    override fun initData() {
    }
}
