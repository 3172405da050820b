/*
 * Gathers a purchase order across several screens, then submits it. The supplier, invoice and
 * attachments come back through onActivityResult into paramsBean and invoiceBean, while the goods
 * live in the shared PurchaseUtils.goodsList that the goods screens edit directly. onResume reads
 * that shared list again each time the screen returns, and submit copies it, the freight, date,
 * remark and invoice fields into paramsBean just before sending. A supplier must be chosen before
 * goods can be picked or scanned, and choosing a different supplier empties the goods. onDestroy
 * clears the shared list and supplier id, so they last exactly as long as this screen.
 */
package com.wt.purchase.ui.other

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mmkv.MMKV
import com.wt.base_library.base.BasActivity
import com.wt.base_library.base.ScanZxingActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.GoodsApplyBean.Goodsbox
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.view.PickerDateDialog
import com.wt.purchase.R
import com.wt.purchase.bean.Annex
import com.wt.purchase.bean.InvoiceBean
import com.wt.purchase.bean.PurchaseParamsBean
import com.wt.purchase.bean.Remark
import com.wt.purchase.utils.PurchaseUtils
import com.wt.purchase.veiwmodel.MeterialViewModel
import kotlinx.android.synthetic.main.activity_add_purchase.*

/**
 * 新增采购单: the supplier, its goods and their counts and prices (picked in PurchaseGoodsActivity
 * and ChoosePurchaseActivity, kept in PurchaseUtils.goodsList), the order date, freight, invoice,
 * attachments and a remark, sent as appPurchase/addPurchaseOrder. A scanned barcode adds the
 * supplier's good with that barcode (appSupplier/getSingleSupplierGoods).
 */
@Route(path = "/purchase/AddPurchaseActivity")
class AddPurchaseActivity : BasActivity() {
    // Request codes that onActivityResult uses to tell which picker returned; each must differ
    // from the others.
    val SUPPLY = 10021
    val INVOICE = 10022
    val ANNEX = 10023
    val SCANNER = 10024
    // Set in initView, before any click or result can reach it.
    lateinit var vm: MeterialViewModel
    // Holds the supplier and attachments between picks; submit fills in the rest of its fields at
    // send time.
    var paramsBean = PurchaseParamsBean()
    // Starts at invoice type 1, which the invoice label shows as 不开发票, like every type other than
    // 2 and 3; InvoiceActivity receives it and returns a replacement.
    var invoiceBean = InvoiceBean().apply { invoice_type = 1 }

    override fun initLayout(): Int = R.layout.activity_add_purchase

    override fun initView() {
        initToolBar("新增采购单")
        vm = ViewModelProviders.of(this).get(MeterialViewModel::class.java)
        // The order date defaults to today; the date picker overwrites it with whatever value it
        // confirms.
        cv_addpurchase_date.value = DateUtils.getToday("yyyy-MM-dd")
        cv_addpurchase_supply.setOnClickListener {
            // The current supplier id is passed along, so the supplier list receives the existing
            // choice.
            startActivityForResult(Intent(this, SupplyActivity::class.java).putExtra("supplyId", paramsBean.supplier_id), SUPPLY)
        }
        cv_addpurchase_goods.setOnClickListener {
            // Both the goods picker and the scanner are refused until a supplier is chosen; the
            // scanner's result handler relies on this when it asserts supplier_id is non-null.
            if (TextUtils.isEmpty(paramsBean.supplier_id)) {
                ToastUtils.showShort("请选择供货商")
                return@setOnClickListener
            }
            // With nothing chosen yet, the goods list screen opens; once goods exist, the
            // chosen-goods screen opens instead.
            val next = if (PurchaseUtils.goodsList.isEmpty()) PurchaseGoodsActivity::class.java else ChoosePurchaseActivity::class.java
            startActivity(Intent(this, next))
        }
        iv_addpurchase_scan.setOnClickListener {
            if (TextUtils.isEmpty(paramsBean.supplier_id)) {
                ToastUtils.showShort("请选择供货商")
                return@setOnClickListener
            }
            startActivityForResult(Intent(this, ScanZxingActivity::class.java), SCANNER)
        }
        cv_addpurchase_date.setOnClickListener {
            PickerDateDialog.show(this, 1, object : OnConfirmListener<Any> {
                override fun onConfirm(value: Any) {
                    cv_addpurchase_date.value = value.toString()
                }
            })
        }
        cv_addpurchase_invoice.setOnClickListener {
            startActivityForResult(Intent(this, InvoiceActivity::class.java).putExtra("invoice", invoiceBean), INVOICE)
        }
        cv_addpurchase_annex.setOnClickListener {
            // An absent attachment list is sent as an empty one; the result comes back under a
            // different key, annexurl.
            startActivityForResult(Intent(this, AnnexActivity::class.java)
                .putParcelableArrayListExtra("annex", ArrayList(paramsBean.annex ?: mutableListOf())), ANNEX)
        }
        tv_submit.setOnClickListener { submit() }
    }

    override fun initData() {
    }

    /** The goods' total: price times count. */
    private fun goodsMoney(): Double = PurchaseUtils.goodsList.sumOf { it.goods_price * it.number }

    private fun submit() {
        // The checks run in order and stop at the first failure, so nothing is sent unless there
        // is a supplier, at least one good, and a non-zero count for every good.
        if (TextUtils.isEmpty(paramsBean.supplier_id)) {
            ToastUtils.showShort("请选择供货商")
            return
        }
        if (PurchaseUtils.goodsList.isEmpty()) {
            ToastUtils.showShort("请选择商品")
            return
        }
        if (PurchaseUtils.goodsList.any { it.number == 0 }) {
            ToastUtils.showShort("当前商品数不能为0")
            return
        }
        // Freight that is empty or not a number counts as 0.0, here and in the total shown by
        // onResume.
        val trans = cv_addpurchase_trans.value.toDoubleOrNull() ?: 0.0
        // Each chosen good becomes one Goodsbox whose money is price times count, as text: 12.5 ×
        // 2 is sent as "25.0". Fields this screen does not collect are sent empty.
        paramsBean.goodsbox = PurchaseUtils.goodsList.map {
            Goodsbox((it.goods_id ?: it.id)!!, it.goods_name ?: "", "", (it.goods_price * it.number).toString(), it.number.toString(),
                it.goods_pic ?: "", it.goods_price.toString(), it.unit_name ?: "", "", "", mutableListOf(), it.barcode ?: "", "", false)
        }.toMutableList()
        paramsBean.trans_cost = trans.toString()
        // Goods money plus freight: goods of 12.5 × 2 and 3.0 × 4 give 25.0 + 12.0 = 37.0, and
        // freight "5" makes "42.0".
        paramsBean.total_cost = (goodsMoney() + trans).toString()
        paramsBean.order_date = cv_addpurchase_date.value
        // A remark is sent only when one is typed. It is stamped with DateUtils.getDayHour(0) and
        // the USERNAME kept in the default MMKV store.
        if (cv_addpurchase_remark.value != "") {
            paramsBean.remarks = mutableListOf(Remark(cv_addpurchase_remark.value, DateUtils.getDayHour(0), MMKV.defaultMMKV().decodeString("USERNAME")))
        }
        // Copies the last invoice choice; without a visit to the invoice screen, these are the
        // initial InvoiceBean's values.
        paramsBean.invoice_type = invoiceBean.invoice_type
        paramsBean.invoice_head = invoiceBean.invoice_head
        paramsBean.identification_number = invoiceBean.identification_number
        paramsBean.register_phone = invoiceBean.register_phone
        paramsBean.register_address = invoiceBean.register_address
        paramsBean.opening_bank = invoiceBean.opening_bank
        paramsBean.bank_number = invoiceBean.bank_number
        val params = HashMap<String, Any>()
        // Null fields are left out of the request map rather than sent as null.
        paramsBean.getParams().forEach { (key, value) -> if (value != null) params[key] = value }
        // On success the screen finishes, and onDestroy then clears the shared goods list.
        vm.addPurchase(params).observe(this, LoadingObserver<Any>(this, true) {
            ToastUtils.showShort("新增采购单成功")
            finish()
        })
    }

    /** The chosen goods are picked on other screens: their count and total are shown on return. */
    override fun onResume() {
        super.onResume()
        // Example: three chosen goods show 已选3种, and none shows an empty value.
        cv_addpurchase_goods.value = if (PurchaseUtils.goodsList.isEmpty()) "" else "已选" + PurchaseUtils.goodsList.size + "种"
        // Uses the freight as currently typed, matching what submit adds: goods of 37.0 with
        // freight 5 show 合计：¥42.0.
        tv_addpurchase_total.text = "合计：¥" + (goodsMoney() + (cv_addpurchase_trans.value.toDoubleOrNull() ?: 0.0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            SUPPLY -> {
                // Returns early if the picker gave no supplier.
                val supply = data.getParcelableExtra<BaseSelectBean>("supply") ?: return
                // goods are a supplier's own: another supplier starts the goods again
                if (supply.id != paramsBean.supplier_id) PurchaseUtils.goodsList.clear()
                paramsBean.supplier_id = supply.id
                paramsBean.supplier_name = supply.title
                // Kept in PurchaseUtils as well, alongside the shared goods list; onDestroy resets
                // it to empty.
                PurchaseUtils.supplyId = supply.id
                cv_addpurchase_supply.value = supply.title
            }
            INVOICE -> {
                // A missing invoice extra keeps the previous invoiceBean and its label.
                invoiceBean = data.getParcelableExtra("invoice") ?: return
                cv_addpurchase_invoice.value = when (invoiceBean.invoice_type) {
                    2 -> "普通发票"
                    3 -> "增值税发票"
                    else -> "不开发票"
                }
            }
            ANNEX -> {
                // Replaces the attachment list with whatever came back, possibly null; a null or
                // empty list clears the label.
                paramsBean.annex = data.getParcelableArrayListExtra<Annex>("annexurl")
                cv_addpurchase_annex.value = if (paramsBean.annex.isNullOrEmpty()) "" else "已添加"
            }
            SCANNER -> {
                val map = HashMap<String, Any>()
                // The scanned text and the chosen supplier ask the server for that supplier's good
                // with this barcode; a result without text sends nothing.
                map["barcode"] = data.getStringExtra("result") ?: return
                map["supplier_id"] = paramsBean.supplier_id!!
                // The returned good is added with count 1 only if no chosen good has the same
                // barcode, so scanning a good twice does not add it twice. Either way, the
                // chosen-goods screen opens so the counts can be adjusted.
                vm.updatePurchase(map).observe(this, LoadingObserver(this, true) { bean ->
                    if (PurchaseUtils.goodsList.none { it.barcode == bean.barcode }) {
                        bean.number = 1
                        PurchaseUtils.goodsList.add(bean)
                    }
                    startActivity(Intent(this, ChoosePurchaseActivity::class.java))
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared state, so the next order starts with no goods and no supplier.
        PurchaseUtils.goodsList.clear()
        PurchaseUtils.supplyId = ""
    }
}
