/*
 * Shows inventory report records in a paged, swipe-refreshable list that can be filtered by
 * client, by department or employee, and by date range. Each filter popup, refresh and load-more
 * writes its choice into the activity's fields, resets or advances page, and then calls
 * setRecordParams. setRecordParams builds the request map and posts it to the view model, and
 * initVM handles the resulting list by replacing, appending or ending it according to page and
 * result size. onCreateView must build the popups before initselect, because the select bar's
 * clicks show them.
 */
package com.wt.order.inventory.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.wt.base_library.base.BasicActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.DepartmentPersonPop
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.base_library.view.SelectClientPop
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.InvenRecordAdapter

import kotlinx.android.synthetic.main.activity_inven_record.*

import razerdp.basepopup.BasePopupWindow

@Route(path = "/inventory/InvenRecordActivity")
class InvenRecordActivity : BasicActivity() {
    lateinit var mAdapter: InvenRecordAdapter

    /**
     * Order matters: setSelectTitle addresses these tabs by index 0, 1 and 2, and initselect
     * matches the exact strings.
     */
    var titls = arrayOf("客户", "部门/员工", "日期")
    lateinit var vm: InventoryViewModel
    /**
     * The same map is reused for every request, so "page" and "key" are overwritten on each call.
     */
    var params = hashMapOf<String, Any>()
    /**
     * 1-based, and set back to 1 by every refresh and filter change so the list is replaced rather
     * than appended.
     */
    var page = 1

    var keywords = ""
    var department = ""
    var salesman = ""
    var departmentName = ""
    /**
     * The date picker sets starttime and endtime together, and only starttime is checked to decide
     * whether a date filter applies.
     */
    var starttime = ""
    var endtime = ""

    var selectUtils = SelectUtils()

    override fun getContentView(): Int {
        return R.layout.activity_inven_record
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        vm = ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        MyUtils.setSwipeRe(srl)
        initToolBar("库存上报记录")
        initPop()
        initselect()
        initRv()
        initVM()
        initData()
    }

    private fun initVM() {
        vm.invenRecordList.observe(this, LoadingObserver(this, true) {
            srl.isRefreshing = false
            when {
                // An empty first page clears the list, shows the no-content view and stops further
                // load-more.
                page == 1 && it.size == 0 -> {
                    mAdapter.setNewData(null)
                    mAdapter.emptyView = NoContentView.view(context, R.drawable.nc_coustom_search, R.string.nc2)
                    mAdapter.loadMoreEnd()
                }
                page == 1 -> {
                    mAdapter.setNewData(it)
                    // If the first page does not fill the screen, load-more is turned off for it.
                    mAdapter.disableLoadMoreIfNotFullPage(rv_invenrecord)
                    mAdapter.loadMoreComplete()
                }
                // Only an empty later page ends paging; a short non-empty page is appended and
                // another load can still fire.
                it.size == 0 -> {
                    mAdapter.loadMoreEnd()
                }
                else -> {
                    mAdapter.addData(it)
                    mAdapter.loadMoreComplete()
                }
            }
        })
    }

    private fun initData() {
        setRecordParams()
    }

    fun setRecordParams() {
        // Ten rows per request.
        params["limit"] = 10
        params["page"] = page

        val keyMap = hashMapOf<String, Any>()
        // Blank filters are left out of key rather than sent as empty strings.
        if (keywords != "") keyMap["keywords"] = keywords
        if (department != "") keyMap["department"] = department
        if (salesman != "") keyMap["salesman"] = salesman
        // The range is sent in the same "start - end" form that the date tab shows.
        if (starttime != "") keyMap["time"] = "$starttime - $endtime"
        params["key"] = keyMap
        // Setting value notifies observers at once and must happen on the main thread, which holds
        // here because postDelayed and the listeners run there.
        vm.invenRecordParams.value = params
    }

    private fun initRv() {
        mAdapter = InvenRecordAdapter(this)
        rv_invenrecord.layoutManager = LinearLayoutManager(this)
        rv_invenrecord.adapter = mAdapter

        srl.setOnRefreshListener {
            page = 1
            setRecordParams()
        }
        mAdapter.setOnLoadMoreListener({
            // page is only incremented when the delayed runnable runs, one second after the
            // load-more request.
            rv_invenrecord.postDelayed({
                page += 1
                setRecordParams()
            }, 1000)
        }, rv_invenrecord)

        // The detail screen receives the tapped record's id.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, InvenRecordDetailActivity::class.java).putExtra("id", mAdapter.data[position].id))
        }
    }

    lateinit var selectClientPop: SelectClientPop
    lateinit var departmentPersonPop: DepartmentPersonPop
    lateinit var pickerDateDialog: PickerDateDialog

    private fun initPop() {
        selectClientPop = SelectClientPop(this, object : OnConfirmListener<ClientBean.ResultBean> {
            override fun onConfirm(t: ClientBean.ResultBean?) {
                // A null pick clears the client filter, but a non-null client with a null
                // user_name throws here.
                keywords = if (t != null) {
                    t.user_name!!
                } else {
                    ""
                }
                page = 1
                setRecordParams()
                selectClientPop.dismiss()
            }
        })

        selectClientPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // The tab title is refreshed on dismiss rather than on confirm.
                selectUtils.setSelectTitle(0, keywords)
            }
        })

        departmentPersonPop = DepartmentPersonPop(this, object : DepartmentPersonPop.SelectListener {
            override fun select(id: Int, name: String, type: Int) {
                // Department and employee filters exclude each other; any other type keeps the old
                // values but still reloads page 1.
                when (type) {
                    0 -> {  //全部
                        department = ""
                        salesman = ""
                        departmentName = ""
                    }
                    1 -> {  //部门
                        department = id.toString()
                        salesman = ""
                        departmentName = name
                    }
                    2 -> {  //员工
                        department = ""
                        salesman = id.toString()
                        departmentName = name
                    }
                }
                page = 1
                setRecordParams()
            }
        })
        departmentPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(1, departmentName)
            }
        })

        // Both dates are still empty when the dialog is built, so the current range is pushed
        // again each time it is shown.
        pickerDateDialog = PickerDateDialog(context, object : OnPickerRangeListener {
            override fun onPicker(start: String, end: String) {
                starttime = start
                endtime = end
                page = 1
                setRecordParams()
            }
        }, starttime, endtime)

        pickerDateDialog.setOnDismissListener {
            // With no date chosen, the tab falls back to an empty title.
            if (starttime != "") {
                selectUtils.setSelectTitle(2, "$starttime - $endtime")
            } else {
                selectUtils.setSelectTitle(2, "")
            }
        }
    }

    private fun initselect() {
        selectUtils.initSelet(this, titls, object : SelectUtils.SelectClick {
            override fun click(mTitle: String) {
                // mTitle is a non-null String, so this block always runs.
                mTitle?.let {
                    when (it) {
                        "客户" -> {
                            selectClientPop.showPopupWindow(ll_select)
                        }
                        "部门/员工" -> {
                            departmentPersonPop.showPopupWindow(ll_select)
                        }
                        "日期" -> {
                            pickerDateDialog.show()
                            pickerDateDialog.setCurrDate1(starttime, endtime)
                        }
                    }
                }

            }

        }, ll_select)
    }
}
