/*
 * Shows one purchase order's details, loaded by the id passed in the intent, and lets the user
 * edit its invoice, attachments, remarks and goods or close the order. The screen loads the detail
 * through PurchaseDetailViewModel and stores the result in detailBean, which every click handler
 * and update call reads afterwards. Edits happen in child screens started for a result, and
 * onActivityResult sends the changes to the server. Goods edits come back as a String posted on
 * EventBus. Each successful save calls initVM again, so the screen is rebuilt from fresh server
 * data.
 */
package com.wt.purchase.ui.purchasedetail

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.purchase.R
import com.wt.purchase.adapter.PurchaseDetailAdapter
import com.wt.purchase.bean.Annex
import com.wt.purchase.bean.Detail
import com.wt.purchase.bean.InvoiceBean
import com.wt.purchase.bean.Log
import com.wt.purchase.bean.PurchaseDetailBean
import com.wt.purchase.bean.PurchaseEvent
import com.wt.purchase.bean.Remark
import com.wt.purchase.ui.orderlist.OrderListViewModel
import com.wt.purchase.ui.other.AnnexActivity
import com.wt.purchase.ui.other.ChoosePurchaseActivity
import com.wt.purchase.ui.other.InvoiceActivity
import com.wt.purchase.ui.payrecord.PayRecordActivity
import com.wt.purchase.utils.PurchaseOperateUtils
import com.wt.purchase.utils.PurchaseUtils

import kotlinx.android.synthetic.main.activity_purchase_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PurchaseDetailActivity : BasActivity() {
    /**
     * Shared ViewModels come from ViewModelProviders, so calling initVM again reuses the same
     * instances for this activity.
     */
    lateinit var detailViewModel: PurchaseDetailViewModel
    lateinit var orderListViewModel: OrderListViewModel
    lateinit var mAdapter: PurchaseDetailAdapter
    /**
     * Order id read from the "id" extra. It is 0 when the extra is absent, and it is the only key
     * sent to getPurchaseDetail.
     */
    var id = 0
    /**
     * Set only when the detail request returns. Click handlers and result handlers read it, so
     * they need a finished load before they run.
     */
    lateinit var detailBean: PurchaseDetailBean
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    val INVOICE =10011
    val ANNEX =10012
    val REMARK =10013
    val GOODS =10014


    /**
     * These three lists are filled by setView from the detail's JSON fields and the log list, then
     * handed to the annex, remark and log screens.
     */
    var annexList = ArrayList<Annex>()
    var remarkList = mutableListOf<Remark>()
    var logList = ArrayList<Log>()
    override fun initLayout(): Int {
        return R.layout.activity_purchase_detail
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this activity exists.
        EventBus.getDefault().register(this)
        initToolBar("采购订单详情")
        id = intent.getIntExtra("id", 0)
        initRv()
        initClick()
        initVM()
    }

    private fun initClick() {
        tv_check_allgoods.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The goods list and supplier id go through PurchaseUtils statics rather than the
                // intent, so the child screen reads whatever was last copied here.
                PurchaseUtils.goodsList.clear()
                PurchaseUtils.goodsList.addAll(detailBean.detail?.goodsList!!)
                PurchaseUtils.supplyId = detailBean.detail?.supplier_id.toString()

                // setView sets this label to the plain text only when the order is not unpaid. In
                // that case the goods open read-only; unpaid orders open the editable chooser for
                // a result.
                if ("查看全部商品"==(findViewById<TextView>(R.id.tv_check_allgoods)).text.toString()){
                    startActivity(Intent(this@PurchaseDetailActivity,AllGoodsActivity::class.java))

                }else{
                    startActivityForResult(Intent(this@PurchaseDetailActivity,ChoosePurchaseActivity::class.java).putExtra("detailBean",detailBean.detail),GOODS)

                }
            }
        })

        cv_payrecord.setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@PurchaseDetailActivity,PayRecordActivity::class.java).putExtra("detailBean",detailBean.detail))

            }

        })
        cv_orderdetail_invioce.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@PurchaseDetailActivity, InvoiceActivity::class.java)
                // The invoice fields are copied into an InvoiceBean with a null third argument.
                // When detail is null, the screen starts without extras.
                detailBean.detail?.let {
                    var invoiceBean = InvoiceBean(it.bank_number,it.identification_number,null,it.invoice_head,it.invoice_type,it.opening_bank,it.register_address,it.register_phone)
                    intent.putExtra("invoice",invoiceBean)
                    intent.putExtra("detailBean",detailBean.detail)

                }
                startActivityForResult(intent,INVOICE)

            }

        })
        cv_orderdetail_annex.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@PurchaseDetailActivity,AnnexActivity::class.java)
                intent.putParcelableArrayListExtra("annex",annexList)
                intent.putExtra("detailBean",detailBean.detail)

                startActivityForResult(intent,ANNEX)
            }
        })
        cv_orderdetail_remark.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@PurchaseDetailActivity, RemarkActivity::class.java)
                intent.putParcelableArrayListExtra("remark",remarkList as java.util.ArrayList<out Parcelable>)
                intent.putExtra("detailBean",detailBean.detail)

                startActivityForResult(intent,REMARK)
            }
        })
        cv_orderdetail_log.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@PurchaseDetailActivity, PurchaseDetailLogActivity::class.java)
                intent.putParcelableArrayListExtra("log",logList)
                startActivity(intent)


            }
        })

        btn_orderdetail_close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                        // Closing needs a non-null detail id, otherwise !! throws. On confirmation
                        // the order is marked closed locally with -1 and the button is hidden,
                        // without reloading.
                        PurchaseOperateUtils.closePurchase(
                        this@PurchaseDetailActivity,
                        detailBean.detail?.id!!,
                        orderListViewModel,
                        this@PurchaseDetailActivity,
                        object : OnConfirmListener<String> {
                            override fun onConfirm(data: String?) {
                                ToastUtils.showShort("关闭交易成功")
                                if (detailBean.detail != null) {
                                    detailBean.detail!!.set_closed(-1)
                                }
                                btn_orderdetail_close.visibility = View.GONE
                            }
                        }
                    )
            }
        })



    }

    private fun initRv() {
        mAdapter = PurchaseDetailAdapter(this@PurchaseDetailActivity)
        rv_order_goods.adapter = mAdapter
    }

    private fun initVM() {
        detailViewModel = ViewModelProviders.of(this).get(PurchaseDetailViewModel::class.java)
        orderListViewModel = ViewModelProviders.of(this).get(OrderListViewModel::class.java)
        android.util.Log.e("aaaa", "-initVM(PurchaseDetailActivity.kt:52)>>" + id)

        val map = java.util.HashMap<String, Any>()
        map["id"] = id
        // LoadingObserver receives the parsed PurchaseDetailBean and runs the block below. All
        // view binding happens only when detail is non-null.
        detailViewModel.getPurchaseDetail(map).observe(
            this as LifecycleOwner, LoadingObserver(this, true, object :
                Function1<PurchaseDetailBean, Unit> {
                override fun invoke(it: PurchaseDetailBean) {
                    detailBean = it
                    it.detail?.apply {
                        tv_order_company.text = supplier_name
                        tv_order_number.text = order_sn
                        tv_orderperson.text = operator
                        tv_order_time.text = order_date

                        // only the first three goods are previewed here
                        mAdapter.setNewData(
                            goodsList?.filter { goodsList!!.indexOf(it) < 3 }
                        )
                        tv_realpay.text = "¥" + total_cost?.toString()
                        tv_trans.text = "¥" + trans_cost?.toString()
                        if (trans_cost != null) {
                            // The goods subtotal is the total minus transport. For example, a
                            // total_cost of 120.0 and a trans_cost of 20.0 show "¥100.0". Without
                            // a transport cost the total is shown as is.
                            tv_total.text = "¥"+(total_cost!!-trans_cost!!).toString()
                        }else{
                            tv_total.text = "¥"+total_cost?.toString()
                        }


                        // A partially paid order also shows the amount paid. For example, a paid
                        // amount of 50 shows the status followed by "(50元)".
                        if (gather_status=="部分付款"){
                            cv_payrecord.setValue(gather_status+"("+paied_cost+"元)")
                        }else{
                            cv_payrecord.setValue(gather_status)
                        }
                        // invoice_type must be non-null here or !! throws, which stops the rest of
                        // this block, including setView.
                        setInvoice(invoice_type!!)


                        setView(this)

                    }

                }
            })
        )

    }

    /**
     * Fills the attachment, remark and log rows from the detail, then sets the close button and
     * goods label by payment status.
     */
    private fun setView(detail: Detail) {
        // Any failure here is only logged: a JSON parse error, a cast error, or a null log list
        // hitting !!. Later rows in the try are then skipped, but the payment-status branch after
        // the catch still runs.
        try {
            if (!TextUtils.isEmpty(detail.annex)) {
                val type1 = object :
                    TypeToken<List<Annex>>() {}.type

                var gs = Gson()


                // Backslashes are stripped from the stored string before Gson parses it as a JSON
                // array. The result is cast to ArrayList, which is the type Gson creates for a
                // List target.
                annexList = gs.fromJson<Any>(
                    detail.annex!!.replace("\\", ""),
                    type1
                ) as ArrayList<Annex>

                if (annexList.size > 0) {
                    cv_orderdetail_annex.setValue("已添加")
                } else {
                    cv_orderdetail_annex.setValue("")
                }
            }


            if (!TextUtils.isEmpty(detail.remarks)){
                val s2: String =
                    detail.remarks!!.replace("\\", "")

                val type2 = object :
                    TypeToken<List<Remark>>() {}.type

                var gs = Gson()
                remarkList = gs.fromJson<Any>(
                    s2,
                    type2
                ) as MutableList<Remark>
                if (remarkList.size > 0) {
                    // The remark row shows the count of the first parsed remark. An empty array
                    // clears the row.
                    cv_orderdetail_remark.setValue(remarkList[0].count)
                } else {
                    cv_orderdetail_remark.setValue("")
                }

            }

            // Only a non-empty log list replaces logList, and the row shows the first entry's
            // details.
            if (detail.log!!.size>0){
                logList = detail.log as ArrayList<Log>
                cv_orderdetail_log.setValue(logList[0].details)
            }


        } catch (e: Exception) {
            android.util.Log.e("aaaa", "-initVM(PurchaseDetailActivity.kt:164)>>" + e.toString())
        }

        // Only an unpaid order can be closed or have its goods edited. Both the button and the
        // label text that initClick checks are set here.
        if (detail.gather_status=="未付款"){
                            btn_orderdetail_close.visibility = View.VISIBLE
            tv_check_allgoods.text = "查看全部商品>编辑"

        }else{
                            btn_orderdetail_close.visibility = View.GONE
            tv_check_allgoods.text = "查看全部商品"

        }
    }

    /**
     * Maps invoice_type 1, 2 and 3 to no invoice, ordinary invoice and VAT invoice. Any other
     * value leaves the row's previous text.
     */
    private fun setInvoice(i: Int) {
        when (i) {
            1 -> {
                cv_orderdetail_invioce.setValue("不开发票")
            }
            2 -> {
                cv_orderdetail_invioce.setValue("普通发票")
            }
            3 -> {
                cv_orderdetail_invioce.setValue("增值税发票")

            }
        }

    }

    override fun initData() {

    }


    /**
     * Requests the detail again on every resume, so the screen refreshes after returning from any
     * child screen, including ones started without a result.
     */
    override fun onResume() {
        super.onResume()
        initVM()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. A cancelled child screen changes nothing here.
        if (resultCode== Activity.RESULT_OK){
            if (requestCode==INVOICE){
                var invoiceBean = data?.getParcelableExtra<InvoiceBean>("invoice")
                val params = invoiceBean?.params
                // The invoice screen returns a params map. The order id is added to it before
                // saving, and !! throws if either the params or the id is missing.
                params!!["id"]=detailBean.detail?.id!!
                detailViewModel.updateInvoice(params).observe(this as LifecycleOwner, LoadingObserver(
                    this@PurchaseDetailActivity,true, object : Function1<Any, Unit> {
                        override fun invoke(p1: Any) {
                            ToastUtils.showShort("修改发票成功")

                            initVM()

                        }
                    }
                ))

            }else if(requestCode==ANNEX){
                annexList = data?.getParcelableArrayListExtra<Annex>("annexurl") as ArrayList<Annex>
                val map = HashMap<String, Any>()
                map["id"] = (detailBean.detail?.id!!)
                // Attachments are saved through updateInvoice under the "annex" key, using the
                // list's toString form as the value.
                map["annex"] = annexList.toString()
                detailViewModel.updateInvoice(map).observe(
                    this as LifecycleOwner,
                    LoadingObserver(this@PurchaseDetailActivity, true, object : Function1<Any, Unit> {
                        override fun invoke(p1: Any) {
                            ToastUtils.showShort("修改附件成功")
                            initVM()

                        }

                    })
                )
            }else if(requestCode==REMARK){
                remarkList = data?.getStringArrayListExtra("remarklist") as MutableList<Remark>
                // Remarks are not sent from here. Reloading lets setView rebuild remarkList from
                // the server copy.
                initVM()
            }
        }
    }


    // receives the new transport cost and saves the edited goods list
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(str: String) {
        android.util.Log.e("aaaa", "-onMessageEvent(PurchaseDetailActivity.kt:228)>>"+str)
        var map = HashMap<String, Any>()
        map["id"]=detailBean.detail?.id!!

        map["goods_box"] = PurchaseUtils.goodsList
        map["order_sn"] = detailBean.detail?.order_sn!!
        map["trans_cost"] = str

        // The new total is the sum of price times quantity over PurchaseUtils.goodsList plus
        // transport. For example, goods 10.0×3 and 5.0×2 with transport "8" give 30 + 10 + 8 =
        // 48.0.
        var sumPrice =0.0
        PurchaseUtils.goodsList.forEach {
            val a =it.goods_price
            val b =(it.number).toDouble()
            sumPrice += a*b
        }
        map.put("total_cost",sumPrice+str.toDouble())

        detailViewModel.updatePurchaseOrderGoods(map).observe(
            this@PurchaseDetailActivity,
            LoadingObserver(this@PurchaseDetailActivity, true, object : Function1<Any, Unit> {
                override fun invoke(p1: Any) {
                    ToastUtils.showShort("更新商品成功")
                    // After a successful save, a PurchaseEvent carrying the order id is posted for
                    // other subscribers, and then the detail reloads.
                    EventBus.getDefault().post(PurchaseEvent(detailBean.detail?.id.toString()))
                    initVM()

                }


            })
        )

    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
