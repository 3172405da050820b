/*
 * Shows a paged, filterable list of purchase return orders and lets the user open, close, delete
 * or confirm the refund of each one. Every filter, search, refresh and load-more path first
 * changes shared fields (page, isSearch, order_sn, is_return, departmentId, salesmanId,
 * start_data, end_data) and then calls setParams, which rebuilds the request map and writes it to
 * the list view model. The returnlist observer uses the current page to decide whether to replace
 * the list, append to it or end paging. Row actions go through the detail view model and patch the
 * adapter item in place. A ReturnEvent arriving over EventBus refetches one order and swaps it
 * into the list.
 */
package com.wt.purchase.ui.returnlist

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.os.Bundle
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
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.purchase.R
import com.wt.purchase.adapter.ReturnListAdapter
import com.wt.purchase.bean.ReturnEvent
import com.wt.purchase.bean.ReturnListBean
import com.wt.purchase.ui.returndetail.ReturnDetailActivity
import com.wt.purchase.ui.returndetail.ReturnDetailViewModel
import com.wt.purchase.utils.PurchaseOperateUtils

import kotlinx.android.synthetic.main.activity_return_order_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import razerdp.basepopup.BasePopupWindow

/**
 * ARouter path under which other modules can open this screen.
 */
@Route(path = "/purchase/ReturnOrderListActivity")
class ReturnOrderListActivity : BasActivity() {
    /**
     * vm feeds the list, while vmdetail is only handed to the row-action helpers.
     */
    lateinit var vm: ReturnListViewModel
    lateinit var vmdetail: ReturnDetailViewModel

    lateinit var mAdapter: ReturnListAdapter
    lateinit var onItemClickListener: BaseQuickAdapter.OnItemClickListener
    lateinit var pickerDateDialog: PickerDateDialog //时间选择器
    lateinit var payStatePop: BaseSelectPop //付款
    lateinit var departmentPersonPop: DepartmentPersonPop
    /**
     * Holds this activity as a LifecycleOwner for the delete and confirm-refund helpers.
     */
    lateinit var inst: LifecycleOwner

    /**
     * These strings are matched in setSelectTitle, and their order gives the header indexes 0, 1
     * and 2 used by setSelectTitle calls.
     */
    var menus = arrayOf("部门/员工", "付款状态", "下单日期")
    /**
     * Each entry's index becomes its select id, so "全部" is "0" and the other two ids are sent as
     * is_return.
     */
    var payStatus = arrayOf("全部", "未退款", "已退款")
    var params = hashMapOf<String, Any>()
    /**
     * Switches setParams between keyword-only mode and filter mode.
     */
    var isSearch = false
    /**
     * Reset to 1 by every new filter, search or refresh, and incremented only by load-more.
     */
    var page = 1
    /**
     * Page size; a later page shorter than this ends load-more.
     */
    var limit = 10
    var departmentName = ""
    var departmentId = ""
    var salesmanId = ""
    var supplier_id = ""
    /**
     * Date range in yyyy-MM-dd; an empty value means no create_time filter.
     */
    var start_data = ""
    var end_data = ""
    var order_sn = ""
    var is_return = ""
    var pay_statusTitle = ""
    var position = -1
    var selectUtils = SelectUtils()


    override fun initLayout(): Int {
        return R.layout.activity_return_order_list
    }

    override fun initData() {
    }

    override fun initView() {
        inst = this
        initPop()
        initTootal()
        setSelectTitle()
        initRV()
        initVm()
    }

    private fun initTootal() {
        // Tapping the search icon hides the filter bar and list header and clears the rows; the
        // two listeners below are set again on each tap, replacing the earlier ones.
        initToolBar("采购退货单", R.drawable.ic_white_search, View.OnClickListener {
            ll_search.visibility = View.VISIBLE
            gphead.visibility = View.GONE
            ll_purchaseorderlist.visibility = View.GONE

            mAdapter.setNewData(null)

            rl_search.setOnClickListener {
                order_sn = et_search.text.toString()
                isSearch = true
                page = 1
                // In search mode only the key is sent, so the other filters are ignored.
                setParams()
            }
            rl_search_close.setOnClickListener {
                ll_search.visibility = View.GONE
                gphead.visibility = View.VISIBLE
                ll_purchaseorderlist.visibility = View.VISIBLE
                et_search.text.clear()
                isSearch = false
                page = 1
                // Leaving search restores filter mode and reloads page 1 with the filters still
                // stored in the fields.
                setParams()
            }
        })


    }

    private fun setSelectTitle() {
        var click = object : SelectUtils.SelectClick {
            override fun click(title: String) {
                when (title) {
                    menus[0] -> {
                        departmentPersonPop.showPopupWindow(ll_purchaseorderlist)
                    }
                    menus[1] -> {
                        payStatePop.showPopupWindow(ll_purchaseorderlist)
                    }
                    menus[2] -> {
                        // Empty dates default to today so the dialog opens on a today–today range;
                        // since this writes the fields, later setParams calls send that range as
                        // create_time.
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
            }
        }
        selectUtils.initSelet(this, menus, click, ll_purchaseorderlist)
    }

    private fun initVm() {
        vm = ViewModelProviders.of(this).get(ReturnListViewModel::class.java)
        vmdetail = ViewModelProviders.of(this).get(ReturnDetailViewModel::class.java)

        // The observer branches on page. Page 1 with no rows shows the empty view. Page 1 with
        // rows replaces the data. A later page appends and ends paging when short: with limit 10,
        // a page 3 result of 4 rows calls loadMoreEnd and then adds the 4.
        vm.returnlist.observe(this, LoadingObserver(this, true) {
            srl.isRefreshing = false
            if (page == 1 && it.size == 0) {
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(NoContentView.view(context, R.drawable.empty_noorder, R.string.emptyorder))
                mAdapter.loadMoreEnd()
            } else if (page == 1) {
                mAdapter.setNewData(it)
                // Turns off the load-more footer when the first page does not fill the
                // RecyclerView.
                mAdapter.disableLoadMoreIfNotFullPage(rv)
                mAdapter.loadMoreComplete()
            } else {
                if (it.size < limit) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
                mAdapter.addData(it)
            }
        })
        // Initial load: page 1 with no filters.
        setParams()
    }

    /**
     * Builds the map from the current fields, for example page 2 and limit 10 plus the filter or
     * key entries, and writes it to vm.params; every fetch in this screen goes through here.
     */
    fun setParams() {
        params.clear()
        params["page"] = page
        params["limit"] = limit
        // In filter mode is_return, department and salesman are always sent, possibly as empty
        // strings.
        if (isSearch) {
            params["key"] = order_sn
        } else {
            params["is_return"] = is_return
            params["department"] = departmentId
            params["salesman"] = salesmanId
            // create_time is sent only when both ends are set, joined as "start - end".
            if (start_data != "" && end_data != "") {//创建时间
                params["create_time"] = start_data + " - " + end_data
            }
        }
        vm.params.value = params
    }


    //初始化弹窗
    private fun initPop() {
        setDepartPop()//部门选择
        setPayStatePop() //付款
        setDataPick()//日期
    }

    private fun setDataPick() {
        // Confirming a range stores both dates, shows them on header 2 and reloads from page 1.
        pickerDateDialog = PickerDateDialog(this, OnPickerRangeListener { s: String, s1: String ->
            start_data = s
            end_data = s1
            selectUtils.setSelectTitle(2, "$s - $s1")
            page = 1
            setParams()
        }, start_data, end_data)
    }


    private fun setPayStatePop() {
        payStatePop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(baseSelectBean: BaseSelectBean) {
                page = 1 //刷新 带上条件
                baseSelectBean.apply {
                    pay_statusTitle = title
                    // Id "0" is the "全部" entry, so it clears is_return, which is then sent as an
                    // empty string.
                    if (id != "0") {
                        is_return = id
                    } else {
                        is_return = ""
                    }
                }
                payStatePop.dismiss()
                setParams()
            }
        })
        payStatePop.showSearch(false)
        // Ids come from indexOf, so "已退款" gets "2"; this relies on the entries being distinct.
        payStatePop.setData(payStatus.map { BaseSelectBean(it, payStatus.indexOf(it).toString(), false) } as MutableList<BaseSelectBean>, false)
        // The header label is updated on dismiss, from the last confirmed title, not on confirm.
        payStatePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(1, pay_statusTitle)
            }
        })
    }

    private fun setDepartPop() {
        departmentPersonPop = DepartmentPersonPop(this, object : DepartmentPersonPop.SelectListener {
            // type 0 clears the selection, 1 picks a department and 2 picks a salesman; at most
            // one of departmentId and salesmanId is kept.
            override fun select(id: Int, name: String, type: Int) {
                page = 1 //刷新 带上条件
                when (type) {
                    0 -> {//重置不选
                        departmentName = ""
                        departmentId = ""
                        salesmanId = ""
                    }
                    1 -> {
                        departmentName = name
                        departmentId = id.toString()
                        salesmanId = ""
                    }
                    2 -> {
                        departmentName = name
                        salesmanId = id.toString()
                        departmentId = ""
                    }
                }
                setParams()
            }
        })
        departmentPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // Shows the chosen name, or empty after a reset, once the popup closes.
                selectUtils.setSelectTitle(0, departmentName)
            }
        })
    }

    private fun initRV() {
        SrlUtils.setSwipeRe(srl)
        mAdapter = ReturnListAdapter(this)
        rv.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            setParams()
        }

        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Waits 1000 ms before moving to the next page and requesting it.
            rv.postDelayed({
                page++
                setParams()
            }, 1000)

        }, rv)
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            var it = Intent(context, ReturnDetailActivity::class.java)
            // getItem can return null, in which case the detail screen receives a null id extra.
            var item = mAdapter.getItem(position)
            startActivity(it.putExtra("id", item?.id))
        }
        mAdapter.onItemClickListener = onItemClickListener
        mAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_order_close -> {
                    this.position = position
                    // The !! throws if the row has no id or order_id.
                    var id = (mAdapter.data[position] as ReturnListBean).id!!
                    var orderId = (mAdapter.data[position] as ReturnListBean).order_id!!
                    PurchaseOperateUtils.closeReturnPurchaseOrde(
                            this,
                            id, orderId, vmdetail, this, OnConfirmListener {
                        ToastUtils.showShort("关闭交易成功")
                        (mAdapter.data[position] as ReturnListBean).is_closed = -1
                        mAdapter.notifyItemChanged(position)
                    }
                    )
                }
                R.id.tv_order_delete -> {
                    this.position = position
                    var id = (mAdapter.data[position] as ReturnListBean).id!!
                    PurchaseOperateUtils.delPurchaseReturnOrder(
                            context, id, vmdetail, inst, OnConfirmListener {
                        ToastUtils.showShort("删除成功")
                        // Removing the row shifts the positions of the rows after it.
                        mAdapter.remove(position)
                    }
                    )

                }
                R.id.tv_order_pay -> {
                    var id = (mAdapter.data[position] as ReturnListBean).id!!
                    PurchaseOperateUtils.fixReturn(context, id, vmdetail, inst, OnConfirmListener {
                        ToastUtils.showShort("确认收款成功")
                        (mAdapter.data[position] as ReturnListBean).is_return = 2
                        mAdapter.notifyItemChanged(position)
                    })
                }
            }
        })
    }

    /**
     * Refetches the order named in the event and, on success, writes it over each row with the
     * same id, redrawing the whole list; failures and other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun undateReturn(returnEvent: ReturnEvent) {
        var params = hashMapOf<String, Any>()
        params["id"] = "${returnEvent.id}"
        vm.updateReturn(params).observe(this, Observer {
            if (it.status == Status.SUCCESS) {
                var item = it.data?.data
                mAdapter.data.forEach {
                    if (item?.id == it.id) {
                        mAdapter.data.set(mAdapter.data.indexOf(it), item)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so ReturnEvent is received for the
        // whole life of the activity, including while it is in the background.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }
}
