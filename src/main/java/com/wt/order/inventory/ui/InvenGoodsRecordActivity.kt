/*
 * Shows inventory report records in a list that refreshes on pull and pages in more rows as the
 * user scrolls, with a four-tab filter bar for category, client, department or staff, and date
 * range. Filter choices are kept in this activity's fields. Each change resets page to 1 and calls
 * setRecordParams, which rebuilds the shared params map and posts it to the view model. The
 * observed invenRecordList result is flattened and either replaces or extends the adapter's data,
 * depending on page.
 */
package com.wt.order.inventory.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.CategoryListBean
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.DepartmentPersonPop
import com.wt.base_library.view.GoodsCategoryPopWin
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.base_library.view.SelectClientPop
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.InvenGoodsRecordAdapter

import java.util.HashMap

/**
 * 库存上报明细
 */
@Route(path = "/inventory/InvenGoodsRecordActivity")
class InvenGoodsRecordActivity : BasActivity() {
    lateinit var mAdapter:InvenGoodsRecordAdapter
    /**
     * The order of these titles sets the tab indices 0 to 3 used by setSelectTitle, and initSelect
     * matches clicks against these same strings.
     */
    var menus: Array<String> = arrayOf("商品分类","客户","部门/员工", "日期" )
    lateinit var goodsCategoryPopWin:GoodsCategoryPopWin
    lateinit var selectClientPop:SelectClientPop
    lateinit var departmentPersonPop:DepartmentPersonPop
    lateinit var pickerDateDialog: PickerDateDialog
    /**
     * The same map instance is reused and posted on every request; only its "limit", "page" and
     * "key" entries are overwritten.
     */
    var params: HashMap<String, Any> = HashMap()
    lateinit var vm: InventoryViewModel
    /**
     * The page to request next: 1 means a fresh list, and higher values append.
     */
    var page:Int=1
    //筛选字段
    var keywords:String=""
    /**
     * Department and salesman hold ids as strings and are never both set by the department picker;
     * an empty value leaves that filter out of the request.
     */
    var department:String=""
    var salesman:String=""
    var departmentName:String=""
    var starttime:String=""
    var endtime:String=""
    //商品分类
    var category_name: String = ""
    /**
     * -1 means no category filter; setRecordParams omits category_id in that case.
     */
    var category_id:Int=-1


    override fun initLayout(): Int {
        return R.layout.activity_inven_goods_record
    }

    override fun initData() {
    }

    var selectUtils= SelectUtils()
    /**
     * Init order matters: initRv must create mAdapter before initVm reads it, and vm must exist
     * before setRecordParams posts the first request.
     */
    override fun initView() {
        MyUtils.setSwipeRe(findViewById(R.id.srl))
        initToolBar("库存上报明细", "", R.drawable.ic_white_search,View.OnClickListener {
            startActivity(Intent(context, GoodsRecordSearchActivity::class.java))
        })
        initSelect()
        initPop()
        initRv()
        initVm()
        setRecordParams()
    }

    private fun initVm() {
        vm = ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        // The LoadingObserver flag is computed once, when the observer is registered, not for each
        // result.
        vm.invenRecordList.observe(this, LoadingObserver(context, !findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing && !mAdapter.isLoading) {
            findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing=false
                //每条记录后面接着它的明细
                var newList = mutableListOf<MultiItemEntity>()
                // Each record is followed by its detail rows, so records R1 (details D1, D2) and
                // R2 (none) become [R1, D1, D2, R2].
                it.map {
                    newList.add(it)
                    if (it.details.size != 0) it.details.map {
                        newList.add(it)
                    }
                }
                // With page 1 and no rows, the list is cleared, the empty view is shown and
                // load-more is ended. With page 1 and rows, the list is replaced. On later pages,
                // rows are appended, or load-more ends when none came back.
                if (page == 1 && newList.size == 0) {
                    mAdapter.setNewData(null)
                    mAdapter.setEmptyView(NoContentView.view(context,R.drawable.empty_good_search,R.string.nc13))
                    mAdapter.loadMoreEnd()
                } else if (page == 1) {
                    mAdapter.setNewData(newList)
                    mAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.rv_goodsreport))
                    mAdapter.loadMoreComplete()
                } else {
                    if (newList.size == 0) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.addData(newList)
                        mAdapter.loadMoreComplete()
                    }
                }

        })
    }

    private fun initPop() {//商品分类
        goodsCategoryPopWin = GoodsCategoryPopWin(this).apply {
            setOnConfirmListener(object : OnConfirmListener<Any> {
                override fun onConfirm(t: Any?) {
                    val resultBean = t as CategoryListBean.ResultBean
                    // A category id of 0 is stored as -1, so choosing it removes the category
                    // filter.
                    category_id = if (resultBean.category_id == 0) -1 else resultBean.category_id
                    category_name = if (TextUtils.isEmpty(resultBean.category_name))"" else resultBean.category_name
                    page=1
                    setRecordParams()
                }
            })
            // When the popup closes, tab 0 shows the chosen category name, or the default title
            // when the name is empty.
            setOnDismissListener {  selectUtils.setSelectTitle(0,category_name) }
        }
        //客户
        selectClientPop = SelectClientPop(this, object : OnConfirmListener<ClientBean.ResultBean> {
            override fun onConfirm(t: ClientBean.ResultBean?) {
                if (t != null) {
                    // The client's user_name is sent as the "keywords" filter, and a null
                    // selection clears it.
                    keywords = t.user_name!!
                } else {
                    keywords = ""
                }
                page=1
                setRecordParams()
                // Dismissing the popup fires the listener below, which updates tab 1 with the
                // keywords.
                selectClientPop.dismiss()
            }
        })
        selectClientPop.setOnDismissListener { selectUtils.setSelectTitle(1,keywords) }
        //部门/员工
        departmentPersonPop = DepartmentPersonPop(this, object : DepartmentPersonPop.SelectListener {
            override fun select(id: Int, name: String, type: Int) {
                // Type 0 clears the department and staff filters. Type 1 filters by department id
                // and type 2 by staff id. Any other type leaves the filters unchanged but still
                // reloads page 1.
                when (type) {
                    0 -> {
                        department = ""
                        salesman = ""
                        departmentName=""
                    }
                    1 -> {
                        department = id.toString()
                        salesman = ""
                        departmentName=name
                    }
                    2 -> {
                        department = ""
                        salesman = id.toString()
                        departmentName=name
                    }
                }
                page=1
                setRecordParams()
            }
        })
        departmentPersonPop.setOnDismissListener { selectUtils.setSelectTitle(2,departmentName) }
        pickerDateDialog = PickerDateDialog(context, object : OnPickerRangeListener {
            override fun onPicker(startTime: String?, endTime: String?) {
                starttime = startTime!!
                endtime = endTime!!
                page=1
                    setRecordParams()
            }}, starttime, endtime)
        pickerDateDialog.setOnDismissListener {
            // Tab 3 shows "start - end" only when a start time has been picked.
            if (starttime!= "") {
                selectUtils.setSelectTitle(3,starttime + " - " + endtime)
            } else {
                selectUtils.setSelectTitle(3,"")
            }
        }
    }

    internal fun setRecordParams() {
        params.put("limit",5)
        params.put("page",page)
        // A new inner map is built on each call, so filters that were cleared drop out. For
        // example, keywords plus category_id 3 give key = {keywords=..., category_id=3}.
        val hashMap = HashMap<String, Any>()
        if (keywords != "") hashMap.put("keywords",keywords)
        if (department != "") hashMap.put("department",department)
        if (salesman != "") hashMap.put("salesman",salesman)
        if (starttime != "") hashMap.put("time",starttime + " - " + endtime)
        if (category_id != -1) hashMap.put("category_id",category_id)
        params.put("key",hashMap)
        // Assigning the value hands the rebuilt params to observers of invenRecordParams in the
        // view model.
        vm.invenRecordParams.value=params
    }

    private fun initRv() {
        mAdapter = InvenGoodsRecordAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_goodsreport).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_goodsreport).adapter = mAdapter
        // Pull-to-refresh starts again from page 1 with the current filters.
        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            setRecordParams()
        }
        mAdapter.setOnLoadMoreListener({
            // After a 1000 ms delay, page is incremented before the request, so the result takes
            // the append branch in initVm.
            findViewById<RecyclerView>(R.id.rv_goodsreport).postDelayed({
                page++
                setRecordParams()
            }, 1000)
        }, findViewById<RecyclerView>(R.id.rv_goodsreport))
    }

    private fun initSelect() {
        selectUtils!!.initSelet(this, menus, object : SelectUtils.SelectClick {
            override fun click(title: String) {
                when (title) {
                    "商品分类" -> goodsCategoryPopWin.showPopupWindow(findViewById(R.id.ll_select))
                    "客户" -> selectClientPop.showPopupWindow(findViewById(R.id.ll_select))
                    "部门/员工" -> departmentPersonPop.showPopupWindow(findViewById(R.id.ll_select))
                    "日期" -> {
                        // The dialog is shown first, and then it is given the currently stored
                        // range to display.
                        pickerDateDialog.show()
                        pickerDateDialog.setCurrDate1(starttime, endtime)
                    }
                }
            }
        }, findViewById(R.id.ll_select))


    }



}
