/*
 * Shows read-only invoice data passed in by the client detail, with a placeholder in each cell
 * that has no value.
 */
package com.wt.crm.client.ui

import com.wt.base_library.base.BasActivity
import com.wt.base_library.view.CellView
import com.wt.crm.R
import com.wt.crm.client.beans.CrmCustInfo

/**
 * 开票信息: a client's invoice data (the "data" extra, the client detail's CrmCustInfo): invoice
 * title, taxpayer number, registered address and phone, bank and account. Read only.
 */
class InvoiceShowActivity : BasActivity() {

    override fun initLayout(): Int = R.layout.crm_activity_invoice_show

    override fun initView() {
        initToolBar("开票信息")
        // A missing extra falls back to an empty CrmCustInfo, so every cell shows 暂无 instead of
        // the screen failing.
        val info = intent.getParcelableExtra<CrmCustInfo>("data") ?: CrmCustInfo()
        findViewById<CellView>(R.id.cv_invoice_title).value = orNone(info.invoice_title)
        findViewById<CellView>(R.id.cv_invoice_number).value = orNone(info.identity_number)
        findViewById<CellView>(R.id.cv_invoice_address).value = orNone(info.register_address)
        findViewById<CellView>(R.id.cv_invoice_phone).value = orNone(info.register_phone)
        findViewById<CellView>(R.id.cv_invoice_bank).value = orNone(info.deposit_bank)
        findViewById<CellView>(R.id.cv_invoice_account).value = orNone(info.account)
    }

    /**
     * Only null and "" become 暂无; a value of spaces is shown as it is.
     */
    private fun orNone(s: String?): String = if (s.isNullOrEmpty()) "暂无" else s

    override fun initData() {
    }
}
