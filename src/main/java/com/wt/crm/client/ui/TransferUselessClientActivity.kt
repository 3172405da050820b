/*
 * Marks the chosen clients as invalid. initView reads the clients and wires single choice over the
 * reasons, initData fills the list of reasons, and submit checks the input and sends one request
 * for all clients. A typed note can stand in for a chosen reason, so either one is enough to
 * submit.
 */
package com.wt.crm.client.ui

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.MDefaultObserver
import com.wt.crm.R
import com.wt.crm.client.adapter.UselessClientAdapter
import com.wt.crm.client.beans.UnlessReasonBean
import com.wt.crm.utils.NetClientApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 转为无效客户: moves the clients chosen in the client list (the "crmCustom" extra) to the invalid
 * pool (crmCustom/transInvalid) with one of the company's invalid reasons
 * (companySetting/custReasonList) and an optional note. Returns RESULT_OK once moved.
 */
class TransferUselessClientActivity : BasActivity() {
    private lateinit var clients: List<ClientBean.ResultBean>
    /**
     * Created on first use in initView, when the activity can serve as its context.
     */
    private val adapter by lazy { UselessClientAdapter(this) }

    override fun initLayout(): Int = R.layout.crm_activity_transfer_useless

    override fun initView() {
        initToolBar("转为无效客户")
        // A missing extra leaves an empty list, which submit rejects.
        clients = intent.getParcelableArrayListExtra<ClientBean.ResultBean>("crmCustom") ?: ArrayList()
        findViewById<TextView>(R.id.tv_useless_count).text = "已选择${clients.size}个客户"
        val recyclerView = findViewById<RecyclerView>(R.id.rv_useless_reason)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // One reason at a time: tapping a reason chooses it and clears the others.
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.data.forEachIndexed { i, bean -> bean.isChecked = i == position }
            adapter.notifyDataSetChanged()
        }
        findViewById<Button>(R.id.btn_useless_submit).setOnClickListener { submit() }
    }

    override fun initData() {
        NetClientApi.getClientApi(false).custReasonList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<List<UnlessReasonBean>>>(this) {
                override fun onSuccess(response: Common<List<UnlessReasonBean>>) {
                    // A null data list shows no reasons, but a note alone can still be submitted.
                    adapter.setNewData(response.data ?: ArrayList())
                }
            })
    }

    private fun submit() {
        if (clients.isEmpty()) {
            toast("请先选择客户")
            return
        }
        val reason = adapter.data.firstOrNull { it.isChecked }
        val remark = findViewById<EditText>(R.id.et_useless_remark).text.toString().trim()
        // Either a chosen reason or a note is enough to go on.
        if (reason == null && remark.isEmpty()) {
            toast("请选择无效理由")
            return
        }
        val params = HashMap<String, Any>()
        // One map per client, with the id sent as text.
        params["crmCustom"] = clients.map { mapOf("id" to it.id.toString(), "user_sn" to it.user_sn) }
        // With no chosen reason the note is sent as the reason and reason_id is 0: no reason and
        // the note "重复" send invalid_reason "重复", reason_id 0 and remarks "重复".
        params["invalid_reason"] = reason?.invalid_reason ?: remark
        params["reason_id"] = reason?.id ?: 0
        params["remarks"] = remark
        NetClientApi.getClientApi(false).transInvalid(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<JsonObject>>(this, true) {
                override fun onSuccess(response: Common<JsonObject>) {
                    toast("转移成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }
}
