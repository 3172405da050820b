/*
 * Lists the times a client was marked invalid, as passed in by the caller, newest first, with an
 * empty view when there are none.
 */
package com.wt.crm.client.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasActivity
import com.wt.base_library.view.NoContentView
import com.wt.crm.R
import com.wt.crm.client.adapter.UselessReasonAdapter
import com.wt.crm.client.beans.IncalidReason

/**
 * 无效理由: the times a client was marked invalid (the "data" extra), newest first, each with who
 * did it and why.
 */
class UselessReasonActivity : BasActivity() {

    override fun initLayout(): Int = R.layout.crm_activity_useless_reason

    override fun initView() {
        initToolBar("无效理由")
        val list: List<IncalidReason> = intent.getParcelableArrayListExtra<IncalidReason>("data") ?: ArrayList()
        val recyclerView = findViewById<RecyclerView>(R.id.rv_uselessreason)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = UselessReasonAdapter()
        recyclerView.adapter = adapter
        // A record without create_time counts as 0 and sorts last.
        adapter.setNewData(list.sortedByDescending { it.create_time ?: 0L })
        // Checks the unsorted list, which is safe because sorting keeps its size.
        if (list.isEmpty()) {
            adapter.setEmptyView(NoContentView.view(this, R.drawable.empty_all, R.string.noreason))
        }
    }

    override fun initData() {
    }
}
