/*
 * Shows a paged list of follow-up records with three filter tabs (time, client, type) and a
 * statistics popup. Every filter pick, pull-to-refresh, load-more and resume edits the one shared
 * allFollowParams object, sets its page and posts it to the view model's follow-params holder.
 * List results come back through the getFollowList observer and either replace the list or are
 * appended to it, depending on the page. Those observers are attached only after
 * SysCustomControllerUtil's custom-field request calls back. initRecyclerView and initPop run in
 * onViewCreated before any tab can be clicked. Tapping a row opens FollowUpHistoryActivity for
 * that row's client.
 */
package com.wt.crm.follow.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.base.BaseSelectFragment
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.MenuBean
import com.wt.base_library.bean.StatisDepartBean
import com.wt.base_library.bean.StatisPersonBean
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.crm.R
import com.wt.crm.client.beans.CustomFieldBean
import com.wt.crm.client.beans.FollowBean
import com.wt.crm.follow.adapter.FollowCountAdapter
import com.wt.crm.follow.entity.AllFollowParams
import com.wt.crm.follow.entity.CompanyInfo
import com.wt.crm.follow.modle.MyFollowFragmentModel
import com.wt.crm.follow.ui.FollowUpHistoryActivity
import com.wt.crm.utils.SysCustomControllerUtil
import com.wt.crm.views.SelectPopwin
import com.wt.crm.views.StatisticPoP

class MyFollowFragment : BaseSelectFragment() {
    /**
     * Assigned in onViewCreated; supplies the follow-params holder that every handler posts to,
     * plus the client and follow list LiveData.
     */
    lateinit var allfollowmodel: MyFollowFragmentModel

    /**
     * MenuBean tabs built from titles and handed to initSelet; cleared before rebuilding so a
     * recreated view does not repeat the tabs.
     */
    var mlist: MutableList<MenuBean> = ArrayList()
    /**
     * Client names shown in the client popup; rebuilt from personbeans before the "全部" entry is
     * inserted, so it has one entry fewer than personbeans.
     */
    var personlist: MutableList<String> = ArrayList()
    var personbeans: MutableList<CompanyInfo> = ArrayList()
    /**
     * The picked position becomes followtype as a string, so "全部" gives "0", "QQ" gives "3" and
     * "其他" gives "5".
     */
    var typeList: MutableList<String> =
        mutableListOf<String>("全部", "电话", "拜访", "QQ", "微信", "其他")
    /**
     * Tab labels; the click handler matches these exact strings, and indexOf on them finds which
     * tab to retitle.
     */
    var titles: ArrayList<String> = arrayListOf<String>("跟进时间", "跟进客户", "跟进类型")
    /**
     * Single mutable filter object shared by every handler; each change edits it in place and
     * reposts the same instance.
     */
    var allFollowParams: AllFollowParams = AllFollowParams()
    var adapter: FollowCountAdapter = FollowCountAdapter() // 跟进记录列表
    /**
     * dialog, statisticPoP and selectPop are created in initPop, so any use before initPop runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: PickerDateDialog
    lateinit var statisticPoP: StatisticPoP
    lateinit var selectPop: SelectPopwin
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MyUtils.setSwipeRe(srl)
        allfollowmodel = ViewModelProviders.of(this).get(MyFollowFragmentModel::class.java)
        mlist.clear()
        for (s in titles) {
            var bean: MenuBean = MenuBean()
            bean.isdefalue = false
            bean.title = s
            mlist.add(bean)
        }
        initRecyclerView()
        initPop()
        // One SelectPopwin serves both the client and type tabs, so each branch re-registers its
        // listeners before showing it.
        initSelet(mlist, object : BaseSelectFragment.SelectClick {
            override fun click(string: String) {
                when (string) {
                    "跟进时间" -> {
                        selectTimePop()
                    }
                    "跟进客户" -> {
                        selectPop.setOnSearchListener(object : SelectPopwin.OnSearchListener {
                            override fun onSearchClick(info: CompanyInfo) {
                                // Resetting page to 1 makes the new client filter start from the
                                // first page.
                                allFollowParams.page = 1
                                allFollowParams.clientname = info.company_name
                                allFollowParams.user_sn = info.user_sn
                                allfollowmodel.getFollowParams().setValue(allFollowParams)
                            }
                        })
                        // Restores the tab label when the popup closes: the chosen client name, or
                        // "跟进客户" when none is set.
                        selectPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
                            override fun onDismiss() {
                                setSelectTitle(
                                    titles.indexOf("跟进客户"),
                                    if (!TextUtils.isEmpty(allFollowParams.clientname)) {
                                        allFollowParams.clientname
                                    } else {
                                        "跟进客户"
                                    }
                                )
                            }
                        })
                        // clientname is passed as the current selection, together with the
                        // CompanyInfo list that includes the "全部" entry.
                        selectPop.show(
                            personlist,
                            allFollowParams.clientname,
                            ll_select,
                            personbeans
                        )
                    }
                    "跟进类型" -> {
                        selectPop.setOnItemClickListener(object : SelectPopwin.OnSelectListener {
                            override fun onClick(position: Int, string: String?) {
                                allFollowParams.page = 1
                                // Position is stored as text, e.g. tapping "微信" (index 4) sets
                                // followtype "4" and followtypename "微信".
                                allFollowParams.followtype = "" + position
                                allFollowParams.followtypename = string!!
                                allfollowmodel.getFollowParams().setValue(allFollowParams)
                            }
                        })
                        selectPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
                            override fun onDismiss() {
                                setSelectTitle(
                                    titles.indexOf("跟进类型"),
                                    if (!TextUtils.isEmpty(allFollowParams.followtypename)) {
                                        allFollowParams.followtypename
                                    } else {
                                        "跟进类型"
                                    }
                                )

                            }
                        })
                        selectPop.show(typeList, allFollowParams.followtypename, ll_select)
                    }
                    else -> {
                    }
                }
            }
        })
        // Observers are attached only in this request's callback, so no list results are handled
        // until the field settings load.
        requestSysCustomViewVisibility()
    }

    /**
     * 选择时间pop
     */
    fun selectTimePop() {
        // Uses DateUtils.getDay(-31) and DateUtils.getDay(0) as defaults when no start or end has
        // been picked yet; otherwise it reopens on the last range.
        dialog.setCurrDate1(
            if (TextUtils.isEmpty(allFollowParams.start)) DateUtils.getDay(
                -31
            ) else allFollowParams.start,
            if (TextUtils.isEmpty(allFollowParams.end)) DateUtils.getDay(
                0
            ) else allFollowParams.end
        )
        dialog.show();
    }

    /**
     * 跟进记录列表
     */
    private fun initRecyclerView() {
        rcvselect.setLayoutManager(LinearLayoutManager(context))
        // Each load-more waits 1000 ms, then bumps the page (1 becomes 2, and so on) and reposts
        // the params.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            rcvselect.postDelayed(
                Runnable {
                    allFollowParams.page = allFollowParams.page + 1
                    allfollowmodel.getFollowParams().setValue(allFollowParams)
                }, 1000
            )
        }, rcvselect)
        // Pull-to-refresh goes back to page 1; the list observer then replaces the data and stops
        // the spinner.
        srl.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            allFollowParams.page = 1
            allfollowmodel.getFollowParams().setValue(allFollowParams)
        })
        adapter.setType(0)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Only name, status and user_sn are copied from the follow row into a
                // ClientBean.ResultBean, which is sent as the "info" extra.
                var bean = ClientBean.ResultBean()
                var bean1: FollowBean.ResultBean = adapter.data.get(i) as FollowBean.ResultBean
                bean.setUser_name(bean1.getUser_name())
                bean.setUser_status(bean1.getUser_status())
                bean.setUser_sn(bean1.getUser_sn())
                startActivity(
                    Intent(
                        context,
                        FollowUpHistoryActivity::class.java
                    ).putExtra("info", bean as Parcelable)
                )
            }
        })
        rcvselect.setAdapter(adapter)
    }

    /**
     * 查询配置类型
     */
    private fun requestSysCustomViewVisibility() {
        SysCustomControllerUtil.requestSysCustomField(object : SysCustomControllerUtil.OnRequestCallbackListener {
            override fun onRequestCallback(list: List<CustomFieldBean>) {
                initViewModel()
            }
        })
    }

    private fun initViewModel() {
        // Called back after the field settings load; a view gone by then has no owner to observe for.
        if (view == null) return
        // Rebuilds personbeans from the result, copies their names into personlist, then inserts
        // "全部" with an empty user_sn at index 0 of personbeans only.
        allfollowmodel.getCustList().observe(viewLifecycleOwner, LiveDataObserver(context!!
            , onSuccess = {
                personbeans.clear()
                for (bean1 in it.result) {
                    personbeans.add(CompanyInfo(bean1.getUser_name(), 0, bean1.getUser_sn()))
                }
                personlist.clear()
                personbeans.map { cpy ->
                    personlist.add(cpy.company_name)
                }
                personbeans.add(0, CompanyInfo("全部", 0, ""))
            })
        )

        // Stops the refresh spinner first, whichever branch follows.
        allfollowmodel.getFollowList().observe(viewLifecycleOwner, LiveDataObserver(context!!,
            onSuccess = {
                srl.setRefreshing(false)
                if (allFollowParams.page == 1 && it != null && it.getResult() != null && it.getResult().size == 0) {
                    adapter.setNewData(null)
                    adapter.setEmptyView(
                        NoContentView.view(
                            context,
                            R.drawable.nc5,
                            R.string.nc5
                        )
                    )
                    adapter.loadMoreEnd()
                    return@LiveDataObserver
                }
                if (allFollowParams.page == 1) {
                    adapter.setNewData(it.result)
                    rcvselect.getLayoutManager()?.scrollToPosition(0)
                    adapter.disableLoadMoreIfNotFullPage(rcvselect)
                    adapter.loadMoreComplete()
                } else {
                    // On later pages an empty result ends load-more and anything else completes
                    // it; the rows are appended in both cases.
                    if (it != null && it.getResult() != null && it.getResult().size == 0) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                    adapter.addData(it.result)
                }
            })
        )
    }

    private fun initPop() {
        // departPersionId picks the mode and is stored in followperson. 0 sets department2 to "0".
        // 1 uses statisDepartList[taskStatus] for the department name. 2 uses
        // statisPersonList[taskStatus] for the person name. Any other value leaves both fields
        // unchanged but still reposts from page 1.
        statisticPoP = StatisticPoP(activity, object : StatisticPoP.SelectListener {
            override fun select(
                taskStatus: Int,
                departPersionId: Int,
                statisPersonList: List<StatisPersonBean.ResultBean>,
                statisDepartList: List<StatisDepartBean>
            ) {
                allFollowParams.page = 1
                when (departPersionId) {
                    0 -> {
                        allFollowParams.followperson = departPersionId.toString()
                        allFollowParams.department2 = "0"
                    }
                    1 -> {
                        allFollowParams.followperson = departPersionId.toString()
                        allFollowParams.department2 = statisDepartList[taskStatus].getDepart_name()
                    }
                    2 -> {
                        allFollowParams.followperson = departPersionId.toString()
                        allFollowParams.department2 = statisPersonList[taskStatus].getCust_name()
                    }
                }
                allfollowmodel.getFollowParams().setValue(allFollowParams)
            }
        })

        // On a pick it stores start and end and builds one_time as "start - end", which later
        // becomes the tab label; the dialog opens with the params' start and end at creation time.
        dialog = PickerDateDialog(context, object : OnPickerRangeListener {
            override fun onPicker(startData: String?, endData: String?) {
                Log.e("sssss", "(.java:80)=====>>" + startData + "===" + endData)
                allFollowParams.page = 1
                allFollowParams.start = startData!!
                allFollowParams.end = endData!!
                allFollowParams.one_time = "$startData - $endData"
                allfollowmodel.getFollowParams().setValue(allFollowParams)
            }

        }, allFollowParams.start, allFollowParams.end)
        // Relabels the time tab with one_time, falling back to "跟进时间" when it is null.
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                setSelectTitle(
                    titles.indexOf("跟进时间"),
                    if (allFollowParams.one_time != null) allFollowParams.one_time else "跟进时间"
                )
            }
        })
        // Created once and reused by both the client and type tabs.
        selectPop = SelectPopwin(context)
    }

    companion object {
        fun newInstance(): MyFollowFragment {
            return MyFollowFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting the same allFollowParams object on every resume reloads the list with the
        // current filters, starting again from page 1.
        allFollowParams.page = 1
        allfollowmodel.getFollowParams().setValue(allFollowParams)
    }
}
