/*
 * Shows a paged, filterable list of punch records, inserting a date header before each loaded
 * page. Filter taps open either a date-range dialog or a department/person popup. Those filters,
 * pull-to-refresh and load-more all edit one shared params object and push it to the view model
 * through setParams. Every result arrives in the single observer set up in initVM. That observer
 * uses the page number to choose between showing an empty view, replacing the list and appending
 * to it.
 */
package com.wt.logandpunch.signpunch

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sq.erp.signpunch.AttendRecordAdapter
import com.sq.erp.signpunch.model.AttendRecordParams
import com.wt.base_library.base.BaseSelectFragment
import com.wt.base_library.bean.MenuBean
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.DepartmentPersonPop
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.logandpunch.bean.AttendBean
import com.wt.logandpunch.bean.AttendRecordBean
import com.wt.logandpunch.model_log.R
import razerdp.basepopup.BasePopupWindow

//打卡记录fragment
class AttendRecordFragment :BaseSelectFragment() {
    /**
     * Assigned in initVM; setParams needs it, so nothing may call setParams before initVM runs.
     */
    lateinit var vm: AttendViewModel //对记录的请求
    lateinit var departmentPersonPop: DepartmentPersonPop //人员选择弹窗
    lateinit var dialog: PickerDateDialog //选择日期弹窗
    /**
     * Chooses which empty view a blank first page shows; both filters set it, and nothing in this
     * class sets it back to false.
     */
    var  isSearch = false //是否搜索标识
    /**
     * One shared object mutated by filters and paging and re-sent whole on every request, so
     * earlier filter values persist across page loads.
     */
    var attendRecordParams = AttendRecordParams() //请求参数
    /**
     * These exact strings are also compared in the click handler and looked up with indexOf for
     * title updates, so renaming one means changing those places too.
     */
    var titles = arrayOf("打卡时间", "部门/员工") //筛选title
    /**
     * Same list instance the adapter holds; each page adds a header entry followed by its records.
     */
    var mlist = mutableListOf<MultiItemEntity>()//记录集合，嵌套item可以里面就有两种布局

    var adapter = AttendRecordAdapter(mlist) //记录适配器


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fixed call order below matters: initPop builds the dialog and popup the select
        // clicks show, and initRv sets up srl and the adapter the observer uses. initVM then ends
        // by requesting the first page.
        MyUtils.setSwipeRe(srl)
        initPop()
        // Each label becomes a MenuBean carrying its index in titles, unselected at start.
        initSelet(titles.map { MenuBean(it, false,titles.indexOf(it))} as MutableList<MenuBean>, object :SelectClick{
            override fun click(s: String) {

                //判断点击内容
                if (s == "打卡时间"){//如果是打开日期选择弹窗
                    dialog.show()
                }else{//如果是员工选择弹窗
                    departmentPersonPop.showPopupWindow(ll_select)
                }
            }

        })
        initRv()
        initVM()
    }

    //初始化rv和其适配器
    private fun initRv() {
        rcvselect.layoutManager = LinearLayoutManager(context)

        adapter.setOnLoadMoreListener({//加载更多时
            //延时一秒后请求下一页
            rcvselect.postDelayed(Runnable {
                // When pageNum is null the increment is skipped and the same page is requested
                // again; otherwise 2 becomes 3.
                attendRecordParams.pageNum?.plus(1)?.let { attendRecordParams.pageNum =it }
                setParams()
            }, 1000)
        }, rcvselect)


        srl.setOnRefreshListener {//刷新数据
            // Refresh only resets the page, keeping any date or person filter.
            attendRecordParams.pageNum = 1
            setParams()
        }

        rcvselect.adapter =adapter
    }

    private fun initVM() {
        vm = AttendViewModel()
        vm.attendRecordList.observe(this,LoadingObserver(context!!, !srl.isRefreshing and !adapter.isLoading){
            // The spinner stops on every emission, including a null result.
            srl.isRefreshing = false
            // A null result leaves the list and load-more state untouched.
            if (it.result == null){
                return@LoadingObserver
            }
            if (attendRecordParams.pageNum==1 && it.result.size==0) {//如果是第一页并且是没有数据
                if (isSearch) {
                    adapter.setEmptyView(NoContentView.view(activity, R.drawable.nc16,R.string.nc23))//搜索状态下的没有数据
                }else{
                    adapter.setEmptyView(NoContentView.view(activity, R.drawable.nc9,R.string.nc9))//默认第一次进入的没有数据

                }
                // Clears the old records so only the empty view shows.
                adapter.setNewData(null)

            } else if (attendRecordParams.pageNum==1){//如果是第一页数据
                // A first page replaces everything, e.g. 3 records give mlist size 4 with the
                // header.
                mlist.clear()
                var p =AttendBean.ResultBean.CrmAttendListBean()
                // The header takes its date from the first record only, and the cast throws if
                // that item is not AttendRecordBean.ResultBean.
                var pp = it.result[0] as AttendRecordBean.ResultBean//把第一个item，添加标题
                p.desc = pp.punchDate
                Log.e("aaaa", "-initVM(AttendRecordFragment.kt:95)>>" +p.desc)
                mlist.add(p)
                mlist.addAll(it.result)
                Log.e("aaaa", "-initVM(AttendRecordFragment.kt:98)>>" +mlist.size)

                adapter.setNewData(mlist)
            }else{//如果是加载更多中
                // A later page with no records ends load-more. Otherwise the header and records
                // are appended to mlist, which the adapter already holds, so notifying is enough.
                if (it.result.size==0){//如果没有更多了
                    adapter.loadMoreEnd()
                }else{
                    var p =AttendBean.ResultBean.CrmAttendListBean()
                    var pp = it.result[0] as AttendRecordBean.ResultBean//把第一个item，添加标题
                    p.desc = pp.punchDate
                    mlist.add(p)
                    mlist.addAll(it.result)

                    adapter.notifyDataSetChanged()
                    Log.e("aaaa", "-initVM(AttendRecordFragment.kt:109)>>" +mlist.size)

                    adapter.loadMoreComplete()
                }
            }


        })
        setParams()
    }

    //设置请求参数
    fun setParams(){
        // The fragment never calls the API directly; every load starts from this assignment of the
        // shared params.
        vm.attendRecordParam.value = attendRecordParams

    }

    //初始化上方筛选弹窗
    private fun  initPop(){
        //时间选择弹窗
        dialog = PickerDateDialog(context, object : OnPickerRangeListener {
            // Picking a range stores both ends, builds the title text as "start - end", and
            // reloads from page 1 in search mode.
            override fun onPicker(start: String?, end: String?) {
                Log.e("aaaa", "(.java:80)=====>>"+start+"==="+end )
                attendRecordParams.start =start
                attendRecordParams.end =end
                attendRecordParams.searchDate = "$start - $end"
                attendRecordParams.pageNum = 1
                isSearch = true
                setParams()
            }

        }, attendRecordParams.start,attendRecordParams.end)

        dialog.setOnDismissListener {//选择弹窗消失时
            // Shows the chosen range, or the default label when no range has been picked.
            setSelectTitle(titles.indexOf("打卡时间"),if (attendRecordParams.searchDate!=null) attendRecordParams.searchDate!! else "打卡时间")
        }

        //人员选择弹窗
        departmentPersonPop = DepartmentPersonPop(activity!!, object : DepartmentPersonPop.SelectListener {
            override fun select(id: Int, name: String, type: Int) {
                // Type 0 sets no id, type 1 sets only department and type 2 only salesman; an id
                // set by an earlier pick is left in place.
                when(type){
                    0->{
                        //默认不需要处理，重置即可

                    }
                    1->{
                        attendRecordParams.department = id.toString() //这里id是部门id
                    }
                    2->{
                        attendRecordParams.salesman = id.toString() //这里id是员工id

                    }

                }
                isSearch = true
                // The name is stored for every type, so departmenttype 1 or 2 always comes with a
                // non-null personname, which the dismiss handler relies on.
                attendRecordParams.personname = name //选中的部门或员工名字

                attendRecordParams.pageNum = 1
                attendRecordParams.departmenttype = type
                setParams()
            }
        })
        departmentPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // Type 0 restores the default label and types 1 and 2 show the picked name; any
                // other value leaves the title as it was.
                if (attendRecordParams.departmenttype==0){
                    setSelectTitle(titles.indexOf("部门/员工"),"部门/员工")
                }else if (attendRecordParams.departmenttype==1 ||attendRecordParams.departmenttype ==2 ){
                    setSelectTitle(titles.indexOf("部门/员工"),attendRecordParams.personname!!)
                }
            }
        })

    }


}
