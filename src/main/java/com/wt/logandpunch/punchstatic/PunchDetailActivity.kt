/*
 * Shows one salesman's punch records in a paged list, filtered by a date choice and a punch
 * status. initView reads the salesman, date, time label and status from the intent, fills the
 * header, then builds the popups, the select bar and the list in that order, since the select
 * bar's click handler shows popups that initPop creates. Each filter confirm, pull-to-refresh or
 * load-more updates the shared page, searchDate and searchStatus fields and calls initData.
 * initData sends those fields to PunchViewModel and either replaces or appends the adapter's rows
 * depending on page.
 */
package com.wt.logandpunch.punchstatic

import android.text.TextUtils
import android.util.Log
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.GridSelectPop
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.SelectTimePop
import com.wt.logandpunch.model_log.R
import com.wt.logandpunch.model_log.entity.LowerCount
import com.wt.logandpunch.model_log.entity.PunchDetailBean
import com.wt.model_log.adapter.PunchDetailAdapter
import kotlinx.android.synthetic.main.activity_punch_detail.*
import razerdp.basepopup.BasePopupWindow

class PunchDetailActivity : BasActivity() {
    lateinit var gridSelectPop: GridSelectPop
    lateinit var timePop: SelectTimePop
    var searchDate: String? = null
    /**
     * Label shown in slot 0 of the select bar; it is kept apart from searchDate, which is what the
     * request sends.
     */
    var time: String = ""
    /**
     * Status id sent as a filter; null means no status value is set in the request.
     */
    var searchStatus: String? = null
    var searchStatusname: String = ""
    /**
     * One-based page; every filter change and refresh resets it to 1 before loading.
     */
    var page = 1
    /**
     * Page size, also used in initData as the threshold for detecting the last page.
     */
    var limit = 20
    private var salesman: LowerCount? = null
    var vm = PunchViewModel()
    lateinit var mAdapter: PunchDetailAdapter
    var selectUtils=SelectUtils()


    override fun initLayout(): Int = R.layout.activity_punch_detail

    override fun initView() {
        initToolBar("考勤详情")
        MyUtils.setSwipeRe(srl)

        salesman = intent.getParcelableExtra("data")
        searchDate = intent.getStringExtra("searchDate")
        // A missing "time" extra becomes "", so the label and the TextUtils.equals preselection
        // checks still get a non-null string.
        time = intent.getStringExtra("time")?:""
        searchStatus = intent.getStringExtra("searchStatus")

        Log.e("aaaa", "initView(PunchDetailActivity.kt:48)-->>" + salesman+"=="+searchDate+"=="+time)

        GlideUtils.loadCircleImageViewHead(this@PunchDetailActivity, "http://img.example/" + salesman?.head_pic, iv_punchdetail_head)
        tv_punchdetail_name.text = salesman?.cust_name
        tv_punchdetail_department.text = salesman?.department

        initPop()
        initSelect()
        initRv()
    }

    private fun initPop() {
        timePop = SelectTimePop(this@PunchDetailActivity, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t1: BaseSelectBean?) {
                // searchDate always comes from the popup's times, while the label depends on the
                // chosen id: "0" and "1" use fixed labels, "-1" shows the date string itself.
                searchDate = timePop.times
                when (t1?.id) {
                    "0" -> time = "本周"
                    "1" -> time = "本月"
                    "-1" -> time = searchDate!!
                }
                Log.e("aaaa", "onConfirm(PunchStaticActivity.kt:94)-->>" + time)
                page = 1
                initData()
            }
        })
        val index = ArrayList<BaseSelectBean>()
        // Preselects whichever entry's label matches the time passed in through the intent.
        index.add(BaseSelectBean("本周", "0", TextUtils.equals("本周", time)))
        index.add(BaseSelectBean("本月", "1", TextUtils.equals("本月", time)))
        timePop.setData(index)

        timePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                Log.e("aaaa", "onDismiss(PunchStaticActivity.kt:109)-->>" + time)
                // The title is refreshed on dismiss rather than on confirm, so slot 0 shows the
                // current time label however the popup closes.
                selectUtils.setSelectTitle(0,time)
            }
        })

        gridSelectPop = GridSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t: BaseSelectBean?) {
                // An empty id, as on the "全部" entry, is turned into null.
                searchStatus = if (TextUtils.isEmpty(t?.id) || t == null) null else t.id
                searchStatusname = t?.title.toString()
                page = 1
                initData()
            }
        })
        val selection = ArrayList<BaseSelectBean>()
        // Preselection compares against the status from the intent; these ids are the same codes
        // that initSelect maps back to labels.
        selection.add(BaseSelectBean("全部", "", searchStatus == ""))
        selection.add(BaseSelectBean("正常", "1", searchStatus == "1"))
        selection.add(BaseSelectBean("未打卡", "0", searchStatus == "0"))
        selection.add(BaseSelectBean("旷工", "4", searchStatus == "4"))
        selection.add(BaseSelectBean("早退", "3", searchStatus == "3"))
        selection.add(BaseSelectBean("迟到", "2", searchStatus == "2"))
        selection.add(BaseSelectBean("外勤", "5", searchStatus == "5"))
        gridSelectPop.setData(selection)
        gridSelectPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(1,searchStatusname)
            }
        })
    }

    private fun initSelect() {
        val menu=ArrayList<String>()
        menu.add("时间")
        menu.add("打卡状态")
        selectUtils.initSelet(context,menu, object : SelectUtils.SelectClick{
            override fun click(name: String) {
                when(name){
                    "时间"->timePop.showPopupWindow(ll_select)
                    "打卡状态"->gridSelectPop.showPopupWindow(ll_select)
                }
            }
        },ll_select)

        // Slot 0 holds the time label and slot 1 the status label; a null or unlisted status
        // leaves slot 1 as initSelet set it.
        selectUtils.setSelectTitle(0,time)
        when(searchStatus){
            ""-> selectUtils.setSelectTitle(1,"")
            "1"-> selectUtils.setSelectTitle(1,"正常")
            "2"-> selectUtils.setSelectTitle(1,"迟到")
            "3"-> selectUtils.setSelectTitle(1,"早退")
            "4"-> selectUtils.setSelectTitle(1,"旷工")
            "5"-> selectUtils.setSelectTitle(1,"外勤")
            "0"->selectUtils.setSelectTitle(1,"未打卡")
        }
    }

    private fun initRv() {
        mAdapter = PunchDetailAdapter()
        rv_punchdetail.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            initData()
        }
        mAdapter.setOnLoadMoreListener({
            // Load-more waits 1000 ms, then advances page and requests the next page.
            rv_punchdetail.postDelayed({
                page++
                initData()
            }, 1000)
        }, rv_punchdetail)
    }

    override fun initData() {
        val request = HashMap<String, Any?>()
        request.put("searchDate", searchDate)
        request.put("page", page)
        request.put("limit", limit)
        request.put("salesman", salesman?.customer_id)
        request.put("searchStatus", searchStatus)
        vm.getPunchDetail(request as HashMap<String, Any>).observe(this, LoadingObserver<PunchDetailBean>(this, true) {
            // The refresh spinner is cleared first, on every response.
            srl.isRefreshing = false
            //返回数据的容错
            if (page == 1 && it.result != null && it.result?.size == 0) {//第一页并且数据为空
                // An empty first page clears the list, shows the no-content view and stops
                // load-more; a null result skips this branch and falls through to setNewData.
                mAdapter.setNewData(null)
                mAdapter.emptyView = NoContentView.view(context, R.drawable.nc1, R.string.nopunch)
                mAdapter.loadMoreEnd()
                return@LoadingObserver
            }
            //第一页做特殊处理
            if (page == 1) {
                mAdapter.setNewData(it.result)
                // On the first page, load-more is turned off when the rows do not fill the list.
                mAdapter.disableLoadMoreIfNotFullPage(rv_punchdetail)
                mAdapter.loadMoreComplete()
            } else {
                // With limit 20, a later page returning 13 rows calls loadMoreEnd, while 20 rows
                // calls loadMoreComplete so another page can be requested; a null result counts as
                // 0 and also ends loading.
                if ((it.result?.size ?: 0) < limit) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
                it.result?.let { list -> mAdapter.addData(list) }
            }
        })


    }
}
