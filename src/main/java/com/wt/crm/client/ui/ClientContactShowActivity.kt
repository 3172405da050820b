/*
 * Lists a client's contacts and dials the one tapped. initData reads the "contacts" list and the
 * "client" record from the launching intent, and binds the list to the RecyclerView through
 * ClientDetailContactAdapter. On an item click it hands both the client and the tapped contact to
 * PhoneUtils, then places a call to that contact's mobile_phone.
 */
package com.wt.crm.client.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.ContactBean
import com.wt.base_library.uploadrecord.PhoneUtils
import com.wt.crm.R
import com.wt.crm.client.adapter.ClientDetailContactAdapter

class ClientContactShowActivity : BasActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_client_contact_show

    }

    override fun initView() {

        initToolBar("客户联系人")
    }

    override fun initData() {
        val arr = intent.getParcelableArrayListExtra<ContactBean>("contacts")
        val client = intent.getParcelableExtra<ClientBean.ResultBean>("client")
        val madapter = ClientDetailContactAdapter(this)
        val rvContactShow = findViewById<RecyclerView>(R.id.rv_contact_show)
        rvContactShow.adapter = madapter
        madapter.setNewData(arr)
        madapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Both beans are set on PhoneUtils before callPhone runs, so they are already in
                // place when the call starts.
                PhoneUtils.setReBean(client)
                PhoneUtils.setConBean(madapter.getItem(position))

                PhoneUtils.callPhone(this@ClientContactShowActivity, madapter.getItem(position)?.mobile_phone, true, true)
            }
        })

    }
}
