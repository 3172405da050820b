/*
 * Shows a searchable, paged list of orders and hands the one the user taps back to the caller as
 * the "purchase" extra with RESULT_OK. Search, pull-to-refresh and load-more each set page and
 * order_sn, then call setParams, which posts a new params map to the view model. The observer on
 * returnOrderList then replaces or appends adapter data depending on page. initRV must run before
 * initVM, because the observer and the first setParams call in initVM, which starts the first
 * load, both use mAdapter.
 */
package com.wt.purchase.ui.addreturn

import android.app.Activity
import android.content.Intent
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.SrlUtils
import com.wt.base_library.view.NoContentView
import com.wt.purchase.R
import com.wt.purchase.adapter.ChooseOrderAdapter
import com.wt.purchase.bean.PurchaseBean
import kotlinx.android.synthetic.main.activity_chooseorder.*

class ChooseOrderActivity : BasActivity() {
    lateinit var coVm: NewReturnViewModel
    lateinit var mAdapter: ChooseOrderAdapter
    var page = 1
    var limit = 10
    var order_sn = ""
    var params = HashMap<String, Any>()
    override fun initLayout(): Int {
        return R.layout.activity_chooseorder
    }

    override fun initView() {
        initToolBar("选择订单")
        initRV()
        initVM()
        initClick()
    }

    private fun initClick() {
        findViewById<Button>(R.id.button).setOnClickListener {
            // A search always restarts from page 1 and filters by the text in et_search.
            page = 1
            order_sn = et_search.text.toString()
            setParams()
        }
    }

    private fun initVM() {
        coVm = ViewModelProviders.of(this).get(NewReturnViewModel::class.java)
        coVm.returnOrderList.observe(this, LoadingObserver<List<PurchaseBean>>(this,true) {
            srl.isRefreshing = false
            val list = it as MutableList<PurchaseBean>
            // Page 1 with no rows clears the list, shows the no-order view and turns off
            // load-more.
            if (page == 1 && list.isEmpty()) {
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(
                    NoContentView.view(
                        context,
                        R.drawable.empty_noorder,
                        R.string.emptyorder
                    )
                )
                mAdapter.loadMoreEnd()
            } else if (page == 1) {
                mAdapter.setNewData(list)
                // Load-more is turned off when page 1 does not fill the RecyclerView.
                mAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv))
                mAdapter.loadMoreComplete()
            } else {
                // A later page shorter than limit (for example 7 of 10) means nothing is left, so
                // load-more ends; a full page of 10 leaves it on.
                if (list.size < limit) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
                mAdapter.addData(list)
            }
        })
        setParams()
    }


    private fun initRV() {
        SrlUtils.setSwipeRe(srl)
        mAdapter = ChooseOrderAdapter(this)
        rv.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            setParams()
        }
        //上拉加载更多
        mAdapter.setOnLoadMoreListener({
            // page is raised only when this callback runs, 1000 ms after load-more fires.
            rv.postDelayed({
                page++
                setParams()
            }, 1000)
        }, findViewById(R.id.rv))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // The tapped PurchaseBean is returned to the caller, and the activity closes.
            intent.putExtra("purchase",mAdapter.getItem(position))
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    fun setParams() {
        // The same map is cleared and reused, so every request carries only these five keys and is
        // sent when the map is posted to the LiveData below.
        params.clear()
        params["page"] = page
        params["limit"] = limit
        params["is_closed"] = 0
        params["order_sn"] = order_sn
        params["is_return"] = 1
        coVm.returnOrderListParams.value = params
    }

    override fun initData() {
    }
}
