/*
 * Shows a calendar and the visit plans for the selected day, in one of two modes chosen by param1.
 * On view creation the selected date is set to today, the calendar range and listeners are set up,
 * and then two loads run. initData marks every day that any plan spans, and getPlanList fills the
 * list for the selected date. When param1 is "1", both requests add the logged-in user's
 * customer_id as employee_id, so only that user's plans come back. Both loads repeat on a
 * "refreshplan" EventBus string, and the list alone reloads in onResume. The EventBus registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.wt.crm.visit.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.tencent.mmkv.MMKV
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.view.NoContentView
import com.wt.crm.R
import com.wt.crm.visit.PlanViewModel
import com.wt.crm.visit.adapter.PlanListAdapter
import com.wt.crm.visit.beans.PlanListBean
import com.wt.crm.visit.beans.PlanTimeBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.HashMap

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [PlanFragment.newInstance] factory method to
 * create an instance of this fragment.
 * 计划
 */
class PlanFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Days to highlight on the calendar, keyed by Calendar.toString() so a day covered by several
     * plans is stored once. Cleared and rebuilt on each schedule load, then passed to
     * setSchemeDate.
     */
    var map: HashMap<String, Calendar> = hashMapOf()
    var vm: PlanViewModel = PlanViewModel()
    /**
     * Selected day sent as "currentdate". It starts as DateUtils.getDay(0) and becomes the
     * yyyy-MM-dd of each clicked day.
     */
    var data: String = ""
    /**
     * Read at construction from the MMKV "USER_INFO" entry; the !! throws if no user info has been
     * stored yet.
     */
    var employee_id: Int
    var mAdapter: PlanListAdapter

    init {
        employee_id =
            MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean::class.java)!!.customer_id
        mAdapter = PlanListAdapter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_plan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before getPlanList runs at the end of this method, since that request sends
        // this value.
        this.data = DateUtils.getDay(0)
        view.findViewById<TextView>(R.id.tv_selectdata).text = DateUtils.getToday("yyyy年MM月")
        initCalendar()
        // Toggles the calendar between expanded and shrunk and swaps the arrow icon to match the
        // new state.
        view.findViewById<LinearLayout>(R.id.ll_expand).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (view.findViewById<CalendarLayout>(R.id.calendarLayout).isExpand()) {
                    view.findViewById<CalendarLayout>(R.id.calendarLayout).shrink()
                    view.findViewById<ImageView>(R.id.iv_expand).setImageResource(R.drawable.screenup)
                } else {
                    view.findViewById<CalendarLayout>(R.id.calendarLayout).expand()
                    view.findViewById<ImageView>(R.id.iv_expand).setImageResource(R.drawable.screendown)

                }
            }

        })
        initRv()
        initData()
        getPlanList()
    }


    private fun initCalendar() {
        val startDate = java.util.Calendar.getInstance()
        Log.e("aaaa", "onViewCreated(PlanFragment.kt:78)-->>" + startDate.toString())
        // The selectable range runs from six months back to seven months ahead of now.
        // java.util.Calendar months are 0-based, so setRange receives MONTH + 1 (for example,
        // MONTH 0 is passed as 1).
        startDate.add(java.util.Calendar.MONTH, -6)
        Log.e("aaaa", "onViewCreated(PlanFragment.kt:79)-->>" + startDate.time.toString())
        val endDate = java.util.Calendar.getInstance()
        endDate.add(java.util.Calendar.MONTH, 7)
        view!!.findViewById<TextView>(R.id.tv_planlist_tody).text =
            DateUtils.longToStringByFormat(System.currentTimeMillis(), "yyyy年MM月dd日")
        Log.e("aaaa", "onViewCreated(PlanFragment.kt:79)-->>" + endDate.time.toString())
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setRange(
                startDate.get(java.util.Calendar.YEAR),
                startDate.get(java.util.Calendar.MONTH) + 1,
                startDate.get(java.util.Calendar.DAY_OF_MONTH),
                endDate.get(java.util.Calendar.YEAR),
                endDate.get(java.util.Calendar.MONTH) + 1,
                endDate.get(java.util.Calendar.DAY_OF_MONTH)
            )
        view!!.findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                // isClick is true when the user taps a day: the list reloads for that day, the
                // today marker and the heading update. Otherwise only the month heading follows
                // the shown month.
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {

                    if (isClick) {
                        data = DateUtils.longToStringByFormat(calendar?.timeInMillis!!, "yyyy-MM-dd")
                        getPlanList()
                        if (calendar.isCurrentDay()) {
                            view!!.findViewById<TextView>(R.id.tv_today).visibility=View.VISIBLE
                        } else {
                            view!!.findViewById<TextView>(R.id.tv_today).visibility=View.GONE
                        }
                        view!!.findViewById<TextView>(R.id.tv_planlist_tody).text =
                            DateUtils.longToStringByFormat(calendar.timeInMillis, "yyyy年MM月dd日")
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_selectdata).text =
                            DateUtils.longToStringByFormat(calendar?.timeInMillis!!, "yyyy年MM月")
                    }
                }

                override fun onCalendarOutOfRange(calendar: Calendar?) {
                }

            })
    }

    private fun initRv() {
        view!!.findViewById<RecyclerView>(R.id.rv_planlist).adapter = mAdapter
        // param1 comes from the arguments set by newInstance; without them this !! throws.
        mAdapter.type = param1!!
        // Item taps open the plan detail only when the VISIT10001 permission is held. The tapped
        // item is passed as a Parcelable, along with param1 as "type".
        if (PermissionUtils.hasPermission(PermissionConst.VISIT10001)){
            mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    Log.e("aaaa", "onViewCreated(PlanFragment.kt:93)-->>"+param1)
                    startActivity(
                        Intent(context, VisitPlanDetailActivity::class.java).putExtra(
                            "PlanListBeanItem",
                            mAdapter.data.get(position) as Parcelable
                        ).putExtra("type",param1)
                    )
                }

            })
        }
    }

    private fun getPlanList() {
        // A local request map that shadows the calendar field map.
        var map = hashMapOf<String, Any>()
        map.put("currentdate", data)
        if (param1=="1"){
            map.put("employee_id", employee_id)
        }
        vm.getPlanList(map).observe(activity as LifecycleOwner, LoadingObserver<PlanListBean>(context!!, true, {
            // An empty result clears the list and shows the empty-plan placeholder; otherwise the
            // list is replaced with the new data.
            if (it.size == 0) {
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(NoContentView.view(context, R.drawable.empty_vistplan, R.string.em))

            } else {
                mAdapter.setNewData(it)
            }
        }))

    }

    private fun initData() {
        var map = hashMapOf<String, Any>()
        if (param1=="1") {
            map.put("employee_id", employee_id)
        }
        vm.getPlanSchdule(map).observe(activity as LifecycleOwner,
            LoadingObserver<JsonObject>(context!!, false, {
                val gson = Gson()
                var beans = mutableListOf<PlanTimeBean>()
                // The response is a JSON object where each key holds an array of PlanTimeBean; all
                // arrays are flattened into one list.
                it.keySet().forEach { key ->
                    beans.addAll(
                        gson.fromJson(
                            it.getAsJsonArray(key).toString(),
                            Array<PlanTimeBean>::class.java
                        ).toMutableList()
                    )

                }
                this@PlanFragment.map.clear()
                beans?.forEach {
                    // Start and end times are cut to the day, so getDatas walks whole days. A plan
                    // from day D at 09:00 to day D+2 at 10:00 marks D, D+1 and D+2.
                    var starttime: String = DateUtils.formatDate(it.start_time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                    var endtime: String = DateUtils.formatDate(it.end_time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                    getDatas(
                        DateUtils.strToLong(starttime, "yyyy-MM-dd"),
                        DateUtils.strToLong(endtime, "yyyy-MM-dd")
                    )
                }
                Log.e("aaaa", "initData(PlanFragment.kt:194)-->>" + this@PlanFragment.map.toString())
                // Safe calls because the response may arrive after the view is gone.
                view?.findViewById<CalendarView>(R.id.calendarView)?.setSchemeDate(this@PlanFragment.map)
            }))

    }

    /**
     * Adds one map entry for each day from starttime to endtime, both ends included. Nothing is
     * added when the end is before the start, and a day already present is overwritten under the
     * same key.
     */
    fun getDatas(starttime: Long, endtime: Long) {
        var startDate = Date(starttime)
        var endDate = Date(endtime)
        var startCalender = java.util.Calendar.getInstance()
        startCalender.setTime(startDate);
        while (startCalender.time.time <= endDate.time) {
            var calendar = Calendar()
            calendar.setYear(startCalender.get(java.util.Calendar.YEAR))
            // Converts the 0-based month to the 1-based month the calendar library expects.
            calendar.setMonth(startCalender.get(java.util.Calendar.MONTH) + 1)
            calendar.setDay(startCalender.get(java.util.Calendar.DAY_OF_MONTH))
            map.put(calendar.toString(), calendar)
            startCalender.add(java.util.Calendar.DATE, 1);
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list for the current selection each time the fragment resumes, so changes
        // made in other screens show up.
        getPlanList()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(string:String) {
        Log.e("aaaa", "onEvent(PlanFragment.kt:225)-->>123" )
        if(string=="refreshplan"){
            initData()
            getPlanList()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PlanFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PlanFragment().apply {
                // These arguments are read back into param1 and param2 in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
