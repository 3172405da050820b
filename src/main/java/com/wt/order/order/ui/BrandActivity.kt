/*
 * Lets the user pick a goods brand and returns the choice to the caller. The current brand id
 * arrives as the "brandId" extra and marks the matching row as selected. initData loads the brand
 * list from OrderViewModel, maps each brand to a BaseSelectBean of name, id string and selected
 * flag, and hands the list to the adapter. Tapping a row returns that bean as the "data" extra
 * with RESULT_OK and finishes the activity. The toolbar's add action opens NewBrandPop, and its
 * confirm callback calls initData again so the new brand appears.
 */
package com.wt.order.order.ui

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.order.OrderViewModel
import com.wt.order.order.adapter.GoodsBrandAdapter
import com.wt.order.view.NewBrandPop

/**
 * 品牌
 */
class BrandActivity : BasActivity() {
    lateinit var mAdapter: GoodsBrandAdapter
    lateinit var brandPop: NewBrandPop
    var vm: OrderViewModel = OrderViewModel()
    var mlist: MutableList<BaseSelectBean> = mutableListOf()
    /**
     * Null when the caller sends no "brandId" extra, in which case no row is marked.
     */
    var brandId: String? = ""

    override fun initLayout(): Int {
        return R.layout.activity_goods_brand
    }

    override fun initView() {
        brandId = intent.getStringExtra("brandId")
        // The listener only reads brandPop when it is tapped, which is after initPop has assigned
        // it.
        initToolBar("商品品牌", "+新增品牌", object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (brandPop != null) {
                    brandPop.showPopupWindow()
                }
            }
        })
        initRv()
        initPop()
    }

    private fun initPop() {
        // Reloading through initData rebuilds the whole list from the server response.
        brandPop = NewBrandPop(this, onConfirmListener = {
            // 刷新品牌列表
            initData()
        })
    }

    private fun initRv() {
        mAdapter = GoodsBrandAdapter()
        val rv_goodsbrand = findViewById<RecyclerView>(R.id.rv_goodsbrand)
        rv_goodsbrand.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent()
            intent.putExtra("data", mAdapter.getItem(position))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        vm.getBrandList().observe(this, LoadingObserver(this, true, onSuccess = {
            if (it.brandList?.size!! > 0) {
                // Cleared before refilling, so a reload after adding a brand does not duplicate
                // rows.
                mlist.clear()
                it.brandList?.map {
                    mlist.add(
                            BaseSelectBean(
                                    it.brand_name,
                                    it.brand_id.toString(),
                                    brandId == it.brand_id.toString()
                            )
                    )
                }
                // The adapter is given mlist itself, which is then cleared and refilled on the
                // next reload.
                mAdapter.setNewData(mlist)
            } else {
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(NoContentView.view(this, R.drawable.empty_good_search, R.string.nogoods))
            }
        }))
    }
}
