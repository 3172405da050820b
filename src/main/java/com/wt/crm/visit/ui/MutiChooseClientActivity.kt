/*
 * Lets the user pick up to 20 clients from paged server lists and hands the picks back to the
 * caller. Two lists share one selection: a filtered list (area, client attributes, dates) driven
 * by page and initData, and a keyword search list driven by page2 and initData2. The two lists
 * take turns on screen by swapping ll_client and ll_search. Both fetch through
 * PlanViewModel.mycustlist, and after each load or click adapterSetSelected re-marks rows whose id
 * is in chooselist and refreshes the counter texts. Filter tabs and popups are built only after
 * the custom-field request returns, because which tabs appear depends on which fields are enabled.
 */
package com.wt.crm.visit.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.AddressSelectPop
import com.wt.base_library.view.NoContentView
import com.wt.crm.R
import com.wt.crm.client.beans.ClientSelectBean
import com.wt.crm.client.beans.CustomFieldBean
import com.wt.crm.client.beans.DataSelectBean
import com.wt.crm.entity.viewmodel.ClientListViewModel
import com.wt.crm.utils.KotUtils
import com.wt.crm.utils.SysCustomControllerUtil
import com.wt.crm.views.ChoosedClientPop
import com.wt.crm.views.SelectInfoPop
import com.wt.crm.views.TimeSelectPop
import com.wt.crm.visit.PlanViewModel
import com.wt.crm.visit.adapter.MultiClientAdapter
import com.wt.crm.visit.beans.MutiClientBeanResult

import kotlinx.android.synthetic.main.activity_muti_choose_client.*

import razerdp.basepopup.BasePopupWindow

/**
 * Expects a parcelable ArrayList extra "chooselist" with the preselected clients, which must be
 * present because initView reads it with !!, and a string extra "data" that every request sends as
 * salesman.
 */
class MutiChooseClientActivity : BasActivity(){
    var vm= PlanViewModel()
    /**
     * Next page of the filtered list; reset to 1 whenever a filter is confirmed or the list is
     * pulled to refresh, and incremented by load-more.
     */
    var page= 1
    private var mAdapter= MultiClientAdapter()
    /**
     * Page counter for the keyword search list, kept apart from page so each list pages on its
     * own.
     */
    var page2=1
    private var mAdapter2= MultiClientAdapter()
    /**
     * Page size for both lists; a later page returning fewer rows than this ends load-more.
     */
    var limit=10
    /**
     * Single selection shared by both lists and matched by id; setCountView refuses new picks once
     * it holds exactly 20, and this list is what confirm returns.
     */
    var chooselist: MutableList<MutiClientBeanResult> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        showhead = false
        super.onCreate(savedInstanceState)
    }

    override fun initLayout(): Int {
        return R.layout.activity_muti_choose_client
    }

    override fun initView() {
        chooselist.clear()
        // Seeds the shared selection with the caller's picks, so rows loaded later show as chosen
        // when their id is here.
        chooselist.addAll(intent.getParcelableArrayListExtra("chooselist")!!)
        MyUtils.setSwipeRe(srl_mutiselect)
        MyUtils.setSwipeRe(srl_mutiselect_search)
        val rl_close=findViewById<RelativeLayout>(R.id.rl_close)
        val tv_title=findViewById<TextView>(R.id.tv_title)
        val ll_right=findViewById<LinearLayout>(R.id.ll_right)
        rl_close.setOnClickListener {
            finish()
        }
        tv_title.text="选择客户"
        // Tabs and popups are created in this request's callback, so the lateinit pops stay unset
        // until it fires; the counter click in initClick checks isInitialized for that reason.
        requestControllerField()
        initRv()
        initClick(ll_right)
    }

    /**
     * 请求自定义字段
     */
    private fun requestControllerField() {
        SysCustomControllerUtil.requestSysCustomField(object :
            SysCustomControllerUtil.OnRequestCallbackListener {
            override fun onRequestCallback(it: List<CustomFieldBean>) {
                initSelect()
                initPop()
            }

        })
    }

    /**
     * 初始化选择框
     */
    private fun initSelect() {
        // selects starts as [""], so clearing drops the placeholder; the tab order is 地区, 客户, 时间,
        // with the first two optional. Example: area disabled and only source enabled gives [客户,
        // 时间], so 时间 is index 1 for setSelectTitle.
        selects.clear()

        //地区是否生效
        val addressSelect = SysCustomControllerUtil.getField("address")
        if (null != addressSelect && addressSelect.status === 1) {
            selects.add("地区")
        }

        //客户类型、客户状态、客户来源是否有一个生效
        val statusSelect = SysCustomControllerUtil.getField("user_status")
        val sourceSelect = SysCustomControllerUtil.getField("source")
        val custypeSelect = SysCustomControllerUtil.getField("custype")
        // The 客户 tab appears when any one of status, source or type is enabled; the popup itself
        // lists only the enabled groups (see requestClientFilter).
        if (null != statusSelect && statusSelect.status === 1||null != sourceSelect && sourceSelect.status === 1||null != custypeSelect && custypeSelect.status === 1) {
            selects.add("客户")
        }

        //时间默认显示
        selects.add("时间")
        selectUtils.initSelet(
            this,
            selects, object : SelectUtils.SelectClick {
                override fun click(string: String) {
                    Log.e(TAG, "string: $string")
                    // Dispatches on the tab text, so these strings must match the ones added to
                    // selects above.
                    when (string) {
                        "时间" -> {
                            timeSelectPop.showPopupWindow(ll_mutiselect_select, "时间")
                        }
                        "客户" -> {
                            selectInfoPop.showPopupWindow(ll_mutiselect_select)
                        }
                        "地区" -> {
                            addressSelectPop.showPopupWindow(ll_mutiselect_select)
                        }
                    }
                }

            }, ll_mutiselect_select
        )
    }
    /**
     * Builds and labels the tab bar; setSelectTitle takes an index into selects, which is why the
     * dismiss listeners look tabs up by text.
     */
    var selectUtils = SelectUtils()
    var selects = arrayListOf("")

    /**
     * 地区
     */
    var address: String =""

    /**
     * 省
     */
    var province: String? =null

    /**
     * 市
     */
    var city: String? =null

    /**
     * 县
     */
    var district: String? =null
    lateinit var addressSelectPop: AddressSelectPop

    lateinit var selectInfoPop: SelectInfoPop
    lateinit var choosedClientPop:ChoosedClientPop

    /**
     * 初始化popwindow
     */
    private fun initPop() {
        //********************弹出框********************//
        //地区选择
        addressSelectPop =
            AddressSelectPop(this,
                OnConfirmListener { list ->
                    when(list.size){
                        // list holds the picked levels from province down, and address shows the
                        // deepest one. Example: [广东, 深圳] sets province 广东, city 深圳, district null
                        // and address 深圳. A list longer than three matches no branch and keeps the
                        // previous values.
                        0->{
                            address=""
                            province=null
                            city=null
                            district=null
                        }
                        1->{
                            address=list[0].title
                            province=list[0].title
                            city=null
                            district=null
                        }
                        2->{
                            address=list[1].title
                            province=list[0].title
                            city=list[1].title
                            district=null
                        }
                        3->{
                            address=list[2].title
                            province=list[0].title
                            city=list[1].title
                            district=list[2].title
                        }
                    }
                    // Any confirmed area restarts the filtered list from page 1; initData reads
                    // province, city and district directly.
                    page=1
                    initData()
                })
        addressSelectPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // The label is written on dismiss, not on confirm, so closing without confirming
                // still rewrites it with the current address.
                selectUtils.setSelectTitle(
                    selects.indexOf("地区"),
                    address
                )
            }
        })

        //客户数据选择
        selectInfoPop =
            SelectInfoPop(this, OnConfirmListener { selectBeans ->
                Log.e("aaaa", "-onConfirm(ClientListFragment.java:663)>>$selectBeans")
                // Only the first chosen option of each group is used, so each filter holds one
                // value; an empty choice or id 0 stores "", and initData sends that as the filter.
                for (selectBean in selectBeans) {
                    when(selectBean.title){
                        "客户状态"-> statusId= if(selectBean.selectBeans.size==0||selectBean.selectBeans[0].id==0) "" else selectBean.selectBeans[0].id.toString()
                        "客户来源"-> sourceId= if(selectBean.selectBeans.size==0||selectBean.selectBeans[0].id==0) "" else selectBean.selectBeans[0].id.toString()
                        "客户类型"-> custypeId= if(selectBean.selectBeans.size==0||selectBean.selectBeans[0].id==0) "" else selectBean.selectBeans[0].id.toString()
                    }
                }
                clientselect = KotUtils.getListStr(selectBeans)
                page = 1
                initData()
            })
        // Must run after selectInfoPop is assigned, because the observer set up there calls
        // setData on it.
        requestClientFilter()
        selectInfoPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(
                    selects.indexOf("客户"),
                    clientselect
                )
            }
        })
        //时间
        timeSelectPop =
            TimeSelectPop(1, this,  OnConfirmListener { t ->
                dataSelectList = t
                // All five date fields are cleared before reading t, so a date missing from the
                // confirmed list is dropped from the query rather than kept.
                add_time = ""
                in_time = ""
                track_time = ""
                deal_time = ""
                followTime = ""
                for (selectBean in t) {
                    when (selectBean.title) {
                        "添加日期" -> add_time = selectBean.value
                        "入库日期" -> in_time = selectBean.value
                        "最后跟进日期" -> track_time = selectBean.value
                        "最近成单日期" -> deal_time = selectBean.value
                        "跟进现状" -> followTime = selectBean.value
                    }
                }
                Log.e(
                    "ClientListFragment",
                    "onConfirm(ClientListFragment.java:335)==添加日期==" + add_time +
                            "==入库日期==" + in_time + "==最后跟进日期==" + track_time + "==最近成单日期==" + deal_time + "==跟进现状==" + followTime
                )
                page = 1
                initData()
            })
        timeSelectPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // The label joins the names of the date filters that have a value, with no
                // separator, and followTime is never shown. Example: only add_time and deal_time
                // set gives 添加日期最近成单日期.
                selectUtils.setSelectTitle(
                    selects.indexOf("时间"),
                    ((if (TextUtils.isEmpty(add_time)) "" else "添加日期")
                            + (if (TextUtils.isEmpty(in_time)) "" else "入库日期")
                            + (if (TextUtils.isEmpty(track_time)) "" else "最后跟进日期")
                            + if (TextUtils.isEmpty(deal_time)) "" else "最近成单日期")
                )
            }
        })

        choosedClientPop= ChoosedClientPop(this)
        choosedClientPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // After this popup closes, only the filtered list is re-marked from chooselist;
                // the search list keeps its flags until its next load or a click in the filtered
                // list.
                adapterSetSelected(mAdapter)
            }
        })

    }

    private var viewModel: ClientListViewModel? = null

    private fun requestClientFilter() {
        // Scoped to this activity, so repeated lookups return the same instance.
        viewModel = ViewModelProviders.of(this)[ClientListViewModel::class.java]
        //客户筛选条件列表
        val selectedList: MutableList<ClientSelectBean> = java.util.ArrayList()

        /**
         * 客户类型/状态/来源筛选条件
         */
        var custypeBean: ClientSelectBean? = null
        var statusBean: ClientSelectBean? = null
        var sourceBean: ClientSelectBean? = null
        // Each source builds its group bean and then sets selectedList on the mediator only to
        // trigger the observer; the value pushed is the shared list, not the new options.
        viewModel?.mergelivedate?.addSource(viewModel!!.types) { list ->
            custypeBean = ClientSelectBean()
            custypeBean?.title = "客户类型"
            custypeBean?.selectBeans = list as java.util.ArrayList<ClientSelectBean>
            viewModel?.mergelivedate?.value = selectedList
        }
        viewModel?.mergelivedate?.addSource(viewModel!!.status) { list ->
            statusBean = ClientSelectBean()
            statusBean?.title = "客户状态"
            statusBean?.selectBeans = list as java.util.ArrayList<ClientSelectBean>
            viewModel?.mergelivedate?.value = selectedList
        }
        viewModel?.mergelivedate?.addSource(viewModel!!.sours) { list ->
            sourceBean = ClientSelectBean()
            sourceBean?.title = "客户来源"
            sourceBean?.selectBeans = list as java.util.ArrayList<ClientSelectBean>
            viewModel?.mergelivedate?.value = selectedList
        }
        viewModel?.mergelivedate?.observe(
            this,
            object : Observer<List<ClientSelectBean?>> {
                override fun onChanged(list: List<ClientSelectBean?>) {
                    // Waits until all three option lists have arrived, in whatever order.
                    if (custypeBean == null || statusBean == null || sourceBean == null) {
                        return
                    }
                    val statusSelect = SysCustomControllerUtil.getField("user_status")
                    val sourceSelect = SysCustomControllerUtil.getField("source")
                    val custypeSelect = SysCustomControllerUtil.getField("custype")

                    // Enabled groups are appended in the fixed order status, source, type,
                    // whatever order they arrived in.
                    if (null != statusSelect && statusSelect.status === 1) {
                        selectedList.add(statusBean!!)
                    }
                    if (null != sourceSelect && sourceSelect.status === 1) {
                        selectedList.add(sourceBean!!)
                    }
                    if (null != custypeSelect && custypeSelect.status === 1) {
                        selectedList.add(custypeBean!!)
                    }

                    selectInfoPop.setData(
                       selectedList
                   )
                }

            })

    }

    /**
     * 客户状态id 默认传空
     */
    var statusId: String? = null

    /**
     * 客户来源id 默认传空
     */
    var sourceId: String? = null

    /**
     * 客户类型id 默认传空
     */
    var custypeId: String? = null
    var clientselect: String? = null
    var dataSelectList: List<DataSelectBean> = java.util.ArrayList()
    lateinit var timeSelectPop: TimeSelectPop
    var followTime // 跟进现状
    : String? = null
    var add_time // 添加日期
            : String? = null
    var track_time // 跟进日期
            : String? = null
    var in_time // 入库日期
            : String? = null
    var deal_time // 成单日期
            : String? = null
    /**
     * Marks each row chosen exactly when chooselist holds a client with the same id, then redraws
     * the whole adapter and both counters; the confirm text shows the count against the fixed cap
     * of 20.
     */
    private fun adapterSetSelected(mAdapter: MultiClientAdapter): Unit {
        mAdapter.data.forEach {
            var temp= chooselist.filter {i->
                i.id==it.id
            }
            it.isChoose=temp.isNotEmpty()
        }
        mAdapter.notifyDataSetChanged()
        val tv_multiselect_selectnum=findViewById<TextView>(R.id.tv_multiselect_selectnum)
        tv_multiselect_selectnum.text="已选择${chooselist.size}人"
        val tv_multiselect_confirm=findViewById<TextView>(R.id.tv_multiselect_confirm)
        tv_multiselect_confirm.text="确定(${chooselist.size}/20)"
    }
    private fun initClick(ll_right: LinearLayout): Unit {
        val rl_close_search=findViewById<RelativeLayout>(R.id.rl_close_search)
        val et_head_search=findViewById<EditText>(R.id.et_head_search)
        val tv_head_search=findViewById<TextView>(R.id.tv_head_search)
        rl_close_search.setOnClickListener {
            val ll_search=findViewById<LinearLayout>(R.id.ll_search)
            ll_search.visibility=View.GONE
            val ll_client=findViewById<LinearLayout>(R.id.ll_client)
            ll_client.visibility=View.VISIBLE
        }
        // Opens the search view and loads it with the current key and page2; key stays null until
        // the first search.
        ll_right.setOnClickListener {
            val ll_search=findViewById<LinearLayout>(R.id.ll_search)
            ll_search.visibility=View.VISIBLE
            val ll_client=findViewById<LinearLayout>(R.id.ll_client)
            ll_client.visibility=View.GONE
            initData2()
        }
        val  tv_multiselect_selectnum=findViewById<TextView>(R.id.tv_multiselect_selectnum)
        tv_multiselect_selectnum.setOnClickListener {
            // Guarded because choosedClientPop exists only after the custom-field request returns.
            if (::choosedClientPop.isInitialized) choosedClientPop.showPopupWindow(0, BarUtils.getStatusBarHeight())
        }
        val tv_multiselect_confirm=findViewById<TextView>(R.id.tv_multiselect_confirm)
        tv_multiselect_confirm.setOnClickListener {
            val intent= Intent()
            // Returns the whole shared selection, including preselected clients that never
            // appeared in either list.
            intent.putParcelableArrayListExtra("data",chooselist as ArrayList<MutiClientBeanResult>)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        tv_head_search.setOnClickListener {
            // A new search restarts paging of the search list and leaves the filtered list
            // untouched.
            key=et_head_search.text.toString()
            page2=1
            initData2()
        }
    }
    private fun initRv(): Unit {
        val rv_mutiselect=findViewById<RecyclerView>(R.id.rv_mutiselect)
        rv_mutiselect.adapter=mAdapter
        srl_mutiselect.setOnRefreshListener {
            page=1
            initData()
        }
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // The page is incremented only when the runnable runs, one second later; initData
                // then appends the rows or ends load-more.
                rv_mutiselect.postDelayed(Runnable {
                    page++
                    initData()
                },1000)
            }

        },rv_mutiselect)
        mAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // After toggling in this list, the other list is re-marked so a client shown in
                // both keeps the same state.
                setCountView(mAdapter,chooselist,position)
                adapterSetSelected(mAdapter2)
            }

        })
        val rv_mutiselect_search=findViewById<RecyclerView>(R.id.rv_mutiselect_search)
        rv_mutiselect_search.adapter=mAdapter2
        srl_mutiselect_search.setOnRefreshListener {
            page2=1
            initData2()
        }
        mAdapter2.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                rv_mutiselect_search.postDelayed(Runnable {
                    page2++
                    initData2()
                },1000)
            }

        },rv_mutiselect_search)
        mAdapter2.setOnItemClickListener(object : com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                setCountView(mAdapter2,chooselist,position)
                adapterSetSelected(mAdapter)
            }

        })
    }
    private fun setCountView(
        mAdapter: MultiClientAdapter,
        chooselist: MutableList<MutiClientBeanResult>,
        position: Int
    ): Unit {
        // 已满20个时只允许取消选择
        if(chooselist.size==20&&mAdapter.data[position].isChoose!=true){
            toast("不能超过20个客户")
            return
        }
        // isChoose must be non-null here. Example: with 20 chosen, tapping a chosen row passes the
        // check above and drops the count to 19, while tapping an unchosen row only shows the
        // toast.
        mAdapter.data[position].isChoose= mAdapter.data[position].isChoose!!.not()
        mAdapter.notifyDataSetChanged()
        if(mAdapter.data[position].isChoose!!){
            // The id check stops a client carried in from the caller from being added a second
            // time.
            var temp=chooselist.filter { it.id==mAdapter.data[position].id }
            if(temp.isEmpty()){
                chooselist.add(mAdapter.data[position])
            }
        }else{
            var temp=chooselist.filter { it.id==mAdapter.data[position].id }
            // Removes every entry with this id, so repeated entries from the intent are dropped
            // together.
            chooselist.removeAll(temp)
        }
        val tv_multiselect_selectnum=findViewById<TextView>(R.id.tv_multiselect_selectnum)
        tv_multiselect_selectnum.text="已选择${chooselist.size}人"
        val tv_multiselect_confirm=findViewById<TextView>(R.id.tv_multiselect_confirm)
        tv_multiselect_confirm.text="确定(${chooselist.size}/20)"
    }

    override fun initData() {
        // Body is page, limit, salesman from the "data" extra, and a nested key map holding the
        // filters; filters the user never set stay null, and keywords is always empty for this
        // list.
        var map1= hashMapOf<String,Any?>()
        map1.set("page",page)
        map1.set("limit",limit)
        map1.set("salesman",intent.getStringExtra("data"))
        var map3= hashMapOf<String,Any?>()
        map3.set("keywords","")
        map3.set("custype",custypeId)
        map3.set("user_status",statusId)
        map3.set("source",sourceId)
        map3.set("province", province)
        map3.set("city", city)
        map3.set("district", district)
        map3.set("followTime",MyUtils.ifNull(followTime,null))
        map3.set("add_time",MyUtils.ifNull(add_time,null))
        map3.set("track_time",MyUtils.ifNull(track_time,null))
        map3.set("in_time",MyUtils.ifNull(in_time,null))
        map3.set("deal_time",MyUtils.ifNull(deal_time,null))
        map1.set("key",map3)
        vm.mycustlist(map1 as HashMap<String, Any>).observe(
            this, LoadingObserver(this,true) {

                // Stops the pull-to-refresh spinner whether or not this load came from a refresh.
                srl_mutiselect.isRefreshing=false
                var result=it.result
                // There are three cases. An empty first page shows the empty view and stops
                // load-more. A first page with rows replaces the data and disables load-more if it
                // doesn't fill the screen. Later pages are appended and end load-more when shorter
                // than limit, e.g. limit 10 with page 3 returning 4 rows appends them and calls
                // loadMoreEnd.
                if(page==1&&result!=null&&result.size==0){
                    mAdapter.setEmptyView(NoContentView(this))
                    mAdapter.setNewData(null)
                    mAdapter.loadMoreEnd()
                }else if(page==1){
                    mAdapter.setNewData(it.result)
                    mAdapter.disableLoadMoreIfNotFullPage(rv_mutiselect)
                    mAdapter.loadMoreComplete()
                }else{
                    if(it.result!!.size<limit){
                        mAdapter.loadMoreEnd()
                    }else{
                        mAdapter.loadMoreComplete()
                    }
                    mAdapter.addData(it.result!!)
                }
                // New rows arrive without selection state, so flags are recomputed from chooselist
                // after every load.
                adapterSetSelected(mAdapter)
            }
        )
    }
    var key:String? = null
    /**
     * Same paging and result handling as initData but for the search list, sending only the
     * keyword and none of the filters.
     */
    fun initData2() {
        var map1= hashMapOf<String,Any?>()
        map1.set("page",page2)
        map1.set("limit",limit)
        map1.set("salesman",intent.getStringExtra("data"))
        var map3= hashMapOf<String,Any?>()
        map3.set("keywords",key)
        map1.set("key",map3)
        vm.mycustlist(map1 as HashMap<String, Any>).observe(
            this, LoadingObserver(this,true) {

                srl_mutiselect_search.isRefreshing=false
                var result=it.result
                if(page2==1&&result!=null&&result.size==0){
                    mAdapter2.setEmptyView(NoContentView(this))
                    mAdapter2.setNewData(null)
                    mAdapter2.loadMoreEnd()
                }else if(page2==1){
                    mAdapter2.setNewData(it.result)
                    mAdapter2.disableLoadMoreIfNotFullPage(rv_mutiselect_search)
                    mAdapter2.loadMoreComplete()
                }else{
                    if(it.result!!.size<limit){
                        mAdapter2.loadMoreEnd()
                    }else{
                        mAdapter2.loadMoreComplete()
                    }
                    mAdapter2.addData(it.result!!)
                }
                adapterSetSelected(mAdapter2)
            }
        )
    }
}
