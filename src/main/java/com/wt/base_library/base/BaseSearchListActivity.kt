/*
 * A generic list screen built on BasSearchActivity. It supplies the base_search_list layout, then
 * wires the SwipeRefreshLayout and the adapter's load-more to this activity as listener.
 * Subclasses provide the adapter through getAdapter, implement onRefresh and onLoadMore, and pass
 * each fetched page to setRvData. That method chooses empty, first-page or appended handling from
 * page and the list size.
 */
package com.wt.base_library.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.NoContentView

abstract class BaseSearchListActivity<T> : BasSearchActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Nothing here changes page; the subclass refresh and load-more callbacks must reset it to 1
     * or advance it before setRvData is called.
     */
    var page=1

    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    lateinit var mcontext: Context
    lateinit var ll_select: LinearLayout
    lateinit var srl: SwipeRefreshLayout
    lateinit var rv: RecyclerView
    lateinit var iv_new: ImageView
    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>
    override fun initLayout(): Int {
        return R.layout.base_search_list
    }

    override fun initView() {
        mcontext = context
        ll_select = findViewById(R.id.ll_select)
        srl = findViewById(R.id.srl)
        rv = findViewById(R.id.rv)

        rv = findViewById(R.id.rv)
        iv_new = findViewById(R.id.iv_new)




        // getAdapter is called once, after the views above are found.
        mAdapter = getAdapter()

        //-------------------------------------------------------设置刷新--------------------------
        MyUtils.setSwipeRe(srl)
        srl.setOnRefreshListener(this)
        mAdapter.setOnLoadMoreListener(this, rv)
        rv.setAdapter(mAdapter)
    }

    //-----------------------------设置刷新布局---------------------------------------------------
    fun setRvData(limit: Int, mlist: MutableList<T>, emptybg:Int= R.drawable.empty_noorder,emtext:Int=R.string.nocontent) {
        // The refresh spinner is stopped for every result, whichever branch follows.
        srl.isRefreshing = (false)
        // For example, with limit 20: page 1 and no items shows the empty view and ends load-more.
        // Page 1 with 10 items replaces the data and turns load-more off if the list does not fill
        // the screen. Page 3 with 7 items ends load-more, because 7 < 20, then appends them.
        if (page == 1 && mlist.size == 0) {
            // 当前页数为空
            mAdapter.setEmptyView(NoContentView.view(context, emptybg,emtext))
            mAdapter.setNewData(null)
            mAdapter.loadMoreEnd()
        } else if (page == 1) {
            // 第一页
            mAdapter.setNewData(mlist)
            mAdapter.disableLoadMoreIfNotFullPage(rv)
            mAdapter.loadMoreComplete()
        } else {
            if (mlist.size < limit) { // 如果不够一页,显示没有更多数据布局
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete() //上拉加载更多
            }
            mAdapter.addData(mlist)
        }
    }


    fun hideAdd(){
        iv_new.visibility=View.GONE
    }


}
