/*
 * Shows a paged list of follow-up records that can be narrowed by four filters: person, date
 * range, customer and type. Every filter picker writes into one shared AllFollowParams, resets
 * page to 1 and posts that same object to the view model's getFollowParams() LiveData. Results
 * come back through getFollowList() and are merged into the adapter page by page. onViewCreated
 * must run first, because it creates the view model and the pickers that the other methods use.
 * The list observers are attached only after requestSysCustomField reports back, and the customer
 * picker's names arrive through getCustList().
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.base.BaseSelectFragment
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.MenuBean
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.view.DepartmentPersonPop
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.crm.R
import com.wt.crm.client.beans.CustomFieldBean
import com.wt.crm.client.beans.FollowBean
import com.wt.crm.follow.adapter.FollowCountAdapter
import com.wt.crm.follow.entity.AllFollowParams
import com.wt.crm.follow.entity.CompanyInfo
import com.wt.crm.follow.modle.AllFollowFragmentModel
import com.wt.crm.follow.ui.FollowUpHistoryActivity
import com.wt.crm.utils.SysCustomControllerUtil
import com.wt.crm.views.SelectPopwin
import razerdp.basepopup.BasePopupWindow

/**
 * Open, so subclasses can reuse the filter bar and list; the views ll_select, srl and rcvselect
 * are used here but not declared in this class.
 */
open class AllFollowFragment : BaseSelectFragment() {
    companion object {
        fun newInstance(): AllFollowFragment {
            return AllFollowFragment()
        }
    }
    /**
     * Set in onViewCreated; onResume and every picker callback rely on it already being assigned.
     */
    lateinit var allfollowmodel : AllFollowFragmentModel
    lateinit var departmentPersonPop : DepartmentPersonPop
    lateinit var dialog: PickerDateDialog
    /**
     * One popup serves both the customer filter and the type filter, so its listeners are
     * reassigned each time before it is shown.
     */
    lateinit var selectPop : SelectPopwin
    var mlist = mutableListOf<MenuBean>()
    /**
     * Customer names shown in the customer picker, kept index-aligned with personbeans; both stay
     * empty until getCustList() delivers.
     */
    var personlist = mutableListOf<String>()
    var personbeans = mutableListOf<CompanyInfo>()
    /**
     * The type picker's index is stored as followtype, so the first entry, "全部", becomes "0".
     */
    var typeList: List<String> = mutableListOf("全部", "电话", "拜访", "QQ", "微信", "其他")
    /**
     * The order here decides each tab's index: setSelectTitle looks titles up with indexOf, and
     * mlist is built in the same order.
     */
    var titles =  arrayListOf("跟进人", "跟进时间", "跟进客户", "跟进类型")
    /**
     * A single mutable instance that every filter edits in place and reposts, so all earlier
     * filter choices carry over into each new request.
     */
    var allFollowParams = AllFollowParams()
    var adapter : FollowCountAdapter = FollowCountAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        allfollowmodel = ViewModelProviders.of(this).get(AllFollowFragmentModel::class.java)
        // onViewCreated can run again on the same fragment instance when its view is recreated,
        // and clearing first stops the tabs from being added twice.
        mlist.clear()
        titles.forEach {
            var bean = MenuBean()
            bean.isdefalue = false
            bean.title = it
            mlist.add(bean)
        }
        initRecyclerView()
        initPop()
        // The click string is the tab title, so each branch below must match an entry of titles
        // exactly.
        initSelet(mlist,object  : BaseSelectFragment.SelectClick{
            override fun click(string: String) {
                when(string){
                    "跟进人"->{
                        initPersonSelectPop(string)
                    }
                    "跟进时间"->{
                        selectTimePop()
                    }
                    "跟进客户"->{
                        // A chosen customer sets both its display name and user_sn, then restarts
                        // from page 1.
                        selectPop.setOnSearchListener(object : SelectPopwin.OnSearchListener{
                            override fun onSearchClick(user_sn: CompanyInfo) {
                                allFollowParams.clientname = user_sn.company_name
                                allFollowParams.user_sn = user_sn.user_sn
                                allFollowParams.page = 1
                                allfollowmodel.getFollowParams().setValue(allFollowParams)
                            }
                        })
                        // On close, the tab shows the chosen customer's name, or falls back to its
                        // default title when none is set.
                        selectPop.setOnDismissListener(object :PopupWindow.OnDismissListener{
                            override fun onDismiss() {
                                setSelectTitle(
                                    titles.indexOf("跟进客户"),
                                    if (!TextUtils.isEmpty(allFollowParams.clientname))
                                        allFollowParams.clientname else "跟进客户"
                                )
                            }

                        })
                        // personbeans is passed next to personlist so the popup can hand back the
                        // whole CompanyInfo for a picked name.
                        selectPop.show(
                            personlist,
                            allFollowParams.clientname,
                            ll_select, personbeans
                        )

                    }
                    "跟进类型"->{
                        // The dismiss listener set just below replaces the customer one, so the
                        // tab title always follows the popup most recently opened.
                        selectPop.setOnItemClickListener(object : SelectPopwin.OnSelectListener{
                            override fun onClick(i: Int, name: String?) {
                                allFollowParams.followtype = i.toString()
                                allFollowParams.followtypename = name!!
                                allFollowParams.page = 1
                                allfollowmodel.getFollowParams().setValue(allFollowParams)
                            }
                        })
                        selectPop.setOnDismissListener(object :PopupWindow.OnDismissListener{
                            override fun onDismiss() {
                                setSelectTitle(
                                    titles.indexOf("跟进类型"),
                                    if (!TextUtils.isEmpty(allFollowParams.followtypename))
                                        allFollowParams.followtypename else "跟进类型"
                                )
                            }
                        })
                        selectPop.show(typeList, allFollowParams.followtypename, ll_select)

                    }
                }

            }

        })
        requestSysCustomViewVisibility()
    }

    /**
     * Before any range is picked, the dialog opens with DateUtils.getDay(-31) to
     * DateUtils.getDay(0); after a pick, it reopens on the stored start and end.
     */
    fun selectTimePop() {
        dialog.setCurrDate1(
            if (TextUtils.isEmpty(allFollowParams.start)) DateUtils.getDay(-31) else allFollowParams.start,
            if (TextUtils.isEmpty(allFollowParams.end)) DateUtils.getDay(0) else allFollowParams.end
        )
        dialog.show()
    }

    private fun initRecyclerView() {
        // Pull-to-refresh keeps every filter and only goes back to page 1.
        srl.setOnRefreshListener {
            allFollowParams.page = 1
            allfollowmodel.getFollowParams().value = allFollowParams
        }

        // Opens the history screen for the tapped row, copying only its name, status and user_sn
        // into a fresh ClientBean.ResultBean.
        adapter.setOnItemClickListener { _, view, position ->
            var clientBean = ClientBean.ResultBean()
            clientBean.setUser_name(
                (adapter.getData()[position] as FollowBean.ResultBean).getUser_name()
            )
            clientBean.setUser_status(
                (adapter.getData()[position] as FollowBean.ResultBean).getUser_status()
            )
            clientBean.setUser_sn(
                (adapter.getData()[position] as FollowBean.ResultBean).getUser_sn()
            )

            // The Parcelable cast picks the putExtra overload that the history activity reads back
            // under the key "info".
            startActivity(
                Intent(getContext(), FollowUpHistoryActivity::class.java).putExtra(
                    "info",
                    clientBean as Parcelable
                )
            )

        }
        rcvselect.layoutManager = LinearLayoutManager(getContext())
        // Each load-more request bumps the page one second later, and the observer then appends
        // that page's rows.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            rcvselect.postDelayed(Runnable {
                allFollowParams.page = allFollowParams.page + 1
                allfollowmodel.getFollowParams().value = allFollowParams
            }, 1000)
        }, rcvselect)
        adapter.setType(0)
        rcvselect.adapter = adapter
    }

    private fun requestSysCustomViewVisibility() {
        // The list observers are attached only inside this callback, so until it fires, posted
        // params bring no rows into the adapter.
        SysCustomControllerUtil.requestSysCustomField(object :
            SysCustomControllerUtil.OnRequestCallbackListener {
            override fun onRequestCallback(list: MutableList<CustomFieldBean>) {
                initViewModel()
            }
        })
    }

    private fun initViewModel() {
        // Called back after the field settings load; a view gone by then has no owner to observe for.
        if (view == null) return
        allfollowmodel.getCustList().observe(viewLifecycleOwner, LiveDataObserver( getContext()!!,{ t->
            Log.e("sssss","(ite.java:103)=====>>"+t?.result?.companyInfos?.size)
            // The list is copied before "全部" is inserted, and personlist below is built from the
            // copy, so it starts with "全部" too, keeping both lists index-aligned.
            personbeans = t.result.companyInfos.toMutableList()
            personbeans.add(0, CompanyInfo("全部", 0, ""))
            personlist.clear()
            personbeans.map {
                personlist.add(it.company_name)
            }
        }))

        // Page 1 replaces the list, while later pages append to it. Before the first branch runs,
        // the refresh spinner is stopped for every response.
        allfollowmodel.getFollowList().observe(viewLifecycleOwner, LiveDataObserver( getContext()!!,{ t->
            Log.e("sssss","(java:137)=====>>"+t.result.size)

            srl.isRefreshing = false
            // An empty first page clears the rows, shows the no-content view and ends loading, so
            // an empty result never triggers load-more.
            if (allFollowParams.page == 1 && t.result?.size == 0) {
                adapter.setNewData(null)
                adapter.setEmptyView(
                    NoContentView.view(
                        getContext(),
                        R.drawable.nc5,
                        R.string.nc5
                    )
                )
                adapter.loadMoreEnd()
                return@LiveDataObserver
            }
            if (allFollowParams.page == 1) {
                adapter.setNewData(t.result)
                rcvselect.layoutManager?.scrollToPosition(0)
                // A first page too short to fill the screen turns load-more off, so it cannot
                // request page 2 by itself.
                adapter.disableLoadMoreIfNotFullPage(rcvselect)
                adapter.loadMoreComplete()
            } else {
                // An empty later page ends paging. Otherwise loading is marked complete so that
                // scrolling can ask for the next page.
                if (t.result?.size == 0) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                adapter.addData(t.result)
            }
        }))


    }

    private fun initPop() {
        // value 0 clears the department fields, while 1 and 2 store the picked string and id. For
        // any value, followperson becomes that value as text, and the query restarts from page 1.
        departmentPersonPop = DepartmentPersonPop(activity!!, object: DepartmentPersonPop.SelectListener {
            override fun select(id: Int, string: String, value: Int) {
                when (value) {
                    0 -> {
                        allFollowParams.followperson = value.toString()
                        allFollowParams.department2 = ""
                        allFollowParams.departmentname = ""
                    }
                    1 -> {
                        allFollowParams.followperson = value.toString()
                        allFollowParams.department2 = string
                        allFollowParams.departmentname = id.toString()
                    }
                    2 -> {
                        allFollowParams.followperson = value.toString()
                        allFollowParams.department2 = string
                        allFollowParams.departmentname = id.toString()
                    }
                }
                allFollowParams.page = 1
                allfollowmodel.getFollowParams().value = allFollowParams
            }
        })
        // A picked range fills start, end and one_time together. one_time is also what the time
        // tab shows after the dialog closes, for example "A - B" for a range from A to B.
        dialog = PickerDateDialog(getContext(), object : OnPickerRangeListener {
            override fun onPicker(fromdate: String?, todate: String?) {
                Log.e("sssss", "(.java:80)=====>>" + fromdate + "===" + todate)
                allFollowParams.start = fromdate!!
                allFollowParams.end = todate!!
                allFollowParams.one_time = "$fromdate - $todate"
                allFollowParams.page = 1
                allfollowmodel.getFollowParams().value = allFollowParams
            }
        }, allFollowParams.start, allFollowParams.end)

        // The tab keeps its default title only while one_time is null, meaning no range has been
        // picked yet.
        dialog.setOnDismissListener(object :DialogInterface.OnDismissListener{
            override fun onDismiss(p0: DialogInterface?) {
                setSelectTitle(
                    titles.indexOf("跟进时间"),
                    if (allFollowParams.one_time != null)
                        allFollowParams.one_time else "跟进时间"
                )
            }
        })

        selectPop = SelectPopwin(getContext())

    }

    fun initPersonSelectPop(s: String?) {
        val type = allFollowParams.followperson
        var i: Int? = null
        if (type != null) {
            i = type.toInt()
        }

        // The popup opens anchored to ll_select, and its dismiss listener is set again on every
        // open.
        departmentPersonPop.showPopupWindow(ll_select)
        departmentPersonPop.onDismissListener = object : BasePopupWindow.OnDismissListener() {

            override fun onDismiss() {

                // The tab shows department2 unless it equals "0" exactly; in that case the default
                // "跟进人" title comes back.
                setSelectTitle(
                    titles.indexOf("跟进人"),
                    if (!allFollowParams.department2.equals("0", ignoreCase = false))
                        allFollowParams.department2 else "跟进人"
                )


            }
        }
    }


    override fun onResume() {
        // Runs after onViewCreated, so allfollowmodel is already assigned here.
        super.onResume()
        // Reposts the current params from page 1, so returning from the history screen reloads
        // with the same filters.
        allFollowParams.page = 1
        allfollowmodel.getFollowParams().value  = allFollowParams
    }


}
