/*
 * Shows a popup listing groups of client filter options and reports the chosen ones through an
 * OnConfirmListener. setData fills the SelectInfoAdapter, either from a given list or from status,
 * source and type groups loaded by a ClientListViewModel. Both buttons build a fresh list holding
 * each group's title and only its chosen options, then pass that list to the listener.
 */
package com.wt.crm.views

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.listener.OnConfirmListener
import com.wt.crm.R
import com.wt.crm.client.adapter.SelectInfoAdapter
import com.wt.crm.client.beans.ClientSelectBean
import com.wt.crm.entity.viewmodel.ClientListViewModel
import razerdp.basepopup.BasePopupWindow

class SelectInfoPop(context: Context, onConfirmListener: OnConfirmListener<ArrayList<ClientSelectBean>>) : BasePopupWindow(context) {
    var selectInfoAdapter: SelectInfoAdapter

    /**
     * This block reads rv_selectinfo, reset and complete, so onCreateContentView must already have
     * assigned them when it runs, or the lateinit access throws.
     */
    init {
        background = null
        isBackPressEnable = true
        isAllowDismissWhenTouchOutside = true
        selectInfoAdapter = SelectInfoAdapter(context)
        val layoutManager = LinearLayoutManager(context)
        rv_selectinfo.layoutManager = layoutManager
        rv_selectinfo.adapter = selectInfoAdapter
        reset.setOnClickListener {
            // Clears every option in every group. map is used here only for this side effect.
            selectInfoAdapter.data.map {
                it.selectBeans.map { it ->
                    it.isChoose = false
                }
            }
            // Every flag was just cleared, so each group built here has an empty selectBeans list
            // and the listener learns that nothing is chosen.
            val clientSelectBeans = selectInfoAdapter.data.map {
                val selectBean = ClientSelectBean()
                selectBean.title = it.title
                selectBean.selectBeans = it.selectBeans.filter {
                    it.isChoose
                } as ArrayList<ClientSelectBean>
                selectBean
            } as ArrayList<ClientSelectBean>
            Log.e("ssss", "-(SelectInfoPop.kt:54)>>+"+"点击了重置" )
            Log.e("aaaa", "-(.java:59)>>"+selectInfoAdapter.data.toString() )
            selectInfoAdapter.notifyDataSetChanged()
            // Unlike complete, reset keeps the popup open after reporting.
            onConfirmListener.onConfirm(clientSelectBeans)
        }
        complete.setOnClickListener {
            Log.e("ssss", "-(SelectInfoPop.kt:54)>>+"+"点击了完成" )
            // Copies each group into a new bean that holds only the options with isChoose set. For
            // example, a group with three options, one of them chosen, yields a bean holding just
            // that one option; the adapter's own beans stay unchanged.
            val clientSelectBeans = selectInfoAdapter.data.map {
                val selectBean = ClientSelectBean()
                selectBean.title = it.title
                selectBean.selectBeans = it.selectBeans.filter {
                    it.isChoose
                } as ArrayList<ClientSelectBean>
                selectBean
            } as ArrayList<ClientSelectBean>
            Log.e("ssss", "-(SelectInfoPop.kt:57)>>"+clientSelectBeans.toString() )
            onConfirmListener.onConfirm(clientSelectBeans)
            // The popup is dismissed only after the listener has run.
            dismiss()
        }
    }

    lateinit var rv_selectinfo: RecyclerView
    lateinit var reset: TextView
    lateinit var complete: TextView

    /**
     * Holds the last list passed to or loaded by setData.
     */
    var seleclist: List<ClientSelectBean> = ArrayList()

    override fun onCreateContentView(): View {
        val pop = createPopupById(R.layout.crm_selectinfo_pop)
        rv_selectinfo = pop.findViewById(R.id.rv_selectinfo)
        reset = pop.findViewById(R.id.tv_selectinfo_reset)
        complete = pop.findViewById(R.id.tv_selectinfo_complete)
        rv_selectinfo.isEnabled = false
        // Tapping the view with id view closes the popup.
        pop.findViewById<View>(R.id.view).setOnClickListener {
            dismiss()
        }
        return pop
    }

    fun setData(selectlist: List<ClientSelectBean>?) {
        // On this path, context must be a LifecycleOwner, or the casts below throw
        // ClassCastException.
        if (selectlist == null) {
            val mlist = ArrayList<ClientSelectBean>()
            val viewModel = ClientListViewModel()
            // Status, source and type groups are loaded one after another
            viewModel.status.observe(context as LifecycleOwner, Observer {
                val bean = ClientSelectBean()
                bean.title = "客户状态"
                bean.selectBeans = it as ArrayList<ClientSelectBean>
                mlist.add(bean)
                // The nesting keeps the groups in mlist in the order status, source, type.
                viewModel.sours.observe(context as LifecycleOwner, Observer {
                    val bean = ClientSelectBean()
                    bean.title = "客户来源"
                    bean.selectBeans = it as ArrayList<ClientSelectBean>
                    mlist.add(bean)

                    viewModel.types.observe(context as LifecycleOwner, Observer {
                        val bean = ClientSelectBean()
                        bean.title = "客户类型"
                        bean.selectBeans = it as ArrayList<ClientSelectBean>
                        mlist.add(bean)
                        // The adapter receives mlist only after all three groups are in it.
                        seleclist = mlist
                        selectInfoAdapter.setNewData(mlist)
                    })
                })
            })
        } else {
            // A supplied list is shown as it is, and nothing is loaded.
            seleclist = selectlist
            selectInfoAdapter.setNewData(selectlist)
        }
    }
}
