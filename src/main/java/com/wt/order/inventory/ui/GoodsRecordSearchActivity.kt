/*
 * Searches goods stock records by name, with paging, pull-to-refresh and load-more. The search
 * button, the keyboard search action, refresh and load-more each set page and call
 * setRecordParams, which writes a request map into vm.invenRecordParams. Results come back through
 * the observed vm.invenRecordList. The observer flattens each record and its details into adapter
 * rows, then uses page to decide whether to replace the list, append to it or end loading.
 * goods_name holds the last submitted search text, so refresh and load-more reuse it.
 */
package com.wt.order.inventory.ui

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.InvenGoodsRecordAdapter
import com.wt.order.inventory.bean.StockRePortRecodBean
import kotlinx.android.synthetic.main.activity_goods_record_search.*

class GoodsRecordSearchActivity : BasActivity() {
    lateinit var vm: InventoryViewModel

    lateinit var mAdapter: InvenGoodsRecordAdapter
    var goods_name = ""

    // The same map instance is rewritten and published on every request, not rebuilt.
    var params = HashMap<String, Any>()
    // Page numbers start at 1: page 1 means a fresh list, and higher values mean load-more.
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        showhead = false
        super.onCreate(savedInstanceState)
    }

    override fun initLayout(): Int {
        return R.layout.activity_goods_record_search
    }

    override fun initView() {
        initTitle()
        initRv()
        initVm()
    }

    override fun initData() {
    }

    private fun initVm() {
        vm = ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        // initRv must run before this, because the observer argument reads mAdapter.
        vm.invenRecordList.observe(this, LoadingObserver<List<StockRePortRecodBean>>(this,!this.srl.isRefreshing && !mAdapter.isLoading){
            srl.isRefreshing = false

            // Flatten each record followed by its detail rows into one list
            val entities: MutableList<MultiItemEntity> = ArrayList()
            // Example: records A (details a1, a2) and B (no details) become the rows A, a1, a2, B.
            it.forEach {
                entities.add(it)
                if (it.details.size != 0) {
                    it.details.forEach {
                        entities.add(it)
                    }
                }
            }

            // An empty first page shows the empty view, and a first page with data replaces the
            // list. An empty later page ends load-more, and any other later page is appended.
            if (page == 1 && entities.size == 0) {
                mAdapter.setNewData(null)
                mAdapter.emptyView = NoContentView.view(context, R.drawable.empty_good_search, R.string.nc13)
                mAdapter.loadMoreEnd()
            } else if (page == 1) {
                mAdapter.setNewData(entities)
                // Turns load-more off when the first page does not fill the screen.
                mAdapter.disableLoadMoreIfNotFullPage(rv_goodsreport)
                mAdapter.loadMoreComplete()
            } else {
                if (entities.size == 0) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.addData(entities)
                    mAdapter.loadMoreComplete()
                }
            }
        })
    }

    private fun initRv() {
        mAdapter = InvenGoodsRecordAdapter(ArrayList())
        val linearLayoutManager = LinearLayoutManager(this)
        rv_goodsreport.layoutManager = linearLayoutManager
        rv_goodsreport.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            setRecordParams()
        }

        mAdapter.setOnLoadMoreListener({
            // Waits 1000 ms before requesting the next page.
            rv_goodsreport.postDelayed({
                page++
                setRecordParams()
            }, 1000)
        }, rv_goodsreport)
    }

    private fun initTitle() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_search.setOnClickListener {
            goods_name = et_search.text.toString()
            page = 1
            setRecordParams()
        }
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        et_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    goods_name = et_search.text.toString()
                    page = 1
                    setRecordParams()
                    true
                }
                else -> false
            }
        }
    }


    fun setRecordParams() {
        params["limit"] = 10
        params["page"] = page


        // The search text is nested under "key". For example, page 2 for "milk" gives limit 10,
        // page 2 and key {goods_name: milk}.
        var key = HashMap<String, Any>()

        key["goods_name"] = goods_name
        params["key"] = key



        vm.invenRecordParams.value = params
    }
}
