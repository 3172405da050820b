/*
 * Shows a four-column grid of sales channels that the user can select, and returns the selected
 * ones to the calling screen. The channel list comes from the view model as a JSON array and is
 * turned into unchosen items. Any item whose id matches an entry in the incoming "historychannal"
 * extra starts out marked. A select-all checkbox sets every item to one state. The confirm view
 * returns the marked items under "channellist" with RESULT_OK.
 */
package com.wt.crm.client.ui

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.crm.R
import com.wt.crm.client.adapter.SelectChannalAdapter
import com.wt.crm.client.beans.SelectBean
import com.wt.crm.entity.viewmodel.TransferToOrderModel

class SaleChannelActivity : BasActivity() {
    lateinit var selectAdapter: SelectChannalAdapter
    lateinit var viewMode: TransferToOrderModel
    /**
     * Holds the previously chosen channels from the intent until confirm replaces them with the
     * current selection.
     */
    var chooseList: MutableList<SelectBean> = ArrayList()

    override fun initData() {
        viewMode = ViewModelProviders.of(this).get(TransferToOrderModel::class.java)
        // Each element must carry an integer "id" and a string "canal".
        viewMode.custCanalList()?.observe(this, LiveDataObserver(this) { t: JsonArray ->
            val strList = t.map { jsonElement ->
                val resId = jsonElement.asJsonObject.get("id").asInt
                val resName = jsonElement.asJsonObject.get("canal").asString
                SelectBean(resId, resName, false)
            }
            // Mark channels that were chosen previously
            intent.getParcelableArrayListExtra<SelectBean>("historychannal")?.let {
                chooseList.addAll(it)
                // Items are matched by id, so previously chosen ids 3 and 5 mark those two of
                // fetched ids 1 to 6.
                chooseList.forEach { bean ->
                    strList.forEach {
                        if (it.id == bean.id)
                            it.ischoose = true
                    }
                }
            }
            selectAdapter.setNewData(strList)
        })
    }


    override fun initLayout() = R.layout.crm_activity_sale_channel

    override fun initView() {
        initToolBar("销售渠道")
        // Must run before initData, because the observer writes into the lateinit adapter.
        initRv()
        initData()
        initClick()

    }

    private fun initClick() {
        // Sets every item's flag to the checkbox state and redraws the grid.
        findViewById<CheckBox>(R.id.cb_salechannel_selectall).setOnCheckedChangeListener { buttonView, isChecked ->
            Log.e("ssss", "-initClick(SaleChannelActivity.kt:34)>>" + isChecked)
            selectAdapter.data.forEach {
                it.ischoose = isChecked
            }
            selectAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_salechannel_config).setOnClickListener {
            // Clearing first drops earlier choices the user has since unmarked.
            chooseList.clear()
            val chooseData = selectAdapter.data.filter {
                it.ischoose
            }
            chooseList.addAll(chooseData)
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("channellist", chooseList as ArrayList<SelectBean>))
            finish()
        }
    }

    private fun initRv() {
        selectAdapter = SelectChannalAdapter()
        findViewById<RecyclerView>(R.id.rv_select_salechannel).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_select_salechannel).adapter = selectAdapter
    }
}
