/*
 * Lists BaseSelectBean items in a RecyclerView, lets the user narrow them by title with the
 * keyboard search action, and reports the tapped item to an OnConfirmListener while marking it as
 * the only checked row. setData keeps the full list in mlist and shows it, and a search filters
 * mlist into a new adapter list. setData, showSearch and setCurrent use views bound in
 * onCreateContentView, so they must run after the content view exists.
 */
package com.wt.base_library.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.R
import com.wt.base_library.adapter.BaseSelectAdapter
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import razerdp.basepopup.BasePopupWindow

class BaseSelectPop : BasePopupWindow {


    lateinit var onconfirm:OnConfirmListener<BaseSelectBean>

    lateinit var mAdapter: BaseSelectAdapter
    lateinit var et_supply_search:EditText
    lateinit var rv_supply:RecyclerView
    lateinit var tv_all:TextView
    lateinit var iv_all:ImageView

    /**
     * Unfiltered source for searches, replaced by setData.
     */
    var mlist = mutableListOf<BaseSelectBean>()


    constructor(context: Context,onConfirmListener: OnConfirmListener<BaseSelectBean>) : super(context) {
        this.onconfirm = onConfirmListener
        setBackground(null)
    }


    override fun onCreateContentView(): View {
        var contentView = createPopupById(R.layout.base_purchasesupply_pop)
        et_supply_search = contentView.findViewById(R.id.et_supply_search)
        rv_supply = contentView.findViewById(R.id.rv_supply)
        mAdapter = BaseSelectAdapter()


        //adapter
        rv_supply.adapter = mAdapter
        // position indexes the adapter's current data, which after a search is the filtered list,
        // not mlist; the listener is called before the check marks change.
        mAdapter.setOnItemClickListener{
            adapter, view, position ->
            onconfirm.onConfirm(mAdapter.getItem(position))
            mAdapter.data.map {
                it.isChecked = false
            }
            mAdapter.getData().get(position).isChecked = true
            mAdapter.notifyDataSetChanged()
        }



        et_supply_search.setOnEditorActionListener { v, actionId, event ->
            if(actionId ==  EditorInfo.IME_ACTION_SEARCH){
                if(TextUtils.isEmpty(et_supply_search.text.toString())){
                    mAdapter.setNewData(mlist)
                }else{
                    // Case-sensitive substring match on title: "ab" keeps "cab" but not "AB".
                    val list = mlist.filter {
                        it.title.contains(et_supply_search.text.toString())
                    }
                    mAdapter.setNewData(list)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        return contentView
    }

    /*
    *  显示关键词搜索
    * */
    fun showSearch(isShow:Boolean){
        if(isShow) et_supply_search.visibility = View.VISIBLE else et_supply_search.visibility = View.GONE
    }

    /*
    *  设置数据
    * */
    fun setData(list:MutableList<BaseSelectBean>,isAddAll:Boolean){
        // Inserts into the caller's own list: three items with isAddAll true become four, with the
        // all-entry, id "-1", at index 0.
        if(isAddAll)list.add(0,BaseSelectBean("全部","-1",false))
        this.mlist = list
        mAdapter.setNewData(list)
    }

    /*
    *  设置选中
    * */
    fun setCurrent(selectBean: BaseSelectBean){
        // Only items whose id equals selectBean.id end up checked; if none match, all are
        // unchecked.
        mAdapter.getData().map{
            if(selectBean.id == it.id){
                it.isChecked = true
            }else{
                it.isChecked = false
            }
        }
        mAdapter.notifyDataSetChanged()
    }
}
