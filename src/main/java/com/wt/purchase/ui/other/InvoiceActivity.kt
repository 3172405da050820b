/*
 * Lets the user choose whether an order gets an invoice and which of two kinds, then returns the
 * filled-in InvoiceBean to the caller. initView reads the intent extras, hides the confirm button
 * for a closed detail, and pre-fills the widgets from any passed invoice before initClick attaches
 * the listeners. The checkbox and radio group keep invoiceBean.invoice_type in step with the
 * screen (1 no invoice, 2 the short form, 3 the full form). The confirm button checks only the
 * fields of the current type, copies them into the bean and finishes with RESULT_OK under the same
 * "invoice" key the screen was started with.
 */
package com.wt.purchase.ui.other

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.purchase.R
import com.wt.purchase.bean.Detail
import com.wt.purchase.bean.InvoiceBean
import kotlinx.android.synthetic.main.activity_invoice.*

class InvoiceActivity : BasActivity() {

    // Shared by all listeners. It is replaced by the caller's bean when one is passed, and the
    // checkbox and radio group change its invoice_type. Confirm writes the typed text into it and
    // returns it, and a rejected confirm leaves it untouched.
    var invoiceBean = InvoiceBean()

    override fun initLayout(): Int {
        return R.layout.activity_invoice
    }

    override fun initView() {
        initToolBar("发票信息")
        val detail =
            intent.getParcelableExtra<Detail>("detailBean")
        // Only is_closed == -1 hides the confirm button. A missing detailBean makes the comparison
        // false, so the button stays visible.
        if (detail?.is_closed == -1) {
            btn_confirm.visibility = View.GONE
        } else {
            btn_confirm.visibility = View.VISIBLE
        }
        if (intent.getParcelableExtra<Parcelable>("invoice") != null) {
            invoiceBean =
                intent.getParcelableExtra<Parcelable>("invoice")!! as InvoiceBean
            // Types other than 2 and 3 skip pre-filling, so the widgets stay in their layout
            // state.
            when (invoiceBean.invoice_type) {
                2 -> {//普通发票
                    cb_invoice.isChecked = true
                    rb_normal.isChecked = true
                    const_invoice.visibility = View.VISIBLE
                    gp_normal.visibility = View.VISIBLE

                    inv_normal_head.et_value.setText(invoiceBean.invoice_head)
                    inv_normal_number.et_value.setText(invoiceBean.identification_number)

                }
                3 -> {//增值税发票
                    cb_invoice.isChecked = true
                    rb_increase.isChecked = true
                    const_invoice.visibility = View.VISIBLE
                    gp_increase.visibility = View.VISIBLE
                    inv_increase_head.et_value.setText(invoiceBean.invoice_head)
                    inv_increase_number.et_value.setText(invoiceBean.identification_number)
                    inv_increase_phone.et_value.setText(invoiceBean.register_phone)
                    inv_increase_address.et_value.setText(invoiceBean.register_address)
                    inv_increase_bank.et_value.setText(invoiceBean.opening_bank)
                    inv_increase_acount.et_value.setText(invoiceBean.bank_number)

                }
            }
        }

        // Listeners are attached after pre-filling, so the isChecked assignments above do not run
        // them. The bean's type already matches those selections.
        initClick()
    }

    private fun initClick() {
        cb_invoice.setOnClickListener {
            // A click listener runs after the checkbox has toggled, so isChecked is already the
            // new state.
            const_invoice.visibility = if (cb_invoice.isChecked) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Unchecking keeps the radio selection and the typed text. Checking again restores
            // 2 or 3 from the current radio selection.
            if (!cb_invoice.isChecked) {
                invoiceBean.invoice_type = 1
            } else if (rb_normal.isChecked) {
                invoiceBean.invoice_type = 2
            } else if (rb_increase.isChecked) {
                invoiceBean.invoice_type = 3
            }
        }

        rg_invocie.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_normal -> {
                    invoiceBean.invoice_type = 2
                    gp_normal.visibility = View.VISIBLE
                    gp_increase.visibility = View.GONE
                }
                R.id.rb_increase -> {
                    invoiceBean.invoice_type = 3
                    gp_normal.visibility = View.GONE
                    gp_increase.visibility = View.VISIBLE

                }
            }
        }
        btn_confirm.setOnClickListener {
            Log.e("aaaa", "-initClick(InvoiceActivity.kt:42)>>" + inv_increase_bank.value)
            // A type outside 1 to 3 matches no branch, so the button does nothing.
            when (invoiceBean.invoice_type) {
                // The bean is returned as is, so text loaded or confirmed earlier stays in its
                // fields. Only the type says that no invoice is wanted.
                1 -> {
                    setResult(Activity.RESULT_OK, Intent().putExtra("invoice", invoiceBean))
                    finish()
                }
                2 -> {//普通发票
                    if (TextUtils.isEmpty(inv_normal_head.value)) {
                        ToastUtils.showShort("请输入发票抬头")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(inv_normal_number.value)) {
                        ToastUtils.showShort("请输入纳税人识别号")
                        return@setOnClickListener
                    }
                    // Only a minimum length is checked: 14 characters are rejected, while 15 or 18
                    // pass, with no upper bound or character check.
                    if (inv_normal_number.value.length < 15) {
                        ToastUtils.showShort("纳税人识别号不得小于15位")
                        return@setOnClickListener
                    }
                    // The bean is written only after every check has passed.
                    invoiceBean.invoice_head = inv_normal_head.value
                    invoiceBean.identification_number = inv_normal_number.value
                    // Only the head and the number are written. Phone, address, bank and account
                    // keep whatever the bean already held, such as values loaded from an earlier
                    // type 3 invoice.
                    setResult(Activity.RESULT_OK, Intent().putExtra("invoice", invoiceBean))
                    finish()
                }
                3 -> {//增值税发票
                    // Checks run in field order and stop at the first failure, so each tap reports
                    // only the first empty or short field.
                    if (TextUtils.isEmpty(inv_increase_head.value)) {
                        ToastUtils.showShort("请输入发票抬头")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(inv_increase_number.value)) {
                        ToastUtils.showShort("请输入纳税人识别号")
                        return@setOnClickListener
                    }
                    if (inv_increase_number.value.length < 15) {
                        ToastUtils.showShort("请输入15位纳税人识别号")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(inv_increase_phone.value)) {
                        ToastUtils.showShort("请输入注册电话")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(inv_increase_address.value)) {
                        ToastUtils.showShort("请输入注册地址")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(inv_increase_bank.value)) {
                        ToastUtils.showShort("请输入开户银行")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(inv_increase_acount.value)) {
                        ToastUtils.showShort("请输入银行账号")
                        return@setOnClickListener
                    }
                    // All six fields are copied together, so a later type 2 confirm on the same
                    // bean overwrites only the head and the number.
                    invoiceBean.invoice_head = inv_increase_head.value
                    invoiceBean.identification_number = inv_increase_number.value
                    invoiceBean.register_phone = inv_increase_phone.value
                    invoiceBean.register_address = inv_increase_address.value
                    invoiceBean.opening_bank = inv_increase_bank.value
                    invoiceBean.bank_number = inv_increase_acount.value
                    setResult(Activity.RESULT_OK, Intent().putExtra("invoice", invoiceBean))
                    finish()
                }
            }
        }
    }

    // Nothing is loaded here; all state comes from the intent extras read in initView.
    override fun initData() {
    }
}
