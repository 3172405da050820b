/*
 * Shows a paged, filterable list of work logs, with tabs that depend on the user's permissions and
 * filters for log type, person or department, and date range. Every tab, filter, refresh and
 * paging handler edits the single shared logParams object and then pushes it into model.params.
 * The logList observer renders each result as a first page, a further page or an empty state.
 * Comments are posted through the separate vm instance, and tapping an item opens
 * LogDetailActivity; returning from it reloads page 1.
 */
package com.wt.logandpunch.model_log.ui.log

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.StatisPersonBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.base_library.view.DepartmentPersonPop
import com.wt.base_library.view.MenuView
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.logandpunch.model_log.R
import com.wt.logandpunch.model_log.adapter.LogAdapter
import com.sq.erp.beans.LogListParams
import com.wt.logandpunch.model_log.entity.ReportBean
import com.wt.logandpunch.model_log.ui.log.viewmodel.LogViewModel
import com.wt.logandpunch.model_log.views.CommentPop
import razerdp.basepopup.BasePopupWindow

/**
 * Registered with ARouter under this path so other modules can open the screen by path.
 */
@Route(path = "/model_log/LogsListActivity")
class LogsListActivity :BasActivity() {
    /**
     * Lets the anonymous listeners below pass the activity without a qualified this.
     */
    val instance by lazy { this }
    /**
     * One mutable filter object for the whole screen; handlers change its fields in place and push
     * the same instance again, so the filters persist across requests.
     */
    var logParams = LogListParams()
    /**
     * Assigned in initView before any of the init helpers run, since they all call through it.
     */
    lateinit var model: LogViewModel
    lateinit var dialog: PickerDateDialog
    lateinit var departmentPersonPop: DepartmentPersonPop
    lateinit var selectPop: BaseSelectPop
    /**
     * Reassigned on every comment tap; sendComment dismisses whichever instance is current.
     */
    lateinit var commentPop: CommentPop
    /**
     * Each entry's index becomes its select id, which is parsed into logParams.type; for example
     * "周报" at index 2 gives type 2.
     */
    var mlist: List<String> = listOf("全部", "日报", "周报", "月报")
    var personlist: MutableList<String> = mutableListOf()
    /**
     * Filled by the person-list observer with a synthetic "全部" entry at index 0; used only by the
     * subordinate-log (style 2) picker.
     */
    var personbeanlist: MutableList<StatisPersonBean.ResultBean> = mutableListOf()
    var adapter = LogAdapter(this)
    /**
     * Used only by sendComment; it is constructed directly rather than taken from
     * ViewModelProviders like model.
     */
    var vm = LogViewModel()
    override fun initLayout(): Int {

        return R.layout.model_activity_log_listnew
    }

    /**
     * Tab titles in the order initTab added them, so indexOf on this list gives the tab position
     * used by onNewIntent.
     */
    var titles = mutableListOf<String>()

    /**
     * Order matters: model must exist first, initTab adds the tabs whose first title initViewModel
     * reads, and initSelect sets the default date range before the first params push.
     */
    override fun initView() {
        initToolBar("日志", "+写日志", object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@LogsListActivity, AddLogActivity::class.java))
            }
        })
        model = ViewModelProviders.of(this).get(LogViewModel::class.java)
        MyUtils.setSwipeRe(findViewById(R.id.srl))
        initTab()
        initSelect()
        initRecylerview()
        initViewModel()
    }

    private fun initViewModel() {
        // Replaces personbeanlist with the server list, then prepends an entry with customer_id 0
        // so the style 2 picker offers "全部" as id "0".
        model!!.getPersonlist().observe(this, LoadingObserver<StatisPersonBean>(this, false) {
            personbeanlist = it.result
            personlist.clear()
            var resultBean = StatisPersonBean.ResultBean()
            resultBean.cust_name = "全部"
            resultBean.customer_id = 0
            personbeanlist.add(0, resultBean)
            for (m in personbeanlist) {
                personlist.add(m.cust_name)
            }

        })
        // The second LoadingObserver argument is evaluated once, when this observer is created,
        // from the refresh and load-more state at that moment.
        model.logList.observe(
            this,
            LoadingObserver<ReportBean>(
                this@LogsListActivity,
                !(findViewById<SwipeRefreshLayout>(R.id.srl)).isRefreshing && !adapter.isLoading
            ) {


                // Runs only when the result carries a non-null list; it also stops the
                // pull-to-refresh spinner.
                it.result?.list?.let {
                    findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                    // An empty first page clears the rows and shows the placeholder chosen by
                    // setempty or closeSelect, then marks that no more pages exist.
                    if (logParams.page == 1 && it.size == 0) {
                        adapter.setNewData(null)
                        adapter.setEmptyView(NoContentView.view(instance,logParams.emptypic,logParams.emptystr))
                        adapter.loadMoreEnd()

                    } else {
                        // A non-empty first page replaces the data and scrolls to the top;
                        // load-more is turned off when the rows don't fill the screen.
                        if (logParams.page == 1) {
                            adapter.setNewData(it)
                            findViewById<RecyclerView>(R.id.rcv_log).layoutManager?.scrollToPosition(0)
                            adapter.disableLoadMoreIfNotFullPage(findViewById(R.id.rcv_log))
                            adapter.loadMoreComplete()
                        } else {
                            // An empty later page ends paging; a non-empty one is appended and
                            // re-arms load-more.
                            if (it.size == 0) {
                                adapter.loadMoreEnd()
                            } else {
                                adapter.addData(it)
                                adapter.loadMoreComplete()
                            }

                        }

                    }
                }


            })
        // Sets the starting style and adapter category from the first tab's text, using the same
        // mapping as onTabSelected. If only "全部" is permitted, initTab first sets style 1 and
        // category 0, and this step changes them to style 0 and category 1.
        val script: CharSequence? = findViewById<TabLayout>(R.id.tb).getTabAt(0)?.text
        if (script == "全部") {
            logParams?.style = 0
            adapter!!.setCategory(1)
        } else if (script == "我的日志") {
            findViewById<MenuView>(R.id.mv_person).visibility = View.GONE
            logParams?.style = 1
            adapter!!.setCategory(0)
        } else if (script == "下级日志") {
            logParams?.style = 2
            adapter!!.setCategory(1)

        } else if (script == "@我的") {
            logParams?.style = 3
            adapter!!.setCategory(1)

        }
        // The first push of logParams into model.params; every later handler ends with the same
        // call.
        model!!.params.setValue(logParams)


    }

    private fun initRecylerview() {
        findViewById<RecyclerView>(R.id.rcv_log).layoutManager = LinearLayoutManager(this)
        adapter!!.setOnLoadMoreListener({
            // The page number goes up at the load-more callback. The next page is requested with
            // the current filters 1000 ms later, and only if no reset has changed the page meanwhile.
            val nextPage = ++logParams.page
            findViewById<RecyclerView>(R.id.rcv_log).postDelayed(Runnable {
                // With page 1, a load-more makes nextPage 2; if a refresh sets page back to 1
                // within the second, 1 != 2 and this stale request is skipped.
                if (logParams.page == nextPage) {
                    model!!.params.setValue(logParams)
                }
            }, 1000)

        }, findViewById<RecyclerView>(R.id.rcv_log))
        findViewById<RecyclerView>(R.id.rcv_log).adapter = adapter
        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            // Refresh only resets the page and keeps all current filters, unlike a tab change,
            // which goes through closeSelect.
            override fun onRefresh() {
                logParams.page = 1
                model!!.params.setValue(logParams)

            }
        })
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                when (view.id) {
                    R.id.tv_detail -> {
                        // The cast assumes every adapter item is a ListBean; the position is
                        // passed along with the adapter's current category.
                        var bean = adapter.getItem(i) as ReportBean.ResultBean.ListBean
                        // Request code 1000; onActivityResult reloads page 1 for any returning
                        // result, whatever the code.
                        startActivityForResult(
                            Intent(this@LogsListActivity, LogDetailActivity::class.java)
                                .putExtra("bean", bean)
                                .putExtra("position", i).putExtra(
                                    "category",
                                    this@LogsListActivity.adapter.category
                                ), 1000
                        )
                    }
                    R.id.tv_comment -> {
                        // The popup is kept in a field so sendComment can dismiss it on success;
                        // the !! requires the popup to deliver non-null text.
                        commentPop = CommentPop(instance, object : CommentPop.OnConfirm {
                            override fun sendRecommend(t: String?) {
                                sendComment(t!!, i)
                            }

                        })
                        commentPop.showPopupWindow()
                    }


                }
            }

        })
        // Opens the same detail screen as the tv_detail child click.
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                var bean = adapter.getItem(i) as ReportBean.ResultBean.ListBean
                startActivityForResult(
                    Intent(this@LogsListActivity, LogDetailActivity::class.java)
                        .putExtra("bean", bean)
                        .putExtra("position", i).putExtra(
                            "category",
                            this@LogsListActivity.adapter.category
                        ), 1000
                )

            }
        })


    }

    private fun initSelect() {
        findViewById<MenuView>(R.id.mv_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new picker is built on every tap, so its confirm listener always writes into
                // the current logParams.
                selectPop = BaseSelectPop(this@LogsListActivity, object :
                    OnConfirmListener<BaseSelectBean> {
                    override fun onConfirm(t: BaseSelectBean) {
                        // t.id is the mlist index string from the setData call below, so toInt
                        // cannot meet a non-numeric id.
                        logParams?.type = t.id.toInt()
                        logParams?.typename = t.title
                        logParams.page = 1
                        // Switches the empty placeholder to the filtered-search variant before
                        // re-querying.
                        setempty()
                        model!!.params.setValue(logParams)
                        selectPop.dismiss()


                    }
                })

                // Opens this menu and closes the other two, keeping their current text.
                findViewById<MenuView>(R.id.mv_type).open()
                findViewById<MenuView>(R.id.mv_person).close(findViewById<MenuView>(R.id.mv_person).text.toString())
                findViewById<MenuView>(R.id.mv_time).close(findViewById<MenuView>(R.id.mv_time).text.toString())
                selectPop.setData(mlist.map { BaseSelectBean(it, mlist.indexOf(it).toString(), false) } as MutableList<BaseSelectBean>,false)
                selectPop.showSearch(false)
                // The current choice is marked by matching the select id against logParams.type.
                selectPop.setCurrent(BaseSelectBean("", logParams!!.type.toString(), true))
                selectPop.showPopupWindow(findViewById(R.id.ll_bar))
                // On dismiss the menu shows typename, which closeSelect resets to an empty string.
                selectPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        findViewById<MenuView>(R.id.mv_type).close(logParams.typename)

                    }

                })


            }

        })
        findViewById<MenuView>(R.id.mv_person).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<MenuView>(R.id.mv_person).open()
                findViewById<MenuView>(R.id.mv_type).close(findViewById<MenuView>(R.id.mv_type).text.toString())
                findViewById<MenuView>(R.id.mv_time).close(findViewById<MenuView>(R.id.mv_time).text.toString())
                departmentPersonPop?.departmentSelectView!!.newDepart()
                // Style 2 (subordinate logs) picks from the flat person list; the other styles use
                // the department/person popup.
                if (logParams!!.style == 2) {
                    selectPop = BaseSelectPop(this@LogsListActivity, object :
                        OnConfirmListener<BaseSelectBean> {
                        override fun onConfirm(t: BaseSelectBean) {
                            // Stores the chosen customer_id as the department, so the prepended
                            // "全部" entry gives department "0".
                            logParams?.departType = 0
                            logParams?.department = t.id
                            logParams?.personname = t.title
                            setempty()
                            logParams.page = 1

                            model!!.params.setValue(logParams)
                            selectPop.dismiss()


                        }
                    })
                    selectPop.setData(
                        personbeanlist.map {
                            BaseSelectBean(
                                it.cust_name,
                                it.customer_id.toString(),
                                false
                            )
                        } as MutableList<BaseSelectBean>,false)
                    selectPop.showSearch(false)
                    // The current choice is matched by id against logParams.department.
                    selectPop.setCurrent(BaseSelectBean("", logParams!!.department, true))
                    selectPop.showPopupWindow(findViewById(R.id.ll_bar))
                    selectPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                        override fun onDismiss() {
                            findViewById<MenuView>(R.id.mv_person).close(logParams.personname)

                        }

                    })
                } else {
                    departmentPersonPop?.showPopupWindow(findViewById(R.id.ll_bar))
                }

            }

        })
        // Both ends of the range start at DateUtils.getDay(0), the same value closeSelect
        // restores.
        logParams.start = DateUtils.getDay(0)
        logParams.end = DateUtils.getDay(0)
        // Built once with the initial range; each pick stores both ends, sets time to the two
        // strings joined by " - ", and shows that text on the time menu.
        dialog = PickerDateDialog(instance, object : OnPickerRangeListener {
            override fun onPicker(startStr: String, endStr: String) {
                logParams?.start = startStr
                logParams?.end = endStr
                logParams?.time = "$startStr - $endStr"
                setempty()
                logParams.page = 1

                model!!.params.setValue(logParams)
                findViewById<MenuView>(R.id.mv_time).close("$startStr - $endStr")

            }

        }, logParams!!.start, logParams!!.end)
        findViewById<MenuView>(R.id.mv_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Re-syncs the dialog with the current range, which a tab change may have reset
                // through closeSelect.
                dialog?.setCurrDate1(logParams!!.start, logParams!!.end)
                dialog?.show()
            }

        })
        // Created after the person click listener above, which only reads it at click time.
        departmentPersonPop = DepartmentPersonPop(
            this@LogsListActivity,
            object : DepartmentPersonPop.SelectListener {
                override fun select(selectid: Int, name: String, departtype: Int) {
                    // Type 0 clears the department and shows the "员工" label; types 1 and 2 store
                    // the chosen id and name.
                    logParams?.departType = departtype
                    when (departtype) {
                        0 -> {
                            if (logParams?.style == 1) {
                                logParams?.department = ""
                                logParams?.personname = "员工"
                            } else {
                                logParams?.department = ""
                                logParams?.personname = "员工"
                            }

                        }
                        1 -> {
                            logParams?.department = selectid.toString()
                            logParams?.personname = name

                        }
                        2 -> {
                            logParams?.department = selectid.toString()
                            logParams?.personname = name

                        }
                    }
                    // The menu text is set directly, and the dismiss listener below closes the
                    // menu with the same personname.
                    findViewById<MenuView>(R.id.mv_person).setText(logParams?.personname)
                    setempty()
                    logParams.page = 1
                    model!!.params.setValue(logParams)


                }

            })
        departmentPersonPop?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                findViewById<MenuView>(R.id.mv_person).close(logParams.personname)

            }

        })


    }

    /**
     * Each permission adds one tab, in a fixed order, so the tab count ranges from zero to four.
     */
    private fun initTab() {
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

        titles.map {
            findViewById<TabLayout>(R.id.tb).addTab(findViewById<TabLayout>(R.id.tb).newTab().setText(it))
        }
        // With a single tab the tab bar is hidden and the screen starts as "我的日志" (style 1,
        // category 0), which initViewModel may then override from that tab's text.
        if (titles.size == 1) {
            logParams?.style = 1
            findViewById<TabLayout>(R.id.tb).visibility = View.GONE
            adapter!!.setCategory(0)
        } else {
            adapter!!.setCategory(1)
        }


        // Registered after the tabs are added, so the automatic selection of the first tab does
        // not reach this listener or issue a request.
        findViewById<TabLayout>(R.id.tb).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab switch first clears all filters and restores the default empty
                // placeholder.
                closeSelect()
                // "全部" maps to style 0 and "@我的" to style 3; both show the person menu with the
                // default label and use category 1.
                if (tab.text == "全部" || tab.text == "@我的") {
                    findViewById<MenuView>(R.id.mv_person).setOriginText("员工")
                    findViewById<MenuView>(R.id.mv_person).visibility = View.VISIBLE
                    adapter!!.setCategory(1)
                    if (tab.text == "全部") {
                        logParams?.style = 0
                    } else {
                        logParams?.style = 3
                    }


                } else if (tab.text == "我的日志") {
                    findViewById<MenuView>(R.id.mv_person).visibility = View.GONE
                    adapter!!.setCategory(0)
                     logParams?.style = 1

                } else if (tab.text == "下级日志") {

                    findViewById<MenuView>(R.id.mv_person).setOriginText("员工")
                    findViewById<MenuView>(R.id.mv_person).visibility = View.VISIBLE
                    adapter!!.setCategory(1)
                    logParams?.style = 2
                }
                // A new tab always restarts at page 1 with the reset filters.
                logParams.page = 1

                model!!.params.setValue(logParams)

            }


        })
    }

    /**
     * Resets every filter field to its default (type 0, department "", today's range from
     * DateUtils.getDay(0)) and restores the unfiltered empty placeholder; the three menus close
     * with blank text.
     */
    private fun closeSelect() {
        logParams.type = 0
        logParams.page = 1
        logParams.departType = 0
        logParams.department = ""
        logParams.time = ""
        logParams?.start = DateUtils.getDay(0)
        logParams?.end = DateUtils.getDay(0)
        logParams?.typename = ""
        logParams?.personname = ""
        logParams.emptypic=R.drawable.empty_all
        logParams.emptystr=R.string.emptytlog


        findViewById<MenuView>(R.id.mv_type).close("")
        findViewById<MenuView>(R.id.mv_person).close("")
        findViewById<MenuView>(R.id.mv_time).close("")
    }

    override fun initData() {


    }

    /**
     * Posts a comment for the log at position and, on success, shows a toast, dismisses the
     * comment popup, and opens that log's detail screen.
     */
    fun sendComment(str: String, position: Int) {
        val map1 = HashMap<String, Any>()
        // The !! requires the position to still hold an item when the comment is sent; type is
        // always 1 here.
        map1["report_id"] = adapter.getItem(position)!!.report_id
        map1["type"] = 1
        map1["content"] = str
        vm.addComment(map1).observe(this, LoadingObserver<Any>(this, true) {
            toast("评论成功")
            commentPop.dismiss()
            val intent = Intent(
                this@LogsListActivity.instance,
                LogDetailActivity::class.java
            )
            intent.putExtra("bean", this.adapter.getItem(position))
                .putExtra("position", position)
                .putExtra("category", this.adapter.category)
            startActivity(intent)


        })


    }

    /**
     * When the incoming intent carries a non-empty "from" extra and there are several tabs, it
     * reloads as style 1 right away and selects "我的日志" 100 ms later.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("aaaa", "onNewIntent(LogsListActivity.kt:407)-->>" + intent)
        if(!TextUtils.isEmpty(intent?.getStringExtra("from"))){
            Log.e("aaaa", "onNewIntent(LogsListActivity.kt:407)-->>" + titles.indexOf("我的日志"))
            if(titles.size != 1){
                findViewById<TabLayout>(R.id.tb).postDelayed(
                    {
                    // If "我的日志" is absent, indexOf gives -1, getTabAt returns null, and nothing is
                    // selected. Otherwise the selection runs onTabSelected, which resets the
                    // filters and pushes params again.
                    findViewById<TabLayout>(R.id.tb).getTabAt(titles.indexOf("我的日志"))?.select()
                }, 100)
                logParams.page=1
                logParams.style = 1
                model!!.params.setValue(logParams)
            }

        }

    }

    /**
     * Switches the empty placeholder to the filtered-search variant; each filter confirm calls it,
     * and closeSelect switches back.
     */
    fun setempty(){
    logParams.emptypic=R.drawable.empty_recordsearch
    logParams.emptystr=R.string.emptytlogselect

}

    /**
     * Every returning result reloads from page 1 with the current filters, whatever the request or
     * result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logParams.page = 1

        model!!.params.setValue(logParams)

    }
}
