/*
 * Shows return-goods records as a searchable, paged list with four filter drop-downs: vehicle,
 * person, date range and status. One LendParams object holds all filter state. The search box,
 * each pop-up and the date dialog write into it, reset paging to page 1 and call initData, which
 * turns it into a map for the lendList request. Row buttons hand the delete, withdraw, void, out,
 * open and open-and-out actions to CarGoodsUtil and patch the adapter when a result comes back.
 * Started with the "search" extra, it hides the filter bar and new button and shows no loading
 * indicator.
 */
package com.wt.order.carorder.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.StatisticViewModel
import com.wt.base_library.base.BaseSearchListActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.base_library.view.PickerDateDialog
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.ReturnGoodsListAdapter
import com.wt.order.carorder.bean.LendGoodsResult
import com.wt.order.carorder.bean.LendParams
import com.wt.order.utils.CarGoodsUtil
import com.wt.order.utils.CarOrderEnum

import java.util.ArrayList
import java.util.HashMap

import razerdp.basepopup.BasePopupWindow

/**
 * 还货单列表
 */
class ReturnGoodsListActivity : BaseSearchListActivity<LendGoodsResult>() {
    var selectUtils = SelectUtils()
    /**
     * The order of these titles matters: initSelect matches clicks against positions 0 to 3, and
     * each pop-up finds its own title with indexOf. A renamed entry must keep both uses
     * consistent.
     */
    var mlist = mutableListOf("还货车辆", "还货人", "还货时间", "还货状态")
    var vm = CarOrderViewModel()
    /**
     * Shared filter state: every filter callback writes here and initData sends it as the request
     * body.
     */
    var params = LendParams()
    override fun getAdapter(): BaseQuickAdapter<LendGoodsResult, BaseViewHolder> {
        return ReturnGoodsListAdapter()
    }

    override fun initView() {
        super.initView()
        // Fixed once, so every list request asks only for records of the return type.
        params.type = CarOrderEnum.GOODS_RETRUN.num
        // Search mode is a second instance of this screen, opened from the toolbar below, with the
        // filter bar and new button hidden.
        if (intent.getBooleanExtra("search", false)) {
            ll_select.visibility = View.GONE
            iv_new.visibility = View.GONE
        }
        initToolBar("还货记录", View.OnClickListener {
            startActivity(
                Intent(context, ReturnGoodsListActivity::class.java).putExtra(
                    "search",
                    true
                )
            )
        })
        // initSelect runs before initPop, but its click callback only touches the lateinit pop-ups
        // after initView has finished, so they exist by then.
        hideAdd()
        initSearch()
        initSelect()
        initPop()
        initClick()
    }

    /**
     * 初始化搜索框
     */
    private fun initSearch() {
        et_search.hint = "请输入还货单号"
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit sends a fresh request from page 1, so typing two characters sends two
            // requests.
            override fun afterTextChanged(s: Editable?) {
                search()
            }
        })
        rl_search.setOnClickListener {
            search()
        }
    }

    /**
     * Resetting page to 1 makes the response replace the list instead of being appended to it.
     */
    private fun search() {
        page = 1
        params.sn = et_search.text.toString()
        initData()
    }


    /**
     * item点击事件
     */
    private fun initClick() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!PermissionUtils.hasPermission(PermissionConst.CARSALE10017)) return@setOnItemClickListener
            startActivity(
                Intent(this, ReturnDetailActivity::class.java)
                    .putExtra("lend", mAdapter.data[position] as Parcelable)
            )
        }
        // Each branch passes the tapped record and the return-goods type to a CarGoodsUtil helper.
        // On confirm, delete drops the row, and the other actions store the new status they
        // receive.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                //删除
                R.id.tv_lendgoods_del -> {
                    CarGoodsUtil.deletLendRecord(
                        mAdapter.getItem(position) as LendGoodsResult?,
                        this,
                        object : OnConfirmListener<Int> {
                            override fun onConfirm(t: Int?) {
                                // The row is removed locally; nothing is fetched again.
                                mAdapter.remove(position)
                            }
                        },
                        CarOrderEnum.GOODS_RETRUN.num
                    )
                }
                //撤回
                R.id.tv_lendgoods_back -> {
                    CarGoodsUtil.backLendRecord(
                        mAdapter.getItem(position) as LendGoodsResult?,
                        this,
                        object : OnConfirmListener<Int> {
                            override fun onConfirm(t: Int?) {
                                val model = mAdapter.getItem(position) as LendGoodsResult?
                                model?.status = t
                                mAdapter.notifyDataSetChanged()
                            }
                        },
                        CarOrderEnum.GOODS_RETRUN.num
                    )
                }
                //作废
                R.id.tv_lendgoods_void -> {
                    CarGoodsUtil.voidLendRecord(
                        mAdapter.getItem(position) as LendGoodsResult?,
                        this,
                        object : OnConfirmListener<Int> {
                            override fun onConfirm(t: Int?) {
                                val model = mAdapter.getItem(position) as LendGoodsResult?
                                model?.status = t
                                mAdapter.notifyDataSetChanged()
                            }
                        },
                        CarOrderEnum.GOODS_RETRUN.num
                    )
                }
                //出库
                R.id.tv_lendgoods_out -> {
                    CarGoodsUtil.outLendRecord(
                        mAdapter.getItem(position) as LendGoodsResult?,
                        this,
                        object : OnConfirmListener<Int> {
                            override fun onConfirm(t: Int?) {
                                val model = mAdapter.getItem(position) as LendGoodsResult?
                                model?.status = t
                                mAdapter.notifyDataSetChanged()
                            }
                        },
                        CarOrderEnum.GOODS_RETRUN.num
                    )
                }
                //打开
                R.id.tv_lendgoods_open -> {
                    CarGoodsUtil.openLendRecord(
                        mAdapter.getItem(position) as LendGoodsResult?,
                        this,
                        object : OnConfirmListener<Int> {
                            override fun onConfirm(t: Int?) {
                                val model = mAdapter.getItem(position) as LendGoodsResult?
                                model?.status = t
                                mAdapter.notifyDataSetChanged()
                            }
                        },
                        CarOrderEnum.GOODS_RETRUN.num
                    )
                }
                //打开并出库
                R.id.tv_lendgoods_openout -> {
                    CarGoodsUtil.openAndOut(
                        mAdapter.getItem(position) as LendGoodsResult?,
                        this,
                        object : OnConfirmListener<Int> {
                            override fun onConfirm(t: Int?) {
                                val model = mAdapter.getItem(position) as LendGoodsResult?
                                model?.status = t
                                mAdapter.notifyDataSetChanged()
                            }
                        },
                        CarOrderEnum.GOODS_RETRUN.num
                    )
                }
            }
        }
    }


    private fun initPop() {
        initCarPop()
        initPersonPop()
        initDataPop()
        initStatePop()
    }

    lateinit var statePop: BaseSelectPop
    /**
     * Choosing "全部" clears the status filter to null and its display name to an empty string. Any
     * other choice sends the bean's id as a string and keeps its title for the drop-down label.
     */
    private fun initStatePop() {
        statePop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t: BaseSelectBean?) {
                params.page = 1
                page = 1
                if (t?.title == "全部") {
                    params.status = null
                    params.stats_name = ""
                } else {
                    params.status = t?.id.toString()
                    params.stats_name = t?.title
                }
                // Dismissing here also triggers the dismiss listener, which copies stats_name into
                // the status title before the reload starts.
                statePop.dismiss()
                initData()
            }
        })
        // This listener runs on every dismiss, including a cancel, so the title then shows the
        // last confirmed choice.
        statePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(
                    mlist.indexOf("还货状态"),
                    params.stats_name
                )
            }
        })
        val list = ArrayList<BaseSelectBean>()
        // The "全部" entry carries an empty id and is recognised by its title, not its id, in
        // onConfirm.
        list.add(BaseSelectBean("全部", "", false))
        list.add(BaseSelectBean("开票中", CarOrderEnum.OPEN.num.toString(), false))
        list.add(BaseSelectBean("待出库确认", CarOrderEnum.OUTORIN.num.toString(), false))
        list.add(BaseSelectBean("还货完成", CarOrderEnum.COMPLETE.num.toString(), false))
        list.add(BaseSelectBean("已作废", CarOrderEnum.VOID.num.toString(), false))
        statePop.setData(list, false)
    }

    /**
     * 日期
     */
    lateinit var pickerDateDialog: PickerDateDialog
    private fun initDataPop() {
        // The dialog reads start_time and end_time once here, while they are still at their
        // LendParams values.
        pickerDateDialog = PickerDateDialog(context,
            object : OnPickerRangeListener {
                override fun onPicker(startDate: String, endDate: String) {
                    // Start "A" and end "B" give the label "A - B", which the dismiss listener
                    // shows as the date title. The two fields below are what the request sends.
                    params.lend_date = "$startDate - $endDate"
                    params.start_time = startDate
                    params.end_time = endDate
                    pickerDateDialog.dismiss()
                    params.page = 1
                    page = 1
                    initData()
                }
            },
            params.start_time,
            params.end_time
        )
        // Runs on every dismiss, so cancelling the dialog leaves the previous lend_date in the
        // title.
        pickerDateDialog.setOnDismissListener(DialogInterface.OnDismissListener {
            selectUtils.setSelectTitle(
                mlist.indexOf("还货时间"),
                params.lend_date
            )
        })
    }

    /**
     * 车辆
     */
    lateinit var carPop: BaseSelectPop
    private fun initCarPop() {
        carPop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t: BaseSelectBean?) {
                params.page = 1
                page = 1
                // Same rule as the status filter: "全部" sets car_id to null and car_name to an
                // empty string.
                if (t?.title == "全部") {
                    params.car_id = null
                    params.car_name = ""
                } else {
                    params.car_id = t?.id.toString()
                    params.car_name = t?.title
                }
                carPop.dismiss()
                initData()
            }
        })
        carPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(
                    mlist.indexOf("还货车辆"),
                    params.car_name
                )
            }
        })
        // Only vehicles in the CAR_USE state are offered. Each one becomes a bean whose title is
        // carSn and whose id is the car id as a string.
        var map = HashMap<String, Any>()
        map.put("status", CarOrderEnum.CAR_USE.num)
        // The car list loads once, when initView runs, and fills the pop-up only when the response
        // arrives.
        vm.getCarList(map).observe(
            this,
            LoadingObserver(
                this,
                false, { it ->
                    carPop.setData(it.result?.map { BaseSelectBean(it.carSn, it.id.toString(), false) }
                            as MutableList<BaseSelectBean>, true)
                }
            )
        )
    }

    /**
     * 人员
     */
    lateinit var personPop: BaseSelectPop
    private fun initPersonPop() {
        personPop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t: BaseSelectBean?) {
                params.page = 1
                page = 1
                if (t?.title == "全部") {
                    params.customer_id = null
                    params.customer_name = ""
                } else {
                    params.customer_id = t?.id.toString()
                    params.customer_name = t?.title
                }
                personPop.dismiss()
                initData()
            }
        })
        // The person list can be long, so this pop-up shows a search field.
        personPop.showSearch(true)
        personPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(
                    mlist.indexOf("还货人"),
                    params.customer_name
                )
            }
        })
        // People come from a separate view model. A "全部" entry with id "0" is put at index 0 of
        // the mapped list so it is always listed first.
        StatisticViewModel().getAllPersonByCRM().observe(context as LifecycleOwner, LoadingObserver(context!!,
            false) {
            val customers = it.result.map { BaseSelectBean(it.cust_name, it.customer_id.toString(), false) }
                    as MutableList<BaseSelectBean>
            customers.add(0,BaseSelectBean("全部","0", false))
            personPop.setData(customers,false)
        })

    }

    /**
     * 绑定下拉列表
     */
    private fun initSelect() {
        // The clicked title string is matched against mlist entries, and each one opens its pop-up
        // anchored to ll_select or shows the date dialog.
        selectUtils.initSelet(context, mlist, object : SelectUtils.SelectClick {
            override fun click(s: String) {
                when (s) {
                    mlist[0] -> {
                        carPop.showPopupWindow(ll_select)
                    }
                    mlist[1] -> {
                        personPop.showPopupWindow(ll_select)
                    }
                    mlist[2] -> {
                        pickerDateDialog.show()
                    }
                    mlist[3] -> {
                        statePop.showPopupWindow(ll_select)
                    }
                }
            }
        }, ll_select)
    }

    override fun initData() {
        // param refers to the same object as params, so this assignment also changes params.page,
        // which the filter callbacks reset.
        var param = params
        param.page = page
        vm.lendList(ObjectToMapUtils.objectToMap(param)).observe(
            this,
            LoadingObserver(
                this,
                !intent.getBooleanExtra("search", false), {
                    // params.limit is passed with the page of results, and
                    // R.string.no_refundrecord is the text for an empty list.
                    setRvData(params.limit, it.result as MutableList<LendGoodsResult>, 0, R.string.no_refundrecord)
                }
            )
        )
    }

    /**
     * Pull-to-refresh reloads page 1 with whatever filters are currently set.
     */
    override fun onRefresh() {
        page = 1
        initData()
    }

    override fun onLoadMoreRequested() {
        // Advancing page here is enough, because initData copies it into params.page before
        // sending. With page 2 the request asks for the second page.
        page = page + 1
        initData()
    }

    /**
     * The list is fetched again from page 1 each time the activity comes back to the foreground,
     * keeping the current filters.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        initData()
    }
}
