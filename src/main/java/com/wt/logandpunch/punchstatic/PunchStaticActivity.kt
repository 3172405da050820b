/*
 * Shows an attendance statistics screen: four summary counts (missing punches, absences, early
 * leaves, late arrivals) above a paged list of per-person rows. Two popups set the filters, a time
 * range and a department or person, and store them in the searchDate, department and salesman
 * fields. Any filter change or pull-to-refresh sets page back to 1 and calls getData, which sends
 * those fields with page and limit through the view model. getData needs vm, created in initView,
 * and mAdapter, created in initData. Scrolling to the end raises page, and tapping a row's cells
 * opens PunchDetailActivity with that row.
 */
package com.wt.logandpunch.punchstatic

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.utils.ifNull
import com.wt.base_library.utils.setSwipeRe
import com.wt.base_library.view.DepartmentPersonPop
import com.wt.base_library.view.SelectTimePop
import com.wt.logandpunch.model_log.R
import com.wt.model_log.adapter.PunchStaticAdapter
import kotlinx.android.synthetic.main.activity_punch_static.*
import razerdp.basepopup.BasePopupWindow

@Route(path = "/model_log/PunchStaticActivity")
class PunchStaticActivity : BasActivity() {


    /**
     * Labels of the filter tabs; indexOf on these labels locates a tab whose title must change, so
     * they must match the strings used in initSelect's click branches.
     */
    var selectlist: MutableList<String> = mutableListOf()
    lateinit var departmentPersonPop: DepartmentPersonPop
    lateinit var timePop: SelectTimePop
    lateinit var vm: PunchViewModel
    lateinit var mAdapter: PunchStaticAdapter
    override fun initLayout(): Int {
        return R.layout.activity_punch_static
    }

    override fun initView() {
        initToolBar("考勤统计")
        vm = PunchViewModel()
        srl.setSwipeRe()
        initPop()
        initSelect()
    }

    /**
     * Every request carries all five fields; a cleared department or salesman is still put into
     * the map with a null value.
     */
    fun getData() {
        var map = HashMap<String, Any?>()
        map["searchDate"] = searchDate
        map["department"] = department
        map["salesman"] = salesman
        map["page"] = page
        map["limit"] = limit
        vm.getPunchStatic(map as HashMap<String, Any>).observe(this,
            LoadingObserver(this, true) {
                srl.isRefreshing = false;
                // The summary counts come with every response, later pages included, and any
                // missing count is shown as "0".
                it.result?.totalCount?.let {
                    tv_nopunch_count.text = it.lack_num?.toString().ifNull("0")
                    tv_nowork_count.text = it.absenteeism_num?.toString().ifNull("0")
                    tv_earlyleave_count.text = it.leave_num?.toString().ifNull("0")
                    tv_belate_count.text = it.late_num?.toString().ifNull("0")
                }
                it.result?.lowerCount?.let { data ->
                    if (page == 1) {
                        if (data.size == 0) {
                            ll_empty.visibility = View.VISIBLE
                            ll_data.visibility = View.GONE
                            // An empty first page shows the empty view and stops further loading,
                            // so no second page is requested.
                            mAdapter.loadMoreEnd()
                            return@LoadingObserver
                        } else {
                            ll_empty.visibility = View.GONE
                            ll_data.visibility = View.VISIBLE
                            mAdapter.setNewData(data)
                            // If the first page does not fill the screen, load-more is turned off
                            // so the listener does not fire at once.
                            mAdapter.disableLoadMoreIfNotFullPage(rv_punchstatic)
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // A page shorter than limit is treated as the last one. For example, with
                        // limit 20, seven rows on page 3 end loading and are then appended. A full
                        // page of exactly 20 allows one more request, and if that returns no rows,
                        // 0 < 20 ends loading.
                        if (data.size < limit) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                        mAdapter.addData(data)
                    }
                }
            }
        )
    }

    private fun initPop() {
        timePop = SelectTimePop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t: BaseSelectBean?) {
                // The popup's selected range is copied on every confirm, whichever option was
                // picked.
                searchDate = timePop.times
                // The id picks the tab title. "0" and "1" use the fixed labels, "-1" uses the
                // range string itself, and any other id leaves time unchanged.
                when (t?.id) {
                    "0" ->
                        time = "本周"
                    "1" ->
                        time = "本月"
                    // custom range: the chosen dates become the title
                    "-1" -> time = searchDate!!
                }
                Log.e("aaaa", "onConfirm(PunchStaticActivity.kt:94)-->>" + time);
                page = 1
                getData()

            }
        });
        var list = mutableListOf<BaseSelectBean>();
        list.add(BaseSelectBean("本周", "0", true))
        list.add(BaseSelectBean("本月", "1", false))
        timePop.setData(list);
        // Matches the defaults, where time starts as "本周" and the first option is preselected. The
        // initial range runs from the start of the week to today's date, joined by " - ".
        searchDate = DateUtils.getTimeOfWeekStart() + " - " + DateUtils.getDay(0)
        timePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                Log.e("aaaa", "onDismiss(PunchStaticActivity.kt:109)-->>" + time);
                // The title is refreshed only when the popup closes, using whatever time the last
                // confirm left.
                selectUtils.setSelectTitle(selectlist.indexOf("时间"), time)

            }
        })

        departmentPersonPop = DepartmentPersonPop(this, object : DepartmentPersonPop.SelectListener {
            override fun select(depperson__id: Int, name: String, type: Int) {
                // Type 0 clears both filters, type 1 filters by department and type 2 by person,
                // so at most one of department and salesman is set. Any other type keeps the old
                // filters but still reloads.
                when (type) {
                    0 -> {
                        department = null
                        salesman = null
                        personname = ""
                    }
                    1 -> {
                        department = depperson__id.toString()
                        salesman = null
                        personname = name
                    }
                    2 -> {
                        department = null
                        salesman = depperson__id.toString()
                        personname = name
                    }
                }
                page = 1
                getData()
            }
        })
        departmentPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // personname is null until a first selection and "" after type 0, so the tab title
                // may be set to either.
                selectUtils.setSelectTitle(selectlist.indexOf("部门/员工"), personname)

            }
        })


    }

    /**
     * The filter state here is read by getData and by the row click handler, and written by the
     * two popups.
     */
    var selectUtils = SelectUtils()
    var personname: String? = null
    var salesman: String? = null
    var searchDate: String? = null
    var department: String? = null


    private fun initSelect() {
        selectlist.add("时间")
        selectlist.add("部门/员工")
        // Clicks are dispatched by label text, and each popup opens anchored to ll_select.
        selectUtils.initSelet(context, selectlist, object : SelectUtils.SelectClick {
            override fun click(string: String) {
                Log.e("aaaa", "click(PunchStaticActivity.kt:150)-->>+点击" + string);
                when (string) {
                    "时间" ->
                        timePop.showPopupWindow(ll_select)
                    "部门/员工" -> {
                        Log.e("aaaa", "click(PunchStaticActivity.kt:150)-->>+点击");
                        departmentPersonPop.showPopupWindow(ll_select)
                    }
                }
            }

        }, ll_select)
        // Sets the time tab's initial title from time's default, since no popup has been confirmed
        // yet.
        selectUtils.setSelectTitle(selectlist.indexOf("时间"), time)
    }


    override fun initData() {
        mAdapter = PunchStaticAdapter()
        rv_punchstatic.adapter = mAdapter
        // Refresh reloads from page 1; getData turns the spinner off when the response arrives.
        srl.setOnRefreshListener {
            page = 1;
            getData()
        }
        // page is raised only inside the delayed runnable, 100 ms after load-more fires, and
        // getData then asks for the next page with the current filters.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            rv_punchstatic.postDelayed(Runnable {
                page++
                getData()
            }, 100)

        }, rv_punchstatic)
        // Each tapped cell opens the detail screen for the row at position, passing the current
        // title and range. A status code is added per cell: normal 1, missing punch 0, late 2,
        // early leave 3, absence 4, out 5. The detail text cell sends no status.
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                Log.e("aaaa", "initData(PunchStaticActivity.kt:179)-->>" + searchDate);
                when (view.id) {
                    R.id.tv_punchstatic_detail ->
                        startActivity(Intent(this@PunchStaticActivity, PunchDetailActivity::class.java).putExtra("data", mAdapter.data[position])
                            .putExtra("time", time)
                            .putExtra("searchDate", searchDate)
                        )
                    R.id.ll_normal ->
                        startActivity(Intent(this@PunchStaticActivity, PunchDetailActivity::class.java).putExtra("data", mAdapter.data[position])
                            .putExtra("time", time)
                            .putExtra("searchDate", searchDate)
                            .putExtra("searchStatus", "1")
                        )
                    R.id.ll_nopunch ->
                        startActivity(Intent(this@PunchStaticActivity, PunchDetailActivity::class.java).putExtra("data", mAdapter.data[position])
                            .putExtra("time", time)
                            .putExtra("searchDate", searchDate)
                            .putExtra("searchStatus", "0")
                        )
                    R.id.ll_nowork ->
                        startActivity(Intent(this@PunchStaticActivity, PunchDetailActivity::class.java).putExtra("data", mAdapter.data[position])
                            .putExtra("time", time)
                            .putExtra("searchDate", searchDate)
                            .putExtra("searchStatus", "4")
                        )
                    R.id.ll_earlyleave ->
                        startActivity(Intent(this@PunchStaticActivity, PunchDetailActivity::class.java).putExtra("data", mAdapter.data[position])
                            .putExtra("time", time)
                            .putExtra("searchDate", searchDate)
                            .putExtra("searchStatus", "3")
                        )
                    R.id.ll_late ->
                        startActivity(Intent(this@PunchStaticActivity, PunchDetailActivity::class.java).putExtra("data", mAdapter.data[position])
                            .putExtra("time", time)
                            .putExtra("searchDate", searchDate)
                            .putExtra("searchStatus", "2")
                        )
                    R.id.ll_out ->
                        startActivity(Intent(this@PunchStaticActivity, PunchDetailActivity::class.java).putExtra("data", mAdapter.data[position])
                            .putExtra("time", time)
                            .putExtra("searchDate", searchDate)
                            .putExtra("searchStatus", "5")
                        )
                }

            }


        })
        getData()
    }


    /**
     * page is 1-based, and limit is the page size used both in the request and in the last-page
     * check; time holds the time tab's title.
     */
    var page = 1
    var time = "本周"
    var limit = 20
}
