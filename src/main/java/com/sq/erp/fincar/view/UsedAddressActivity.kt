/*
 * Shows the saved departure or arrival addresses for one type. The user can filter them by text,
 * delete one after a confirm popup, or tap one to return it to the caller. The activity posts
 * query parameters to userAddressParams and renders each list that usedAddressList emits. A delete
 * posts deleteParams; when deleteResult arrives, the search box is cleared and the same query map
 * is posted again to reload the list.
 */
package com.sq.erp.fincar.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.adapters.UsedAddressAdapter
import com.sq.erp.fincar.viewmodel.SendDemandViewModel
import com.sq.erp.views.NoContentView
import com.wt.base_library.retrofit.LiveDataObserver

import kotlinx.android.synthetic.main.activity_used_address.*

import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

/**
 * 常用出发地、到达地
 */
class UsedAddressActivity : BasicActivity() {

    lateinit var sendDemandViewModel: SendDemandViewModel
    lateinit var usedAddressAdapter: UsedAddressAdapter
    lateinit var type: String
    /**
     * Holds "type" and "key". The same map instance is posted again after every delete, so both
     * entries stay as set in onCreateView and initViewModel.
     */
    var params: HashMap<String, Any> = hashMapOf()  //  查询集合
    /**
     * Only "id" is ever set, as a string. The map is reused, so each confirmed delete overwrites
     * the previous id.
     */
    var deleteParams: HashMap<String, Any> = hashMapOf()  //  删除参数

    override fun getContentView(): Int = R.layout.activity_used_address

    override fun onCreateView(savedInstanceState: Bundle?) {
        // The !! throws if the caller passed no "type" extra. Any value other than "1" is treated
        // as arrival when choosing titles and empty-view text.
        type = intent.getStringExtra("type")!!  //  1出发地   2到达地
        initToolBar(if (type == "1") "常用出发地" else "常用到达地")
        params["type"] = type

        // initRc must run first, because the observers set up in initViewModel use the lateinit
        // usedAddressAdapter.
        initRc()
        initViewModel()
    }

    private fun initViewModel() {
        sendDemandViewModel = ViewModelProviders.of(this).get(SendDemandViewModel::class.java)
        // An empty result shows the no-content view and clears the adapter data instead of showing
        // an empty list.
        sendDemandViewModel.usedAddressList.observe(this, LiveDataObserver(this, { list ->
            if (list.size == 0) {
                usedAddressAdapter.setEmptyView(NoContentView.view(this, R.drawable.nc10, if (type == "1") R.string.no_fromaddress else R.string.no_toaddress))
                usedAddressAdapter.setNewData(null)
            } else
                usedAddressAdapter.setNewData(list)

            // The watcher filters the list captured from this emission locally; typing does not
            // post a new query.
            et_ua_search.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    var text = et_ua_search.text
                    // This is a case-sensitive substring match on contact, place or tel. Empty
                    // text matches every item, because contains("") is true. For example, "13"
                    // keeps any entry whose tel contains "13".
                    val res = list.filter { it.contact.contains(text) || it.place.contains(text) || it.tel.contains(text) }

                    if (res.isEmpty()) {
                        usedAddressAdapter.setEmptyView(NoContentView.view(this@UsedAddressActivity.context, R.drawable.nc10, if (type == "1") R.string.no_fromaddress else R.string.no_toaddress))
                        usedAddressAdapter.setNewData(null)
                    } else
                        usedAddressAdapter.setNewData(res)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }))
        // The key is always empty here; searching is done by the local filter instead.
        params["key"] = ""

        sendDemandViewModel.userAddressParams.value = params

        sendDemandViewModel.deleteResult.observe(this, LiveDataObserver(this, { result ->
            et_ua_search.text.clear()
            sendDemandViewModel.userAddressParams.value = params
        }))
    }

    private fun initRc() {
        usedAddressAdapter = UsedAddressAdapter()
        rc_ua.layoutManager = LinearLayoutManager(this)
        rc_ua.adapter = usedAddressAdapter
        usedAddressAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    R.id.uaitem_delete_iv, R.id.uaitem_delete_tv -> {
                        QuickPopupBuilder.with(this@UsedAddressActivity)
                                .contentView(R.layout.usedaddress_delete_pop)
                                .config(QuickPopupConfig().withClick(R.id.btn_cancel, View.OnClickListener { }, true)
                                        .withClick(R.id.btn_confirm, View.OnClickListener {

                                            // i is the adapter position at the moment the delete
                                            // icon was tapped. If getItem returns null, the id
                                            // sent becomes the string "null".
                                            var item = usedAddressAdapter.getItem(i)
                                            deleteParams["id"] = item?.id.toString()

                                            sendDemandViewModel.deleteParams.value = deleteParams
                                        }, true)
                                        .background(context.getDrawable(R.drawable.shape_popbg))
                                        .gravity(Gravity.CENTER))
                                .show()
                    }
                }
            }
        }

        usedAddressAdapter.onItemClickListener = object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Passes the tapped entry back under "usedaddress" with RESULT_OK, then closes the
                // screen.
                setResult(Activity.RESULT_OK, Intent().putExtra("usedaddress", usedAddressAdapter.getItem(position)))
                finish()
            }
        }
    }
}
