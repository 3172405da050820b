/*
 * Shows a paged, filterable list of work logs, with tabs for the log scope and three dropdowns for
 * report type, person or department, and date range. A single mutable LogListParams object holds
 * every filter and the page number. Each tab, filter, refresh or load-more handler changes it and
 * then assigns it back to model.params. The logList observer then replaces the list, appends to it
 * or shows an empty view, depending on logParams.page. The tabs must exist before initViewModel
 * runs, because it reads the first tab's text to pick the initial style.
 */
package com.sq.erp.log.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.beans.LogListParams
import com.wt.logandpunch.model_log.entity.ReportBean
import com.sq.erp.beans.SelectPopwin
import com.sq.erp.beans.SubCustorm
import com.sq.erp.listener.OnPickerRangeListener
import com.wt.logandpunch.model_log.adapter.LogAdapter
import com.sq.erp.log.viewmodel.LogViewModel
import com.sq.erp.retrofit.MDefaultObserver
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionUtils
import com.sq.erp.views.NoContentView
import com.sq.erp.views.dialogs.CommentPop
import com.sq.erp.views.dialogs.PickerDateDialog
import com.wt.base_library.bean.Common
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.view.DepartmentPersonPop

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_log_listnew.*

import razerdp.basepopup.BasePopupWindow

class LogsListActivity : BasicActivity() {
    val instance by lazy {
        this
    }
    lateinit var model: LogViewModel
    var logParams = LogListParams()
    lateinit var dialog: PickerDateDialog
    lateinit var commentPop: CommentPop
    lateinit var departmentPersonPop: DepartmentPersonPop
    /**
     * Labels for the type dropdown; the picked index becomes logParams.type, so "周报" gives type 2.
     */
    var mlist = listOf("全部", "日报", "周报", "月报")
    /**
     * Holds the display names in the same order as personbeanlist, so a position picked in the
     * popup indexes both lists.
     */
    var personlist = mutableListOf<String>()
    var personbeanlist = mutableListOf<SubCustorm>()
    var adapter = LogAdapter()
    var titles: MutableList<String> = mutableListOf()

    /**
     * initTab runs first because initViewModel reads tb's first tab and initTab also sets
     * adapter.category.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        initToolBar("日志", "+写日志", View.OnClickListener {
            startActivity(AddLogActivity::class.java)
        })
        model = ViewModelProviders.of(instance).get(LogViewModel::class.java)
        MyUtils.setSwipeRe(srl)

        initTab()
        initSelect()
        initRecylerview()
        initViewModel()
    }

    private fun initViewModel() {
        model.personlist.observe(instance, Observer {
            // Replaces the whole bean list with each new emission, then prepends a synthetic "全部"
            // entry whose customer_id is "0".
            personbeanlist = it?.data as MutableList<SubCustorm>
            personlist.clear()
            val allBean = SubCustorm()
            allBean.cust_name = "全部"
            allBean.customer_id = "0"
            personbeanlist.add(0, allBean)
            for (item in personbeanlist) {
                personlist.add(item.cust_name!!)
            }
        })
        model.logList.observe(instance, Observer {
            srl.isRefreshing = false
            // Page 1 with no rows shows the placeholder image and text from logParams; setempty or
            // closeSelect must have set them, or the !! throws.
            if (logParams.page == 1 && it.size == 0) {
                adapter.setNewData(null)
                adapter.emptyView = NoContentView.view(instance, logParams.emptypic!!, logParams.emptystr!!)

            } else if (logParams.page == 1) {
                adapter.setNewData(it)
                rcv_log.layoutManager?.scrollToPosition(0)
                // After a fresh first page, load-more is turned off when the rows do not fill the
                // RecyclerView.
                adapter.disableLoadMoreIfNotFullPage(rcv_log)
            } else {
                // A later page that comes back empty ends paging; a non-empty one is appended and
                // load-more resumes.
                if (it.size == 0) {
                   adapter.loadMoreEnd()
                } else {
                    adapter.addData(it)
                    adapter.loadMoreComplete()

                }
            }
        })
        // Derives the starting style and item layout from the first tab's text. For example, with
        // only the "@我的" permission, initTab sets style 1, but this block then overwrites it with
        // 3.
        val currentItem = tb.getTabAt(0)?.text
        when (currentItem) {
            "全部" -> {
                logParams.style = 0
                adapter.category = 1
            }
            "我的日志" -> {
                mv_person.visibility = View.GONE
                logParams.style = 1
                adapter.category = 0
            }
            "下级日志" -> {
                logParams.style = 2
                adapter.category = 1
            }
            "@我的" -> {
                logParams.style = 3
                adapter.category = 1
            }
        }

        // Assigning the same mutable object still dispatches to LiveData observers, so this is
        // what signals a change in the params.
        model.params.value = logParams
    }

    private fun initRecylerview() {
        rcv_log.layoutManager = LinearLayoutManager(instance)
        // Load-more increases the shared page counter; the check inside the delayed post drops the
        // request if a refresh or filter has reset the page meanwhile.
        adapter.setOnLoadMoreListener({
            // The page number goes up at the load-more callback. The post runs 1000 ms later, and
            // only if no reset has changed the page meanwhile.
            val nextPage = ++logParams.page
            rcv_log.postDelayed({
                if (logParams.page == nextPage) {
                    model.params.value = logParams
                }
            }, 1000)

        }, rcv_log)

        rcv_log.adapter = adapter
        // Pull-to-refresh keeps every filter and only restarts at page 1.
        srl.setOnRefreshListener {
            logParams.page = 1
            model.params.value = logParams
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_comment -> {//添加评论
                    // A new popup is built for each click and stored in the field, so sendComment
                    // can dismiss this exact instance on success.
                    commentPop = CommentPop(instance, object : CommentPop.OnConfirm {
                        override fun sendRecommend(msg: String) {
                            sendComment(msg, position)
                        }

                    })
                    commentPop.showPopupWindow()

                }
                R.id.tv_detail -> {//日志详情
                    val bean = adapter.getItem(position) as ReportBean.ResultBean.ListBean
                     // Opens the detail screen with request code 1000, passing the row, its
                     // adapter position and the current style as "category".
                     startActivityForResult(Intent(instance, LogDetailActivity::class.java)
                        .putExtra("bean", bean)
                        .putExtra("position", position)
                        .putExtra("category", logParams.style!!),
                        1000)
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ReportBean.ResultBean.ListBean
            startActivityForResult(Intent(instance, LogDetailActivity::class.java)
                .putExtra("bean", bean)
                .putExtra("position", position)
                .putExtra("category", logParams.style!!),
                1000)
        }
    }

    private fun initSelect() {
        // One popup instance is shared by the type and person dropdowns. Each click re-registers
        // its select and dismiss listeners, so only the dropdown opened last receives picks.
        val selectPop = SelectPopwin(instance)
        mv_type.setOnClickListener {
            // Opening one dropdown closes the other two, keeping their current labels.
            mv_type.open()
            mv_person.close(mv_person.text.toString())
            mv_time.close(mv_time.text.toString())
            selectPop.setOnItemClickListener(object : SelectPopwin.OnSelectListener {
                override fun onClick(position: Int, msg: String) {
                    // Any new type pick resets to page 1 and switches to the filtered-empty
                    // placeholder before the params are pushed.
                    logParams.type = position
                    logParams.typename = msg
                    logParams.page = 1
                    setempty()
                    model.params.value = logParams
                    mv_type.close(msg)
                }
            })
            selectPop.show(mlist, mv_type.text, ll_bar)
            // On dismiss the label shows the stored typename, so closing without a pick keeps the
            // previous choice.
            selectPop.setOnDismissListener {
                mv_type.close(logParams.typename)
            }
        }
        mv_person.setOnClickListener {
            mv_person.open()
            mv_type.close(mv_type.text.toString())
            mv_time.close(mv_time.text.toString())
            //下级日志直接选择人员，否则弹出部门人员选择
            departmentPersonPop.departmentSelectView.newDepart()
            // In the "下级日志" scope (style 2) the flat person list is used; every other scope opens
            // the department/person picker.
            if (logParams.style == 2) {
                selectPop.setOnItemClickListener(object : SelectPopwin.OnSelectListener {
                    override fun onClick(position: Int, msg: String) {
                        logParams.departType = 0
                        // The position maps straight into personbeanlist, so position 0 sends the
                        // synthetic customer_id "0" for "全部".
                        logParams.department = personbeanlist[position].customer_id!!
                        logParams.personname = msg
                        setempty()
                        logParams.page = 1
                        model.params.value = logParams
                        mv_person.close(msg)
                    }
                })

                selectPop.show(personlist, mv_person.text, ll_bar)
                selectPop.setOnDismissListener {
                    mv_person.close(logParams.personname)
                }
            } else {
                departmentPersonPop.showPopupWindow(ll_bar)

            }
        }
        // The date range defaults to today for both ends; closeSelect restores the same default.
        logParams.start = DateUtils.getDay(0)
        logParams.end = DateUtils.getDay(0)
        dialog = PickerDateDialog(instance, object : OnPickerRangeListener {
            override fun onPicker(start: String?, end: String?) {
                logParams.start = start!!
                logParams.end = end!!
                logParams.time = "$start - $end"
                setempty()
                logParams.page = 1
                model.params.value = logParams
                mv_time.close("$start - $end")
            }

        }, logParams.start, logParams.end)
        mv_time.setOnClickListener {
            // Syncs the dialog with the current range, since a tab switch may have reset it since
            // the last pick.
            dialog.setCurrDate1(logParams.start, logParams.end)
            dialog.show()
        }

        departmentPersonPop = DepartmentPersonPop(instance, object : DepartmentPersonPop.SelectListener {
            override fun select(id: Int, name: String, type: Int) {
                // Type 0 clears the department and shows the "员工" label; types 1 and 2 both store
                // the picked id as a string with its name.
                logParams.departType = type
                when (type) {
                    0 -> {
                        if(logParams.style == 1){
                            logParams.department = ""
                            logParams.personname = "员工"
                        }else {
                            logParams.department = ""
                            logParams.personname = "员工"
                        }

                    }
                    1 -> {
                        logParams.department = id.toString()
                        logParams.personname = name
                    }
                    2 -> {
                        logParams.department = id.toString()
                        logParams.personname = name
                    }
                }

                mv_person.text = logParams.personname
                setempty()
                logParams.page = 1
                model.params.value = logParams
            }


        })

        // Dismissing the picker restores the label to the last chosen person name.
        departmentPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                mv_person.close(logParams.personname)
            }
        })
    }

    private fun initTab() {

        // Adds one tab for each granted permission, always in the order 全部, 我的日志, 下级日志, @我的.
        if (PermissionUtils.hasPermission(PermissionConst.LOG10000)) {
            titles.add("全部")
        }
        if (PermissionUtils.hasPermission(PermissionConst.LOG10001)) {
            titles.add("我的日志")
        }
        if (PermissionUtils.hasPermission(PermissionConst.LOG10002)) {
            titles.add("下级日志")
        }
        if (PermissionUtils.hasPermission(PermissionConst.LOG10003)) {
            titles.add("@我的")
        }
        for (item in titles){
            tb.addTab(tb.newTab().setText(item))
        }

        //只有一个权限
        if (titles != null && titles!!.size == 1) {
            logParams.style = 1
            tb.visibility = View.GONE
            adapter.category = 0
        } else {
            adapter.category = 1
        }
        // The listener is attached after the tabs are added, so the first tab's automatic
        // selection does not fire it during setup.
        tb.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tab switch first clears every filter and resets the dropdown labels, then
                // sets the new scope.
                closeSelect()
                when (tab.text) {
                    "全部", "@我的" -> {
                        mv_person.originText = "员工"
                        mv_person.visibility = View.VISIBLE
                        adapter.category = 1
                        if (tab.text == "全部") {
                            logParams.style = 0
                        } else {
                            logParams.style = 3
                        }
                    }
                    "我的日志" -> {//只有我的日志
                        // Own logs hide the person filter and use item layout 0.
                        mv_person.visibility = View.GONE
                        adapter.category = 0
                        logParams.style = 1
                    }

                    "下级日志" -> {
                        mv_person.originText = "员工"
                        mv_person.visibility = View.VISIBLE
                        adapter.category = 1
                        logParams.style = 2
                    }
                }
                logParams.page = 1
                model.params.value = logParams
            }
        })
    }

    /**
     * Marks the empty view as "no result for this filter", as opposed to closeSelect's unfiltered
     * placeholder.
     */
    fun setempty() {
        logParams.emptypic = R.drawable.empty_recordsearch
        logParams.emptystr = R.string.emptytlogselect
    }

    /**
     * Restores the unfiltered defaults, including today's date range and page 1, but leaves style
     * to the caller.
     */
    private fun closeSelect() {
        logParams.type = 0
        logParams.page = 1
        logParams.departType = 0
        logParams.department = ""
        logParams.time = ""
        logParams.start = DateUtils.getDay(0)
        logParams.end = DateUtils.getDay(0)
        logParams.typename = ""
        logParams.personname = ""
        logParams.emptypic = R.drawable.empty_all
        logParams.emptystr = R.string.emptytlog

        mv_type.close("")
        mv_person.close("")
        mv_time.close("")

    }


    fun sendComment(msg: String, position: Int) {
        val params = hashMapOf<String, Any>()
        // The comment is keyed to the clicked row's report_id, and type 1 is sent with it.
        params.put("report_id", adapter.getItem(position)!!.report_id!!)
        params.put("type", 1)
        params.put("content", msg)
        NetUtils.getReportApi(false)
            .addComment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<*>>(instance, true) {
                // On success the popup closes and the row's detail screen opens without a request
                // code, so no result comes back here.
                override fun onSuccess(response: Common<*>) {
                    toast("评论成功")
                    commentPop.dismiss()
                    startActivity(
                        Intent(instance, LogDetailActivity::class.java)
                            .putExtra("bean", adapter.getItem(position))
                            .putExtra("position", position)
                            .putExtra("category", logParams.style!!)
                    )
                }
            })

    }

    override fun getContentView(): Int {
        return R.layout.activity_log_listnew
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs only when the new intent carries a non-empty "from" extra.
        if (!TextUtils.isEmpty(intent?.getStringExtra("from"))) {
            //如果只有一个权限，则不切换tab
            if (titles!!.size != 1) {
                // Selecting the second tab is posted 100 ms later. Its onTabSelected then resets
                // all filters and pushes the params again after the push below.
                tb.postDelayed(object : Runnable {
                    override fun run() {
                        tb.getTabAt(1)?.select()
                    }

                }, 100)

                logParams.page = 1
                // Forces own-log mode (style 1) with page 1 right away, before the delayed tab
                // selection runs.
                logParams!!.style = 1
                model.params.value = logParams
            }
        }
    }
}
