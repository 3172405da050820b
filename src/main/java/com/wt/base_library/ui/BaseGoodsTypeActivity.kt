/*
 * Lets the user pick a goods category, either from a tree of all categories or from a flat list of
 * common ones, and returns the chosen item to the caller as the "data" extra with RESULT_OK.
 * initData loads both lists through the view model, and initRv connects three adapters (tree,
 * common and search results) whose select clicks all end in goBack. The tree is shown flattened:
 * toggling a row inserts or removes its children in the adapter's own data list, guided by each
 * item's show flag. A category created in NewGoodsTypeActivity comes back as a whole new tree that
 * replaces the current one.
 */
package com.wt.base_library.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.wt.base_library.R
import com.wt.base_library.StatisticViewModel
import com.wt.base_library.adapter.GoodsTypeAdapter
import com.wt.base_library.adapter.GoodsTypeNormalAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.GoodsTypeBean
import com.wt.base_library.bean.GoodsTypeResult
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.NoContentView
import kotlinx.android.synthetic.main.activity_base_goods_type.*

class BaseGoodsTypeActivity : BasActivity() {

    lateinit var allAdapter: GoodsTypeAdapter
    lateinit var normalAdapter: GoodsTypeNormalAdapter
    lateinit var searchAdapter: GoodsTypeNormalAdapter
    var vm = StatisticViewModel()
    // Root-level list kept apart from the adapter's data, so rows inserted by expanding never
    // reach it and search always starts from the roots.
    var mlist = mutableListOf<GoodsTypeResult>()
    var normallist = mutableListOf<GoodsTypeResult>()
    // getSearch only appends, so this must be cleared before each search.
    var searchlist = mutableListOf<GoodsTypeResult>()

    // Request code for NewGoodsTypeActivity, matched again in onActivityResult.
    var NEW_GOODSTYPE = 1001

    override fun initLayout(): Int {
        return R.layout.activity_base_goods_type
    }

    override fun initView() {
        initToolBar("商品类目", "+新增类目", View.OnClickListener {
            startActivityForResult(Intent(this, NewGoodsTypeActivity::class.java), NEW_GOODSTYPE)
        })

        //初始化tablayout
        tabs.addTab(tabs.newTab().setText("所有类目"))
        tabs.addTab(tabs.newTab().setText("常用类目"))
        // The tab is selected before the listener is attached, so the listener does not run here
        // and the first visibility of ll_all and ll_normal comes from the layout.
        tabs.getTabAt(0)?.select()

        initRv()

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // A null tab counts as any position other than 0 and shows the common list.
                if (p0 != null && p0.position == 0) {
                    ll_all.visibility = View.VISIBLE
                    ll_normal.visibility = View.GONE
                } else {
                    ll_all.visibility = View.GONE
                    ll_normal.visibility = View.VISIBLE
                }
            }
        })

        initClick()
    }

    private fun initClick() {
        // Empty text restores the tree. Otherwise matches at any depth are collected and shown in
        // place of the tree.
        tv_goodstype_search.setOnClickListener {
            if (TextUtils.isEmpty(et_goodstype.text)) {
                rv_goodstype_search.visibility = View.GONE
                rv_goodstype.visibility = View.VISIBLE
            } else {
                rv_goodstype_search.visibility = View.VISIBLE
                rv_goodstype.visibility = View.GONE
                searchlist.clear()
                getSearch(mlist, et_goodstype.text.toString())
                if (searchlist.size == 0) {
                    // With no match the adapter gets no data, so it shows the NoContentView set in
                    // initRv.
                    searchAdapter.setNewData(null)
                } else {
                    searchAdapter.setNewData(searchlist)
                }
            }
        }
        et_goodstype.onConfirmListener = object : OnConfirmListener<String> {
            override fun onConfirm(t: String?) {
                Log.e("aaaa", "onConfirm(BaseGoodsTypeActivity.kt:84)-->>+onConfirm()")
                // Acts only when the field has been cleared, switching from the search results
                // back to the tree.
                if (TextUtils.isEmpty(et_goodstype.text)) {
                    normalAdapter.setNewData(normallist)
                    rv_goodstype_search.visibility = View.GONE
                    rv_goodstype.visibility = View.VISIBLE
                }
            }
        }
        tv_goodstype_search_normal.setOnClickListener {
            if (TextUtils.isEmpty(et_goodstype_normal.text.toString())) {
                normalAdapter.setNewData(normallist)
            } else {
                // Builds a new list so normallist stays whole for later resets. Matching is a
                // case-sensitive substring test on category_links.
                var tmplist = mutableListOf<GoodsTypeResult>()
                for (item in normallist) {
                    if (item.category_links!!.contains(et_goodstype_normal.text.toString())) {
                        tmplist.add(item)
                    }
                }
                normalAdapter.setNewData(tmplist)
            }
        }
        et_goodstype_normal.onConfirmListener = object : OnConfirmListener<String> {
            override fun onConfirm(t: String?) {
                Log.e("aaaa", "onConfirm(BaseGoodsTypeActivity.kt:84)-->>+onConfirm()")
                if (TextUtils.isEmpty(et_goodstype_normal.text)) {
                    normalAdapter.setNewData(normallist)
                }
            }
        }
    }

    // Depth-first walk in which a parent is added before its matching descendants. For example,
    // with root "Food" holding child "Fast food" and key "food", only "Fast food" is added. Every
    // item needs non-null name and children, or the !! throws.
    private fun getSearch(list: List<GoodsTypeResult>, key: String) {
        for (item in list) {
            if (item.name!!.contains(key)) {
                searchlist.add(item)
            }
            if (item.children!!.size > 0) {
                getSearch(item.children!!, key)
            }
        }
    }

    private fun initRv() {
        allAdapter = GoodsTypeAdapter()
        // The arrow and the name both toggle the row, and only the select box returns a result.
        allAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.cb_goodstype_left -> {
                        setData(position)
                    }
                    R.id.tv_goodstype_name -> {
                        setData(position)
                    }

                    R.id.cb_goodstype_select -> {
                        // Marks and redraws the chosen row, then hands the item to goBack, which
                        // finishes the activity.
                        allAdapter.select = allAdapter.getItem(position)!!
                        allAdapter.notifyDataSetChanged()
                        goBack(allAdapter.getItem(position))
                    }
                }
            }
        rv_goodstype.adapter = allAdapter

        normalAdapter = GoodsTypeNormalAdapter()
        normalAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                normalAdapter.select = normalAdapter.getItem(position)!!
                normalAdapter.notifyDataSetChanged()
                goBack(normalAdapter.getItem(position))
            }
        rv_goodstype_normal.adapter = normalAdapter

        searchAdapter = GoodsTypeNormalAdapter()
        searchAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                searchAdapter.select = searchAdapter.getItem(position)!!
                searchAdapter.notifyDataSetChanged()
                goBack(searchAdapter.getItem(position))
            }
        rv_goodstype_search.adapter = searchAdapter

        // All three lists share the same empty view.
        searchAdapter.emptyView =
            NoContentView.view(this, R.drawable.no_type, R.string.no_type)
        allAdapter.emptyView =
            NoContentView.view(this, R.drawable.no_type, R.string.no_type)
        normalAdapter.emptyView =
            NoContentView.view(this, R.drawable.no_type, R.string.no_type)
    }

    // The caller reads the item from the "data" extra. It may be null if the adapter has no item
    // at that position.
    private fun goBack(item: GoodsTypeResult?) {
        val intent = Intent()
        intent.putExtra("data", item)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initData() {
        vm.categoryall(HashMap()).observe(context as LifecycleOwner, LoadingObserver(context, true,
            { it: GoodsTypeBean ->
                mlist = it.result!!.toMutableList()
                allAdapter.setNewData(it.result)
            }))

        vm.commonCategory(HashMap()).observe(context as LifecycleOwner,
            LoadingObserver(context, false, { it: GoodsTypeBean ->
                normallist = it.result!!
                normalAdapter.setNewData(it.result)
            }))
    }

    /**
     * 点击每列向下展开或向上收起后续数据
     */
    private fun setData(position: Int) {
        //修改状态值
        allAdapter.getData()[position].show = !allAdapter.getData()[position].show
        // Example: data [A, B], where A has children [a1, a2]. Clicking A at position 0 turns show
        // on and inserts the children at 1, giving [A, a1, a2, B]. Clicking A again removes a1, a2
        // and any rows under them.
        if (allAdapter.getData()[position].show) {     //展开
            allAdapter.getData().addAll(position + 1, allAdapter.data[position].children!!)
        } else {    //收起
            removeAllData(allAdapter.getData()[position])
        }
        allAdapter.notifyDataSetChanged()
    }

    /**
     * 循环判断收起每一项
     */
    private fun removeAllData(data: GoodsTypeResult) {
        // setData has already turned the parent's show off, and each child is turned off before
        // the recursive call, so the whole visible subtree is removed. Re-expanding later shows
        // the children collapsed.
        if (!data.show) {    //收起所有
            allAdapter.getData().removeAll(data.children!!)
            for (item in data.children!!) {
                item.show = false
                removeAllData(item)                              //递归
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == NEW_GOODSTYPE) {
            // A missing "data" extra makes the !! throw. The adapter gets a copy, so mlist again
            // stays root-only while rows are expanded.
            mlist = data?.getParcelableArrayListExtra("data")!!
            allAdapter.setNewData(mlist.toMutableList())
        }
    }
}
