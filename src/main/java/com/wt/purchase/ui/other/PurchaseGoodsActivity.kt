/*
 * Shows a paged, searchable list of goods for the supplier in PurchaseUtils.supplyId, where the
 * user ticks rows. Confirming appends the ticked rows that are not yet in the shared
 * PurchaseUtils.goodsList (matched by barcode), then opens ChoosePurchaseActivity and forwards
 * this screen's "detailBean" extra. Search, refresh and load-more all go through setParams, which
 * writes the request map into vm.meterialListParams. The observer set up in initData renders each
 * result from vm.meterialList, replacing the list for page 1 and appending for later pages.
 */
package com.wt.purchase.ui.other

import android.content.Intent
import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.ViewModelProviders
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.utils.MyActivityManager
import com.wt.base_library.view.NoContentView
import com.wt.purchase.R
import com.wt.purchase.adapter.PurchaseGoodsAdapter
import com.wt.purchase.utils.PurchaseUtils
import com.wt.purchase.veiwmodel.MeterialViewModel
import kotlinx.android.synthetic.main.activity_purchase_goods.*

/**
 * 选择商品
 */
class PurchaseGoodsActivity : BasActivity() {
    // Its data list is the single source for the select-all state, the chosen count and the goods
    // sent onward.
    lateinit var mAdapter: PurchaseGoodsAdapter
    lateinit var vm: MeterialViewModel
    // Starts at 1; refresh and search reset it to 1, and load-more increments it. The observer
    // treats page 1 as "replace" and any other page as "append".
    var page = 1
    var limit = 10
    // Sent as "key" in each request; it stays empty until the user searches.
    var keywords = ""
    override fun initLayout(): Int {
        return R.layout.activity_purchase_goods
    }

    override fun initView() {
        MyActivityManager.addActivity(this)
        initToolBar("选择商品")
        initRV()
        initClick()
        // Creates vm and requests page 1.
        initData()
    }

    private fun initClick() {
        // Copies the checkbox state onto every loaded row, not just the visible ones, then
        // recomputes the label.
        cb_purchasegoods.setOnClickListener {
            mAdapter.data.forEach {
                it.isChoose = cb_purchasegoods.isChecked
            }
            mAdapter.notifyDataSetChanged()
            isCheckall()
        }
        tv_purchasegoods_ready.setOnClickListener {
            // For example, if rows A and B are ticked and B's barcode is already in goodsList,
            // only A is appended.
            var list = mAdapter.data.filter { it.isChoose }
            // 将选择的商品存进全局
            Log.e("aaaa","-initClick(PurchaseGoodsActivity.kt:52)>>${list.size}")
            // 判断商品是否已存在
            list = list.filter { bean ->
                val bean1 = PurchaseUtils.goodsList.filter {
                    Log.e("aaaa","-initClick(PurchaseGoodsActivity.kt:55)>>${it.barcode}")
                    it.barcode == bean.barcode
                }
                bean1.isEmpty()
            }

            PurchaseUtils.goodsList.addAll(list)
            // If the extra is absent, null is forwarded.
            startActivity(Intent(this, ChoosePurchaseActivity::class.java).putExtra("detailBean",intent.getParcelableExtra<Parcelable>("detailBean")))
        }
        iv_head_back.setOnClickListener {
            MyActivityManager.remove(this)
        }
        tv_purchasegoods_search.setOnClickListener {
            keywords = et_purchase_search.text.toString()
            page = 1
            setParams()
        }
    }

    private fun initRV() {
        mAdapter = PurchaseGoodsAdapter(this)
        rv_purchasegoods.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            setParams()
        }
        mAdapter.setOnLoadMoreListener({
            // The next page is requested only after a 1000 ms delay.
            rv_purchasegoods.postDelayed({
                page++
                setParams()
            },1000)
        },rv_purchasegoods)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            with(mAdapter.getItem(position)){
                this?.isChoose = !this!!.isChoose
            }
            mAdapter.notifyDataSetChanged()
            isCheckall()
        }
        // A child-view click toggles the row exactly like a row click.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            with(mAdapter.getItem(position)){
                this?.isChoose = !this!!.isChoose
            }
            mAdapter.notifyDataSetChanged()
            isCheckall()
        }
    }

    // 改变全选状态
    private fun isCheckall() {
        // With no rows loaded, no row is unticked, so the checkbox ends up checked.
        val filter = mAdapter.data.filter { !it.isChoose }
        if (filter.size > 0) {
            cb_purchasegoods.isChecked = false
        } else {
            cb_purchasegoods.isChecked = true
        }
        // For example, three ticked rows show "(已选3种)"; with none ticked the label is blank.
        val chooseList = mAdapter.data.filter { it.isChoose }
        if (chooseList.isEmpty()){
            tv_purchasegoods_checked.setText("")
        }else{
            tv_purchasegoods_checked.setText("(已选${chooseList.size}种)")
        }
    }

    internal fun setParams() {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["limit"] = limit
        map["key"] = keywords
        map["supplier_id"] = PurchaseUtils.supplyId
        // The results of this request are handled by the vm.meterialList observer in initData.
        vm.meterialListParams.value = map
    }

    override fun initData() {
        vm = ViewModelProviders.of(this).get(MeterialViewModel::class.java)
        vm.meterialList.observe(this, LiveDataObserver(this, {
            srl.isRefreshing = false
            // An empty first page clears the list and shows the no-goods empty view.
            if (page == 1 && it.size == 0) {
                mAdapter.setNewData(null)
                mAdapter.emptyView = NoContentView.view(
                    context,
                    R.drawable.empty_good_search,
                    R.string.nogoods
                )
            } else {
                // Rows whose goods_id matches an entry already in goodsList arrive pre-ticked, so
                // earlier choices persist across refresh and paging.
                it.forEach { bean ->
                    PurchaseUtils.goodsList.forEach {
                        if (it.goods_id == bean.goods_id) {
                            bean.isChoose = true
                        }
                    }
                }
                if (page == 1) {
                    mAdapter.setNewData(it)
                    // Turns load-more off when the first page does not fill the screen.
                    mAdapter.disableLoadMoreIfNotFullPage(rv_purchasegoods)
                    mAdapter.loadMoreComplete()
                } else {
                    // An empty later page ends load-more; otherwise its rows are appended.
                    if (it.size == 0) mAdapter.loadMoreEnd() else {
                        mAdapter.addData(it)
                        mAdapter.loadMoreComplete()
                    }
                }
            }
            // Rerun after every load, because newly appended unticked rows clear the select-all
            // state.
            isCheckall()
        }))
        setParams()
    }
}
