/*
 * Popup for picking one client from a paged, searchable list loaded over the network. initRv sets
 * up the adapter, single-selection clicks and delayed load-more. getList posts the current page
 * and keywords, then routes the result into the adapter as a fresh list, an appended page, an end
 * marker or an empty view. Searching resets to page 1, and an item click or the all button reports
 * to the listener.
 */
package com.wt.base_library.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.R
import com.wt.base_library.adapter.SelectClientAdapter
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.api.StatisticApi
import razerdp.basepopup.BasePopupWindow

/**
 * Describe:选择客户
 */
class SelectClientPop(context: Context,onConfirmListener: OnConfirmListener<ClientBean.ResultBean>):BasePopupWindow(context){
    lateinit var view: View
    lateinit var rv_selectclient:RecyclerView

    lateinit var mAdapter: SelectClientAdapter
    lateinit var tv_selectclient_search: TextView
    lateinit var editText: EditText
    lateinit var tv_all:TextView
    var params:HashMap<String,Any> = HashMap()
    var page = 1
    var keywords = ""

    var onconfirm = onConfirmListener
    /**
     * initRv and the listeners below read views assigned in onCreateContentView, so that method
     * must already have run when this block executes.
     */
    init {
        setBackPressEnable(true)
        setBackground(0)
        setAllowDismissWhenTouchOutside(true)
        initRv()
        getList()
        // A search restarts paging from 1, so getList replaces the list rather than appending to
        // it.
        tv_selectclient_search.setOnClickListener {
            keywords = editText.text.toString()
            page = 1
            getList()
        }
        // Clears every selection and reports null to the listener instead of a client.
        tv_all.setOnClickListener{
            mAdapter.data.forEach {
                it.setChoose(false)
            }
            mAdapter.notifyDataSetChanged()
            onconfirm.onConfirm(null)
        }
    }
    override fun onCreateContentView(): View {
        view = createPopupById(R.layout.pop_selectclient)
        rv_selectclient = view.findViewById(R.id.rv_selectclient)
        view.findViewById<View>(R.id.view).setOnClickListener {
            dismiss()
        }
        tv_selectclient_search = view.findViewById(R.id.tv_selectclient_search)
        editText = view.findViewById(R.id.editText)
        tv_all = view.findViewById(R.id.tv_all)
        return view
    }


    private fun initRv() {
        val manager = LinearLayoutManager(context)
        rv_selectclient!!.layoutManager = manager
        mAdapter = SelectClientAdapter(context)
        rv_selectclient!!.adapter = mAdapter
        // Each load-more request waits one second, then advances page and fetches it; getList
        // appends because page is now above 1.
        mAdapter!!.setOnLoadMoreListener({

            rv_selectclient.postDelayed({
                page = page +1
                getList()
            }, 1000)
        }, rv_selectclient)
        //设置点击事件
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            mAdapter.data.forEach {
                it.setChoose(false)
            }
            mAdapter.data[position].setChoose(true)
            mAdapter.notifyDataSetChanged()
            onconfirm.onConfirm(mAdapter.data[position])
        }
    }

        fun getList(){
        // params is reused across calls, so each put overwrites the previous page, limit and key;
        // with empty keywords, key holds an empty map.
        params.put("page",page)
        params.put("limit",10)
        val map = HashMap<String,Any>()
        if (keywords != ""){
            map.put("keywords",keywords)
        }
        params.put("key",map)
        // The context must also be a LifecycleOwner, or the cast in observe throws.
        NetUtils.getLiveDataRetrofit(NetUtils.BASE_URL, false).create(StatisticApi::class.java).getClientList(params)
            .observe(context as LifecycleOwner, LiveDataObserver<ClientBean>(context, onSuccess = {
                if (page==1 && it.result.size == 0){
                    // An empty first page clears the list and shows the no-content view, for
                    // example after a search with no matches.
                    mAdapter.setNewData(null)
                    mAdapter.emptyView = NoContentView.view(context, R.drawable.nc1, R.string.nc1)

                }else{
                    if (page == 1){
                        mAdapter.setNewData(it.result)
                        // Turns off load-more when the first page does not fill the list.
                        mAdapter.disableLoadMoreIfNotFullPage(rv_selectclient);
                    }else{
                        if (it.result.size == 0){
                            // An empty later page marks loading as finished instead of adding
                            // data.
                            mAdapter.loadMoreEnd()
                        }else{
                            mAdapter.addData(it.result)
                            mAdapter.loadMoreComplete()
                        }
                    }
                }
            }))
    }
}
