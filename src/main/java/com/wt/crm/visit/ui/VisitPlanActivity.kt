/*
 * Builds a new visit plan from the screen's inputs and submits it. Title, content, salesman, start
 * and end times, an optional repeat cycle, a reminder and an ordered customer list are gathered
 * into one shared VisitPlanParams. initView seeds default times and the current user as salesman,
 * and initClick wires the pickers, the chooser screens and submit. onActivityResult writes chooser
 * results back into visitPlanParams and the adapter. On submit the inputs are validated,
 * serialized to JSON with Gson and posted through PlanViewModel; success broadcasts "refreshplan"
 * on EventBus and closes the screen.
 */
package com.wt.crm.visit.ui

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.wt.base_library.BaseSelectActivity
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DataPickUtils
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.crm.R
import com.wt.crm.views.VisitCirclePop
import com.wt.crm.visit.PlanViewModel
import com.wt.crm.visit.adapter.VisitPlanAdapter
import com.wt.crm.visit.beans.MutiClientBeanResult
import com.wt.crm.visit.beans.VisitPlanCustomer
import com.wt.crm.visit.beans.VisitPlanParams

import kotlinx.android.synthetic.main.activity_visit_plan.*

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 新增拜访计划
 */
class VisitPlanActivity : BasActivity() {

    /**
     * Holds the chosen customers. Its data list drives the count label, is passed back to the
     * chooser for preselection, and its order becomes each customer's sort index on submit.
     */
    var mAdapter=VisitPlanAdapter()
    /**
     * The request body is filled in piecemeal by the picker and result handlers; title and content
     * are copied in only at submit time.
     */
    var visitPlanParams=VisitPlanParams()
    /**
     * Request codes that onActivityResult dispatches on, so they must stay distinct from each
     * other.
     */
    val SALES=10010   //选择业务员
    val REMIND=10011   //设置提醒
    val CLIENT=10012    //选择客户

    override fun initLayout(): Int = R.layout.activity_visit_plan
    /**
     * Reminder options. Each entry's position becomes its id when sent to the select screen, so
     * reordering changes the ids saved as the reminder.
     */
    var array = arrayOf("不提醒", "开始时", "提前一小时", "提前一天")

    var vm= PlanViewModel()
    override fun initView() {
        initToolBar("新增拜访计划")
        MyUtils.setScrollContent(et_visitplan_content,R.id.et_visitplan_content)


        // The current time is stored as "yyyy-MM-dd HH:mm" and split on its single space into the
        // date label and the time label. Index 1 only exists because the format contains exactly
        // one space.
        visitPlanParams.datestart= DateUtils.getToday("yyyy-MM-dd HH:mm")
        tv_visitplan_startdata.text=visitPlanParams.datestart!!.split(" ")[0]
        tv_visitplan_starttime.text=visitPlanParams.datestart!!.split(" ")[1]
        visitPlanParams.dateend= DateUtils.getToday("yyyy-MM-dd HH:mm",3,1)
        tv_visitplan_enddata.text=visitPlanParams.dateend!!.split(" ")[0]
        tv_visitplan_endtime.text=visitPlanParams.dateend!!.split(" ")[1]

        // The salesman defaults to the logged-in user, so employee_id starts non-empty.
        cv_visitplan_person.setValue(MyUtils.getUserInfo().getCust_name())
        visitPlanParams.employee_id=MyUtils.getUserInfo().getCustomer_id().toString()
        visitPlanParams.employee_name=MyUtils.getUserInfo().getCust_name()




        initClick()
    }

    private fun initClick() {
        iv_visitplan_voice.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyUtils.vioceInput(this@VisitPlanActivity,object :OnConfirmListener<String>{
                    override fun onConfirm(result: String?) {
                        // The voice result is appended to the existing text rather than replacing
                        // it.
                        et_visitplan_content.setText(et_visitplan_content.text.toString()+result)
                    }

                })
            }
        })
        cv_visitplan_person.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent=Intent(this@VisitPlanActivity,ChooseSalesmanActivity::class.java)
                startActivityForResult(intent,SALES)
            }
        })
        ll_start.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var calendar = Calendar.getInstance()
                // The picker opens at the stored start time. The six flags are year, month, day,
                // hour, minute and second, so seconds are hidden.
                calendar.timeInMillis=DateUtils.strToLong(visitPlanParams.datestart,"yyyy-MM-dd HH:mm:ss")
                DataPickUtils.intiTimePick(this@VisitPlanActivity, 1, calendar,
                    booleanArrayOf(true, true, true, true, true, false),
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date?, v: View?) {
                             // The chosen time is stored with seconds. The label is reformatted to
                             // a Chinese date pattern and again split on its one space into date
                             // and time.
                             visitPlanParams.datestart=DateUtils.longToStringByFormat(date?.time!!,"yyyy-MM-dd HH:mm:ss")
                            var str=DateUtils.formatDate(visitPlanParams.datestart, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm")
                            tv_visitplan_startdata.text=str.split(" ")[0]
                            tv_visitplan_starttime.text=str.split(" ")[1]
                        }
                    })
            }
        })
        ll_end.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var calendar = Calendar.getInstance()
                // Same flow as the start picker, but for the end time.
                calendar.timeInMillis=DateUtils.strToLong(visitPlanParams.dateend,"yyyy-MM-dd HH:mm:ss")
                DataPickUtils.intiTimePick(this@VisitPlanActivity, 1, calendar,
                    booleanArrayOf(true, true, true, true, true, false),
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date?, v: View?) {
                            visitPlanParams.dateend=DateUtils.longToStringByFormat(date?.time!!,"yyyy-MM-dd HH:mm:ss")
                       var str=DateUtils.formatDate(visitPlanParams.dateend, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm")
                            tv_visitplan_enddata.text=str.split(" ")[0]
                            tv_visitplan_endtime.text=str.split(" ")[1]
                        }
                    })
            }
        })

        iv_visitcircle.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                VisitCirclePop(this@VisitPlanActivity).showPopupWindow()

            }
        })

        cb_visitplan.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Shows the cycle inputs only for repeating plans. Submit checks the cycle fields
                // only while this box is checked.
                if(isChecked){
                    ll_visitplan_cycle.visibility= View.VISIBLE
                    cv_visitplan_dataover.visibility= View.VISIBLE
                }else{
                    ll_visitplan_cycle.visibility= View.GONE
                    cv_visitplan_dataover.visibility= View.GONE
                }
            }
        })

        //周期结束时间
        cv_visitplan_dataover.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var calendar = Calendar.getInstance()
                calendar.timeInMillis=DateUtils.strToLong(visitPlanParams.dateover,"yyyy-MM-dd HH:mm:ss")
                // Only year, month and day are shown, and dateover is stored as "yyyy-MM-dd" with
                // no time part.
                DataPickUtils.intiTimePick(this@VisitPlanActivity, 1, calendar,
                    booleanArrayOf(true, true, true, false, false, false),
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date?, v: View?) {
                            visitPlanParams.dateover=DateUtils.longToStringByFormat(date?.time!!,"yyyy-MM-dd")
                            cv_visitplan_dataover.setValue(visitPlanParams.dateover)
                        }
                    })
            }
        })

        //设置提醒
        cv_visitplan_remind.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Each option's id is its index as a string, for example "提前一小时" becomes "2". An
                // option is marked selected when its text equals the current reminder label, so
                // the select screen can highlight the existing choice.
                var clist = array.map {
                    BaseSelectBean(it,
                        array.indexOf(it).toString(),cv_visitplan_remind.getValue()==it)
                } as ArrayList
                startActivityForResult(Intent(this@VisitPlanActivity,BaseSelectActivity::class.java)
                    .putParcelableArrayListExtra("mlist",clist)
                    .putExtra("title","设置提醒"),REMIND)
            }
        })

        //请选择拜访客户
        cv_visitplan_client.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the current salesman id and the current selection. The cast depends on the
                // adapter's data being an ArrayList.
                startActivityForResult(Intent(this@VisitPlanActivity,MutiChooseClientActivity::class.java)
                    .putExtra("data",visitPlanParams.employee_id)
                    .putParcelableArrayListExtra("chooselist",mAdapter.data as ArrayList<out Parcelable>),CLIENT)
            }
        })

        //提交
        tv_visitplan_submit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The checks run in order, and the first failure shows a toast and aborts the
                // submit.
                if(TextUtils.isEmpty(cv_visit_title.getValue())){
                    toast("请输入拜访标题")
                    return
                }
                if(TextUtils.isEmpty(et_visitplan_content.text.toString())){
                    toast("请输入拜访内容")
                    return
                }
                if(TextUtils.isEmpty(visitPlanParams.employee_id)){
                    toast("请选择业务员")
                    return
                }
                if(TextUtils.isEmpty(cv_visit_title.getValue())){
                    toast("请输入拜访标题")
                    return
                }
                // Rejects only a start later than the end; equal times pass.
                if(DateUtils.strToLong(visitPlanParams.datestart,"yyyy-MM-dd HH:mm")>
                    DateUtils.strToLong(visitPlanParams.dateend,"yyyy-MM-dd HH:mm")){
                    toast("开始日期应小于结束日期")
                    return
                }

                Log.e("aaaa","initClick(VisitPlanActivity.kt:147)-->>"+
                        (DateUtils.strToLong(visitPlanParams.dateend,"yyyy-MM-dd HH:mm")
                                -DateUtils.strToLong(visitPlanParams.datestart,"yyyy-MM-dd HH:mm")))
                // Whole days by integer division, which truncates. A span of 7 days 23 hours gives
                // 7 and passes, while 8 days gives 8 and is rejected.
                var durationDay=(DateUtils.strToLong(visitPlanParams.dateend,"yyyy-MM-dd HH:mm")
                        -DateUtils.strToLong(visitPlanParams.datestart,"yyyy-MM-dd HH:mm"))/1000/60/60/24
                if(durationDay>7){
                    toast("开始时间与结束时间时长不超7天")
                    return
                }

                if(cb_visitplan.isChecked){
                    if(TextUtils.isEmpty(et_visitplan_cycle.text)){
                        toast("请输入拜访周期")
                        return
                    }
                }
                if(cb_visitplan.isChecked){
                    if(TextUtils.isEmpty(cv_visitplan_dataover.getValue())){
                        toast("请选择周期结束时间")
                        return
                    }
                }
                if(mAdapter.data.size==0){
                    toast("请选择客户")
                    return
                }


                // Title and content are read from the views only here, so edits up to the moment
                // of submit are included.
                visitPlanParams.title=cv_visit_title.getValue()
                visitPlanParams.content=et_visitplan_content.text.toString()
                // For a one-off plan, interval and dateover are nulled. Gson omits null fields by
                // default, so neither key is sent.
                if(cb_visitplan.isChecked){
                    visitPlanParams.is_cycle=1
                    visitPlanParams.interval=et_visitplan_cycle.text.toString()
                    visitPlanParams.dateover=cv_visitplan_dataover.getValue()
                }else{
                    visitPlanParams.is_cycle=0
                    visitPlanParams.interval=null
                    visitPlanParams.dateover=null
                }
                // Each customer's index in the adapter list becomes its position value, so after
                // moving C to the top of [A,B,C], C gets 0. A null id throws here.
                visitPlanParams.custList=mAdapter.data.map {
                    VisitPlanCustomer(it.id!!,
                        mAdapter.data.indexOf(it))
                } as MutableList<VisitPlanCustomer>
                var str=Gson().toJson(visitPlanParams)
                // The JSON is posted as an application/json body. The success callback toasts,
                // broadcasts "refreshplan" so other screens can reload, then finishes.
                vm.addSigninplan(str.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                    .observe(this@VisitPlanActivity,LoadingObserver<Any>(this@VisitPlanActivity,
                        true,{
                            toast("新增计划成功")
                            EventBus.getDefault().post("refreshplan")
                            finish()
                        }))
            }
        })

    }

    override fun initData() {
        rv_visitplan_client.adapter=mAdapter
        // Called from the adapter after it changes its list. This redraws the list and updates the
        // count label, clearing the label when nothing is left.
        mAdapter.onConfirm = object :OnConfirmListener<MutiClientBeanResult>{
            override fun onConfirm(result: MutiClientBeanResult?) {
                mAdapter.notifyDataSetChanged()
                if(mAdapter.data.size==0){
                    cv_visitplan_client.setValue("")
                }else{
                    cv_visitplan_client.setValue("已选择${mAdapter.data.size}位")
                }
            }
        }

        mAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                when(view!!.id){
                    R.id.tv_visitplan_upclient->{
                        // removeAt returns the tapped item, which is reinserted at index 0 while
                        // the others shift down, for example [A,B,C] tapping C gives [C,A,B]. The
                        // new order feeds the position values at submit.
                        mAdapter.data.add(0,mAdapter.data.removeAt(position))
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

        })
    }
    /**
     * 设置选项的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled; a cancelled chooser leaves the previous state untouched.
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode== Activity.RESULT_OK){
            if(requestCode==SALES){
                // The salesman chooser returns its bean under "data", while the reminder screen
                // uses "result".
                data?.getParcelableExtra<BaseSelectBean>("data")?.let {
                    visitPlanParams.employee_id=it.id
                    visitPlanParams.employee_name=it.title
                }
                // The label is refreshed even if no bean came back, and then shows the previous
                // salesman.
                cv_visitplan_person.setValue(visitPlanParams.employee_name)
            }else if(requestCode==REMIND){
                data?.getParcelableExtra<BaseSelectBean>("result")?.let {
                    // The reminder id stored is the option's index string built in the remind
                    // click handler.
                    visitPlanParams.remind=it.id
                    cv_visitplan_remind.setValue(it.title)
                }
            }else if(requestCode==CLIENT){
                // Replaces the whole selection with the chooser's list. Unlike the adapter
                // callback, the label is set without an empty check, so an empty result shows a
                // count of 0.
                mAdapter.setNewData(data?.getParcelableArrayListExtra("data"))
                cv_visitplan_client.setValue("已选择${mAdapter.data.size}位")
            }
        }
    }
}
