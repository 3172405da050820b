/*
 * Shows a paged list of purchase orders with four filter menus (supplier, department or staff, pay
 * status, order date) and a toolbar search by order number. Every filter pick, search, refresh or
 * load-more first changes the shared page and filter fields and then calls setParams, which
 * rebuilds the params map and publishes it to the view model's paramsList. The orderList observer
 * in initVm either replaces the adapter data for page 1 or appends later pages. initView must
 * build the popups before setSelectTitle, and the adapter before initVm, because menu clicks open
 * the popups and the list observer writes to mAdapter. Row buttons close, delete or pay an order
 * in place, and a PurchaseEvent from EventBus refreshes one row.
 */
package com.wt.purchase.ui.orderlist

import com.alibaba.android.arouter.facade.annotation.Route

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.Status
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.utils.SrlUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.base_library.view.DepartmentPersonPop
import com.wt.base_library.view.MsgCenterDialog
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.purchase.R
import com.wt.purchase.adapter.PurchaseOrderAdapter
import com.wt.purchase.bean.Detail
import com.wt.purchase.bean.PurchaseBean
import com.wt.purchase.bean.PurchaseEvent
import com.wt.purchase.ui.payrecord.PayRecordActivity
import com.wt.purchase.ui.purchasedetail.PurchaseDetailActivity
import com.wt.purchase.utils.PurchaseOperateUtils
import com.wt.purchase.utils.PurchaseUtils
import com.wt.purchase.views.EdittextPop
import com.wt.purchase.views.SearchSelectPop

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_purchase_order_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import razerdp.basepopup.BasePopupWindow

@Route(path = "/purchase/PurchaseOrderListActivity")
class PurchaseOrderListActivity : BasActivity() {
    override fun initLayout() = R.layout.activity_purchase_order_list

    lateinit var pickerDateDialog: PickerDateDialog
    lateinit var payStatePop: BaseSelectPop
    lateinit var onItemClickListener: BaseQuickAdapter.OnItemClickListener
    lateinit var mAdapter: PurchaseOrderAdapter
    lateinit var edittextPop: EdittextPop
    lateinit var supplyPop: SearchSelectPop
    lateinit var departmentPersonPop: DepartmentPersonPop
    /**
     * Holds the activity as a LifecycleOwner so that the delete observer, created inside an
     * anonymous dialog listener where this is the listener, can still observe against the
     * activity.
     */
    lateinit var inst: LifecycleOwner

    /**
     * When true, setParams sends only the order number and leaves out the menu filters, which stay
     * stored in their fields.
     */
    var isSearch = false

    override fun initView() {
        inst = this
        initPop()
        initTootal()
        setSelectTitle()
        initRV()
        initVm()
    }

    private fun initTootal() {
        // The search icon swaps the filter header and the list container for the search bar. The
        // search and close listeners are set again on each tap, and each new listener replaces the
        // previous one.
        initToolBar("采购订单", R.drawable.ic_white_search, View.OnClickListener {
            ll_search.visibility = View.VISIBLE
            gphead.visibility = View.GONE
            ll_purchaseorderlist.visibility = View.GONE
            rl_search.setOnClickListener {
                // The order number is read when search is tapped. An empty box adds no order_sn,
                // so the search returns the unfiltered pages.
                order_sn = et_search.text.toString()
                isSearch = true
                page = 1
                setParams()
            }
            // Closing clears the text and the search mode, then reloads from page 1 with the menu
            // filters applied again.
            rl_search_close.setOnClickListener {
                ll_search.visibility = View.GONE
                gphead.visibility = View.VISIBLE
                ll_purchaseorderlist.visibility = View.VISIBLE
                et_search.text.clear()
                isSearch = false
                page = 1
                setParams()
            }

        })
    }

    /**
     * The order of these titles matters: indexes 0 to 3 match the title index that each popup's
     * dismiss listener or the date picker passes to selectUtils.setSelectTitle.
     */
    var menus = arrayOf("供货商", "部门/员工", "付款状态", "下单日期")

    private fun setSelectTitle() {
        selectUtils.initSelet(this, menus, object : SelectUtils.SelectClick {
            @SuppressLint("SetTextI18n")
            override fun click(s: String) {
                // Dispatches on the string it receives by matching it against the menus entries,
                // so renaming an entry changes which popup opens.
                if (s == menus.get(0)) {
                    supplyPop.showPopupWindow(ll_purchaseorderlist)
                } else if (s == menus.get(1)) {
                    departmentPersonPop.showPopupWindow(ll_purchaseorderlist)
                } else if (s == menus.get(2)) {
                    payStatePop.showPopupWindow(ll_purchaseorderlist)
                } else if (s == menus.get(3)) {
                    // Seeds any blank bound with today before showing the picker. After this both
                    // bounds are non-empty, so later setParams calls include create_time even if
                    // no range is confirmed.
                    if (start_data == "") {
                        start_data = DateUtils.getToday("yyyy-MM-dd")
                    }
                    if (end_data == "") {
                        end_data = DateUtils.getToday("yyyy-MM-dd")
                    }
                    pickerDateDialog.setCurrDate1(start_data, end_data)
                    pickerDateDialog.show()
                }
            }
        }, ll_purchaseorderlist)
    }

    var selectUtils = SelectUtils()

    @SuppressLint("CheckResult")
    private fun initVm() {
        vm = ViewModelProviders.of(this).get(OrderListViewModel::class.java)
        // Handles three cases. Page 1 with 0 items shows the empty view and ends load-more. Page 1
        // with items replaces the data. A later page appends its items and ends load-more when
        // fewer than limit arrive; for example, 7 items with limit 10 ends it, while 10 keeps it
        // open.
        vm.orderList.observe(this, LoadingObserver(this, true, {
            srl.isRefreshing = false
            if (page == 1 && it?.size == 0) {
                mAdapter.setNewData(null)
                mAdapter.emptyView = NoContentView.view(context, R.drawable.empty_noorder, R.string.emptyorder)
                mAdapter.loadMoreEnd()

            } else if (page == 1) {
                mAdapter.setNewData(it)
                // Stops load-more when the first page does not fill the RecyclerView.
                mAdapter.disableLoadMoreIfNotFullPage(rv)
                mAdapter.loadMoreComplete()
            } else {
                if (it!!.size < limit) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
                mAdapter.addData(it)
            }
        }
        ))
        // First load: page 1, with no filters and no search.
        setParams()
        // The supplier list is fetched once with an empty map. Each supplier becomes a
        // BaseSelectBean whose id is supplier_id as a string, and that id goes back into params
        // when the supplier is chosen.
        vm.getSupplyList(HashMap()).observe(this, Observer {
            if (it.status == Status.SUCCESS) {
                supplyPop.setData(it.data?.data?.map { BaseSelectBean(it.supplier_name, it.supplier_id.toString(), false) } as MutableList<BaseSelectBean>)
            }
        })
    }

    /**
     * One map is reused and cleared on every setParams call, so keys from an earlier filter state
     * never linger.
     */
    var params = HashMap<String, Any>()
    var page = 1
    /**
     * The page size sent to the server, and also the threshold that ends load-more in the
     * orderList observer.
     */
    var limit = 10
    var departmentName = ""
    /**
     * Sent under the "operator" key.
     */
    var departmentId = ""
    var supplier_id = ""
    var supplier_idTitle = ""
    var start_data = ""
    var end_data = ""
    var order_sn = ""

    /**
     * The only place where the current page and filters reach the view model. Each caller sets
     * page (1 for a new filter, or page + 1 for load-more) before calling it.
     */
    fun setParams() {
        params.clear()
        params.put("page", page!!)
        params.put("limit", limit!!)
        // In search mode only page, limit and order_sn are sent.
        if (isSearch) {
            if (order_sn != "") {
                params.put("order_sn", order_sn!!)
            }
        } else {
            if (supplier_id != "") {
                params.put("supplier_id", supplier_id!!)
            }
            // "0" is the "all" option of the pay state list
            if (pay_status != "" && pay_status != "0") {
                params.put("pay_status", pay_status!!)
            }
            if (departmentId != "") {
                params.put("operator", departmentId)
            }
            if (start_data != "" && end_data != "") {
                // The range is sent only when both bounds are set, joined with " - " in the same
                // shape as the date menu title.
                params.put("create_time", "$start_data - $end_data")
            }
        }
        vm.paramsList.value = params

    }

    /**
     * The popups are built here so that setSelectTitle's click handler can open them.
     */
    private fun initPop() {
        setSupplyPop()
        setDepartPop()
        setPayStatePop()
        setDataPick()

    }

    private fun setDataPick() {

        // Built while start_data and end_data are still empty. setCurrDate1 refreshes the shown
        // range before each show.
        pickerDateDialog = PickerDateDialog(this, object : OnPickerRangeListener {
            override fun onPicker(s: String, e: String) {
                start_data = s
                end_data = e
                // The date title is updated right away at index 3, while the other menus update
                // their titles when their popup is dismissed.
                selectUtils.setSelectTitle(3, "$s - $e")
                page = 1
                setParams()
            }

        }, start_data, end_data)

    }

    /**
     * Each entry's id is its array index as a string, so the first entry gives "0", which
     * setParams drops. The third entry, for example, sends pay_status "2".
     */
    var payStatus = arrayOf("全部", "未付款", "部分付款", "已付款", "交易关闭")
    var pay_status = ""
    var pay_statusTitle = ""
    private fun setPayStatePop() {
        payStatePop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t: BaseSelectBean) {
                pay_statusTitle = t!!.title!!
                pay_status = t!!.id!!
                payStatePop.dismiss()
                page = 1
                setParams()
            }
        })
        payStatePop.showSearch(false)
        // indexOf yields the right id only because the entries are distinct.
        payStatePop.setData(payStatus.map { BaseSelectBean(it, payStatus.indexOf(it).toString(), false) } as MutableList<BaseSelectBean>, false)
        payStatePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // On dismiss the title shows the last confirmed choice. It is empty if nothing was
                // confirmed yet.
                selectUtils.setSelectTitle(2, pay_statusTitle)
            }

        })
    }

    private fun setDepartPop() {
        departmentPersonPop = DepartmentPersonPop(this, object : DepartmentPersonPop.SelectListener {
            // Type 0 clears the department filter. Any other type keeps the id as a string, and
            // setParams sends it as "operator".
            override fun select(id: Int, title: String, type: Int) {
                if (type != 0) {
                    departmentName = title
                    departmentId = id.toString()
                } else {
                    departmentName = ""
                    departmentId = ""
                }
                page = 1
                setParams()
            }
        })
        departmentPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(1, departmentName)

            }

        })

    }

    private fun setSupplyPop() {
        // Choosing a supplier stores its title and id and reloads from page 1. The title reaches
        // menu index 0 only when the popup is dismissed.
        supplyPop = SearchSelectPop(this).apply {
            select = (object : SearchSelectPop.SelectListener {
                override fun select(select: BaseSelectBean) {
                    Log.e("aaaa", "-select(PurchaseOrderListActivity.kt:81)>>选中" + select.title)
                    supplier_idTitle = select.title!!
                    supplier_id = select.id!!
                    page = 1
                    setParams()
                }
            })
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    selectUtils.setSelectTitle(0, supplier_idTitle)
                }

            })
        }
    }

    lateinit var vm: OrderListViewModel

    private fun initRV() {

        SrlUtils.setSwipeRe(srl)
        mAdapter = PurchaseOrderAdapter(this)
        rv.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            setParams()
        }
        // Load-more waits 1000 ms, then moves to the next page. The page counter is raised only
        // when the delayed block runs.
        mAdapter.setOnLoadMoreListener({
            rv.postDelayed({
                page++
                setParams()
            }, 1000)
        }, rv)
        // Opens the detail screen with the tapped row's id.
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, positon ->
            startActivity(Intent(context, PurchaseDetailActivity::class.java).putExtra("id", mAdapter.getItem(positon)?.id))

        }
        mAdapter.onItemClickListener = onItemClickListener

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_order_close -> {
                    // The closures below use the captured position parameter, not this field.
                    this.position = position
                    // On success the row is marked closed in memory (_closed = -1 and the closed
                    // status text) and only that row is redrawn, with no reload.
                    PurchaseOperateUtils.closePurchase(this, mAdapter.data[position].id!!, vm, this, object : OnConfirmListener<String> {
                        override fun onConfirm(t: String?) {
                            ToastUtils.showShort("关闭交易成功")
                            var bean = mAdapter.data[position] as PurchaseBean
                            bean._closed = -1
                            bean.pay_status = "交易关闭"
                            mAdapter.notifyItemChanged(position)
                        }
                    })
                }
                R.id.tv_order_delete -> {
                    this.position = position
                    MsgCenterDialog.show(context, "贴心提醒", "确认删除?", object : MsgCenterDialog.MsgClickListener {
                        override fun confirm() {
                            val map = HashMap<String, Any>()
                            map.put("id", mAdapter.getData()[position].id!!)
                            // Observed with inst because this here refers to the dialog listener.
                            // On success the row is removed from the adapter without a reload.
                            vm.delPurchaseOrder(map).observe(inst, LoadingObserver(context, false, {
                                ToastUtils.showShort("删除成功")
                                mAdapter.remove(position)
                            }))
                        }

                        override fun cancel() {

                        }

                    })
                }
                R.id.tv_order_pay -> {
                    // Copies the row's paid cost, total cost, id and order number into a Detail
                    // and passes it to the payment record screen.
                    val detail = Detail()
                    val purchaseBean = mAdapter.data[position] as PurchaseBean
                    detail.paied_cost = purchaseBean.paied_cost
                    detail.total_cost = purchaseBean.total_cost
                    detail.id = purchaseBean.id
                    detail.order_sn = purchaseBean.order_sn
                    startActivity(Intent(this, PayRecordActivity::class.java).putExtra("detailBean", detail))

                }

            }
        }
    }

    /**
     * The last row on which close or delete was tapped.
     */
    var position = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so that events are delivered only while
        // the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Resets the shared goods list and supplier id kept in PurchaseUtils when the list screen
        // is destroyed.
        PurchaseUtils.goodsList.clear()
        PurchaseUtils.supplyId = ""
    }

    /**
     * Delivered on the main thread because the handler changes adapter data and notifies the
     * RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(purchaseEvent: PurchaseEvent) {
        Log.e("aaaa", "-updataList(PurchaseOrderListActivity.kt:355)>>" + purchaseEvent.id.toString())
        val map = HashMap<String, Any>()
        map.put("id", purchaseEvent.id!!)
        // Fetches the current version of the order from the event's id, then replaces every row
        // with the same id and redraws the list.
        vm.updatelist(map).observe(this, Observer {
            Log.e("aaaa", "-updateList(PurchaseOrderListActivity.kt:361)>>" + it.toString() + "")
            if (it.status == Status.SUCCESS) {
                val bean = it?.data?.data
                Log.e("aaaa", "-updateList(PurchaseOrderListActivity.kt:364)>>" + bean?.id)
                for (data in mAdapter.data) {
                    if (data.id == bean?.id) {
                        mAdapter.data[mAdapter.data.indexOf(data)] = bean
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        })


    }

    /**
     * Loading starts from initView through initVm, so nothing is done here.
     */
    override fun initData() {
    }


}
