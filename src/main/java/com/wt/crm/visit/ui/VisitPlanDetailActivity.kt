/*
 * Shows one visit plan's details. initView reads the plan item and a type string from the intent,
 * and initData fetches the detail by the plan's id, so initView must run first. setView fills the
 * text fields, groups the customer lists into state-tagged sections for a PlanDetailAdapter, and
 * passes the adapter the type string. onResume calls initData, so the screen refetches each time
 * it resumes.
 */
package com.wt.crm.visit.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.crm.R
import com.wt.crm.visit.PlanViewModel
import com.wt.crm.visit.adapter.PlanDetailAdapter
import com.wt.crm.visit.beans.BasePlanBean
import com.wt.crm.visit.beans.PlanBean
import com.wt.crm.visit.beans.PlanDetailBean
import com.wt.crm.visit.beans.PlanDetailResult
import com.wt.crm.visit.beans.PlanListBeanItem

class VisitPlanDetailActivity : BasActivity() {

    /**
     * Assigned in initView from the "PlanListBeanItem" extra; the !! throws if the extra is
     * missing.
     */
    lateinit var planListBeanItem : PlanListBeanItem

    var vm = PlanViewModel()

    lateinit var type : String

    /**
     * Indexed by remind_type, so remind_type 2 picks the entry at index 2 and setView then appends
     * the remind suffix.
     */
    var arrays = arrayOf("不提醒", "开始时","提前一小时","提前一天")

    override fun initLayout(): Int {
        return R.layout.activity_visit_plan_detail
    }

    override fun initView() {
        initToolBar("计划详情")

        planListBeanItem = intent.getParcelableExtra("PlanListBeanItem")!!

        type = intent.getStringExtra("type")!!
    }

    override fun initData() {
        var hashMap = HashMap<String,Any>()
        hashMap.put("id",planListBeanItem.id!!)
        // Each response from getPlanDetail is passed to setView.
        vm.getPlanDetail(hashMap).observe(this,LoadingObserver(this,true){
            setView(it)
        })
    }

    private fun setView(it: PlanDetailBean) {
        var bean : PlanDetailResult? = it.result
        // A missing result leaves every view as it was.
        if(bean == null){
            return
        }
        findViewById<TextView>(R.id.tv_plandetail_title).setText(bean.title)

        findViewById<TextView>(R.id.tv_plandetail_contact).setText("联系人："+bean.cust_name+"("+bean.department+")")

        findViewById<TextView>(R.id.tv_plandetail_time).setText("拜访时间："+bean.plan_time)

        if(bean.interval == null){
            findViewById<TextView>(R.id.tv_plandetail_interval).setVisibility(View.GONE)
        }else{
            findViewById<TextView>(R.id.tv_plandetail_interval).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_plandetail_interval).setText("拜访间隔：${bean.interval}天")
        }

        if(TextUtils.isEmpty(bean.dead_time)){
            findViewById<TextView>(R.id.tv_plandetail_dataover).setVisibility(View.GONE)
        }else{
            findViewById<TextView>(R.id.tv_plandetail_dataover).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_plandetail_dataover).setText("重复截止时间："+bean.dead_time)
        }

        findViewById<TextView>(R.id.tv_plandetail_content).setText(bean.content.toString())

        findViewById<TextView>(R.id.tv_plandetail_plan).setText("计划拜访客户："+bean.cust_num)
        findViewById<TextView>(R.id.tv_plandetail_no).setText("未拜访客户："+bean.not_visit_num)

        var list = ArrayList<PlanBean>()

        // Each non-empty list has every item's state set to its section number (0 to 3) and
        // becomes one section whose header shows the count; for example, 3 unvisited customers
        // give a "(3)" header with state 0. Empty lists add no section, so sections keep this
        // fixed order but may be absent.
        if(bean.notVisit!!.size>0){
            bean.notVisit?.map { it.state = 0 }
            list.add(PlanBean("未拜访客户("+bean.notVisit?.size+")",0,bean.notVisit as MutableList<BasePlanBean>))
        }
        if(bean.attiveVisit!!.size>0){
            bean.attiveVisit?.map { it.state = 1 }
            list.add(PlanBean("拜访中客户("+bean.attiveVisit?.size+")",1,bean.attiveVisit as MutableList<BasePlanBean>))
        }
        if(bean.leaveVisit!!.size>0){
            bean.leaveVisit?.map { it.state = 2 }
            list.add(PlanBean("已拜访客户("+bean.leaveVisit?.size+")",2,bean.leaveVisit as MutableList<BasePlanBean>))
        }
        if(bean.invalidVisit!!.size>0){
            bean.invalidVisit?.map { it.state = 3 }
            list.add(PlanBean("失效客户("+bean.invalidVisit?.size+")",3,bean.invalidVisit as MutableList<BasePlanBean>))
        }

        // A remind_type of 0 and a null remind_type show the same no-remind text.
        if(bean.remind_type == 0){
            findViewById<TextView>(R.id.tv_plandetail_remind).setText("不提醒")
        }else if(bean.remind_type == null){
            findViewById<TextView>(R.id.tv_plandetail_remind).setText("不提醒")
        }else{
            findViewById<TextView>(R.id.tv_plandetail_remind).setText(arrays[bean.remind_type!!]+"提醒")
        }

        var adapetr = PlanDetailAdapter()

        // When the plan's employee_id equals the current user's customer_id as a string, type
        // becomes empty before it reaches the adapter. The field itself is overwritten, so later
        // reloads also use the empty value.
        if(bean.employee_id.equals(MyUtils.getUserInfo().customer_id.toString())){
            type = ""
        }

        adapetr.type = type
        findViewById<RecyclerView>(R.id.rv_plandetail).setAdapter(adapetr)
        adapetr.setNewData(list)
    }

    /**
     * Calls initData on every resume, so edits made on other screens appear when the user returns.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }
}
