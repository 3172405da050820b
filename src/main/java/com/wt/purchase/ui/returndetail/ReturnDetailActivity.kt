/*
 * Shows one purchase-return order loaded by the id passed in the launching intent, and lets the
 * user close it, confirm it or open its annex, remark, log and payment screens. initView reads the
 * id, attaches the goods adapter and click handlers, then initVM requests the order and fills the
 * views, handing the detail to setView for parsed lists, button visibility and the payment cell
 * label. detailBean, annexList, remarkList and logList are filled by each load and passed to the
 * child screens, so the click handlers depend on a load having finished. Closing or confirming
 * posts a ReturnEvent and reloads, and an OK result from the annex, remark or payment screen also
 * reloads.
 */
package com.wt.purchase.ui.returndetail

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.Status
import com.wt.base_library.view.CellView
import com.wt.purchase.R
import com.wt.purchase.adapter.ReturnDetailGoodsAdapter
import com.wt.purchase.bean.Annex
import com.wt.purchase.bean.Details
import com.wt.purchase.bean.Log
import com.wt.purchase.bean.Remark
import com.wt.purchase.bean.ReturnDetailBean
import com.wt.purchase.bean.ReturnEvent
import com.wt.purchase.ui.orderlist.OrderListViewModel
import com.wt.purchase.ui.other.AnnexActivity
import com.wt.purchase.ui.purchasedetail.PurchaseDetailLogActivity
import com.wt.purchase.utils.PurchaseOperateUtils
import kotlinx.android.synthetic.main.activity_returnpurchase_detail.*
import org.greenrobot.eventbus.EventBus

class ReturnDetailActivity : BasActivity() {
    /**
     * Created in initRv and filled by each successful load through setNewData.
     */
    lateinit var mAdapter: ReturnDetailGoodsAdapter
    /**
     * Set only in initVM's success callback; the click handlers and onActivityResult read it, so
     * touching them before the first load throws on the uninitialized property.
     */
    lateinit var detailBean: ReturnDetailBean
    lateinit var detailViewModel: ReturnDetailViewModel
    lateinit var orderListViewModel: OrderListViewModel
    /**
     * Read from the "id" intent extra and sent as the "id" query parameter on every load.
     */
    var id: Int = 0
    /**
     * ANNEX, REMARK and PAYRECORD are request codes that onActivityResult matches to decide what
     * to do with a returned result.
     */
    val ANNEX = 10012
    val REMARK = 10013
    val PAYRECORD = 10011
    /**
     * Replaced by setView from the detail's annex JSON and by the annex screen's result, then sent
     * back to that screen as the "annex" extra.
     */
    var annexList: ArrayList<Annex> = ArrayList()
    var remarkList: List<Remark> = ArrayList()
    var logList: ArrayList<Log> = ArrayList()
    override fun initLayout(): Int {
        return R.layout.activity_returnpurchase_detail
    }

    override fun initView() {
        initToolBar("采购退货单详情")
        // A missing extra yields 0, which is still used as the query id.
        id = intent.getIntExtra("id", 0)
        initRv()
        initClick()
        // initVM must run after initRv because its success callback calls mAdapter.setNewData.
        initVM()
    }

    private fun initClick() {
        findViewById<CellView>(R.id.cv_payrecord).setOnClickListener {
            // The payment detail screen opens only for the label that setView sets when the order
            // is not closed and is_return is not 1.
            if (cv_payrecord.value == "已退款") {
                var intent = Intent(this, ReturnPayDetailActivity::class.java)
                intent.putExtra("detail", detailBean.detail)
                startActivityForResult(intent, PAYRECORD)
            }
        }
        findViewById<CellView>(R.id.cv_orderdetail_annex).setOnClickListener {
            var intent = Intent(this, AnnexActivity::class.java)
            intent.putExtra("return", detailBean.detail)
            intent.putParcelableArrayListExtra("annex", annexList)
            startActivityForResult(intent, ANNEX)
        }
        findViewById<CellView>(R.id.cv_orderdetail_remark).setOnClickListener {
            var intent = Intent(this, ReturnRemarkActivity::class.java)
            intent.putParcelableArrayListExtra("remark", remarkList as ArrayList<Remark>)
            intent.putExtra("detailBean", detailBean.detail)
            startActivityForResult(intent, REMARK)
        }
        findViewById<CellView>(R.id.cv_orderdetail_log).setOnClickListener {
            var intent = Intent(this, PurchaseDetailLogActivity::class.java)
            intent.putParcelableArrayListExtra("log", logList)
            startActivity(intent)
        }
        findViewById<Button>(R.id.btn_orderdetail_close).setOnClickListener {
            // Both ids are force-unwrapped, so a loaded detail without an id or order_id throws
            // here.
            var id = detailBean.detail?.id!!
            var orderid = detailBean.detail?.order_id!!
            PurchaseOperateUtils.closeReturnPurchaseOrde(this, id, orderid, detailViewModel, this, object : OnConfirmListener<String> {
                override fun onConfirm(t: String) {
                    ToastUtils.showShort("关闭退单成功")
                    // The event carries the order id as a string, and initVM then reloads so
                    // setView refreshes the buttons and the payment cell for the new state.
                    EventBus.getDefault()
                        .post(ReturnEvent(detailBean.detail?.id.toString()))
                    initVM()
                }

            })
        }

        findViewById<Button>(R.id.btn_orderdetail_confirm).setOnClickListener {
            var id = detailBean.detail?.id!!
            PurchaseOperateUtils.fixReturn(this, id, detailViewModel, this, object : OnConfirmListener<String> {
                override fun onConfirm(t: String) {
                    ToastUtils.showShort("确认收款成功")
                    EventBus.getDefault()
                        .post(ReturnEvent(detailBean.detail?.id.toString()))
                    initVM()
                }

            })
        }

    }

    private fun initRv() {
        mAdapter = ReturnDetailGoodsAdapter(this)
        rv_order_goods.adapter = mAdapter
    }

    fun initVM(){
        // ViewModelProviders returns the same instance for this activity on every call, so
        // repeated reloads reuse both view models.
        detailViewModel = ViewModelProviders.of(this).get(ReturnDetailViewModel::class.java)
        orderListViewModel = ViewModelProviders.of(this).get(OrderListViewModel::class.java)
        android.util.Log.e("aaaa","-initVM(PurchaseDetailActivity.kt:52)>>"+id)
        var queryMap = HashMap<String, Any>()
        queryMap.put("id", id)
        detailViewModel.getPurcahseReturnOrder(queryMap)
            .observe(this, LoadingObserver(this, true, onSuccess = {
                this.detailBean=it
                if (it.detail != null) {
                    tv_order_company.text = it.detail?.supplier_name
                    tv_order_number.text = it.detail?.return_order_sn
                    tv_orderperson.text = it.detail?.operator
                    tv_order_time.text = it.detail?.order_date
                    tv_newordernum.text = it.detail?.order_sn
                    mAdapter.setNewData(it.detail?.goodsList)

                    // A need_return of null or with toInt() equal to 0 shows "¥0"; for example 0.5
                    // truncates to 0 and shows "¥0", while 12.5 shows "¥12.5".
                    tv_total.text = "¥" + if (it.detail?.need_return != null&&it.detail?.need_return!!.toInt()!=0) it.detail?.need_return.toString() else 0

                    tv_trans.text = "¥" + if (it.detail?.approve_return != null && it.detail?.approve_return!!.toInt()!=0) it.detail?.approve_return.toString() else 0

                    // The null check is reversed compared with the two lines above: only a
                    // non-null value whose toInt() is 0 shows "¥0", and every other value is shown
                    // through toString.
                    tv_realpay.text = "¥" + if (it.detail?.real_return!=null&&it.detail?.real_return!!.toInt()==0) 0 else it.detail?.real_return.toString()

                    setView(it.detail!!)
                }
            }))
    }

    private fun setView(detail: Details) {
        // Any exception while parsing or binding ends setView without rethrowing, so the
        // assignments after the failing step do not run for that load.
        try {

            // annex and remarks arrive as JSON strings with escaped quotes
            if (!TextUtils.isEmpty(detail.annex)) {
                val listType = object : TypeToken<List<Annex>>() {}.type

                annexList =
                    Gson().fromJson<java.util.ArrayList<Annex>>(detail.annex?.replace("\\", ""), listType)
                // The annex cell shows the added label for a non-empty list and is blanked for an
                // empty one.
                if (annexList.size > 0) cv_orderdetail_annex.value = "已添加" else cv_orderdetail_annex.value =
                    ""
            }

            if (!TextUtils.isEmpty(detail.remarks)) {
                val remark: List<Remark> = detail.remarks?.replace("\\", "")?.let {
                    val listType = object : TypeToken<List<Remark>>() {}.type
                    Gson().fromJson<MutableList<Remark>>(
                        it,
                        listType
                    )
                }!!
                remarkList = remark
                // The remark cell shows the count field of the first remark.
                if (remarkList.size > 0) cv_orderdetail_remark.value =
                    remarkList.get(0).count else cv_orderdetail_remark.value = ""

            }

            // Three states: an open order with is_return 1 shows both buttons and the unrefunded
            // label; an open order with any other is_return hides them and shows the refunded
            // label; a closed order hides them and shows the closed label.
            if (detail.is_closed == 0) {
                if (detail.is_return == 1){
                    cv_payrecord.value = "未退款"
                    btn_orderdetail_close.visibility = View.VISIBLE
                    btn_orderdetail_confirm.visibility = View.VISIBLE
                }else{
                    btn_orderdetail_close.visibility = View.GONE
                    btn_orderdetail_confirm.visibility = View.GONE
                    cv_payrecord.value = "已退款"
                }

            } else{
                btn_orderdetail_close.visibility = View.GONE
                btn_orderdetail_confirm.visibility = View.GONE
                cv_payrecord.value = "退款关闭"
            }
            // log is force-unwrapped, and the log cell shows the details of its first entry.
            var loglist = detail.log!!;
            if (loglist.size > 0) {
                logList = loglist as ArrayList<Log>
                cv_orderdetail_log.value = logList[0].details
            } else cv_orderdetail_log.value = ""
        }catch (e: java.lang.Exception){

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ANNEX) {
                // The annex screen returns its list under "annexurl", which replaces the current
                // list before it is sent back to the server.
                annexList = data?.getParcelableArrayListExtra<Annex>("annexurl")!!
                val map = HashMap<String, Any>()
                map.put("id", detailBean.detail?.id!!)
                map.put("annex", annexList.toString())
                // The reload happens only when the request succeeds and the response body's status
                // equals 1.
                detailViewModel.updateReturn(map).observe(this, Observer {
                    if (it.status == Status.SUCCESS) {
                        if (it.data?.status == 1) {
                            ToastUtils.showShort("修改附件成功")
                           initVM()
                        }
                    }
                })
            } else if (requestCode == REMARK) {
                // The remark list is taken from the result, but the reload then replaces it with
                // the server's remarks when those are non-empty.
                remarkList = data?.getStringArrayListExtra("remarklist") as MutableList<Remark>
                initVM()
            } else if (requestCode == PAYRECORD) {
                initVM()
            }
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
