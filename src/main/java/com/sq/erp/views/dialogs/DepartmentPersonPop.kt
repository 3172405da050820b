/*
 * Popup that narrows a selection to a department, one employee or no limit (不限), and reports it
 * through SelectListener as an id, a name and a type (0 no limit, 1 department, 2 employee).
 * onCreateContentView finds the views and wires the department picker and the 不限 row. The
 * constructor then starts loading all employees, builds the employee list and adds the two tabs.
 * Each selection sets types, refreshes the 不限 tick through initPerson, calls the listener and
 * dismisses.
 */
package com.sq.erp.views.dialogs

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.sq.erp.R
import com.sq.erp.adapters.SelectPopwinAdapter
import com.sq.erp.retrofit.MDefaultObserver
import com.sq.erp.retrofit.NetUtils
import com.sq.erp.retrofit.api.StatisticApi
import com.wt.base_library.bean.StatisPersonBean
import com.wt.base_library.bean.Common
import com.wt.base_library.view.DepartmentSelectView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import razerdp.basepopup.BasePopupWindow

class DepartmentPersonPop(context: Context?, selectListener: SelectListener) : BasePopupWindow(context), View.OnClickListener {


    lateinit var tb: TabLayout
    lateinit var departmentSelectView: DepartmentSelectView  //部门选择布局
    lateinit var rcv_person:RecyclerView //添加人员的recyclerView
    lateinit var tv_all:TextView //不限
    lateinit var iv:ImageView //选中不限的勾
    lateinit var selectPopwinAdapter:SelectPopwinAdapter //人员列表
    //联系人列表数据
    var personlist: List<StatisPersonBean.ResultBean> = ArrayList<StatisPersonBean.ResultBean>()
    //所有人员姓名列表
    var persons:MutableList<String> = ArrayList()
    /**
     * Type sent with the last selection: 0 no limit, 1 department, 2 employee.
     */
    var types = 1 //默认部门
    val instance: DepartmentPersonPop by lazy {
        this@DepartmentPersonPop
    }

    //内部接口回参
    interface SelectListener {
        //id 当前选择的id
        //name 当前选择的节点名称
        //type 当前选择的类型，0 代表不限

        fun select(id: Int, name:String, type: Int)

    }

    //公开  接口
    var select = selectListener

    /**
     * Relies on onCreateContentView having already assigned rcv_person, tb and the other lateinit
     * views, since initRecylerview and inittab use them here.
     */
    init {
        setBackground(0)
        //获取所有联系人的信息
        var sApi: StatisticApi = NetUtils.getStatisticApi(false)
        // The response is delivered on the main thread and touches selectPopwinAdapter, which
        // initRecylerview assigns below, so the callback depends on running after that call.
        sApi.getAllPersonByCRM().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object :MDefaultObserver<Common<StatisPersonBean>>(){
            override fun onSuccess(response: Common<StatisPersonBean>) {
                personlist = (response.data as StatisPersonBean).result
                // Names are appended to the same persons list that was handed to the adapter,
                // which is then redrawn.
                for (item in personlist){
                    persons.add(item.cust_name)
                }
                selectPopwinAdapter.notifyDataSetChanged()
            }
        })
        initRecylerview()
        inittab()
    }
    private fun initRecylerview(){
        rcv_person.layoutManager = LinearLayoutManager(getContext())
        selectPopwinAdapter = SelectPopwinAdapter(persons , "" , false)
        selectPopwinAdapter.setOnItemClickListener (object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Highlights the tapped name; position also indexes personlist, e.g. tapping the
                // third row reads personlist[2] for customer_id and cust_name.
                selectPopwinAdapter.setName(adapter.data[position].toString())
                selectPopwinAdapter.notifyDataSetChanged()
                var bean = personlist[position]
                types = 2
                // Clears the 不限 tick before type 2 is reported.
                initPerson(false)
                select.select(bean.customer_id, bean.cust_name, types)
                dismiss()

            }
        })
        rcv_person.adapter = selectPopwinAdapter
    }

    override fun onCreateContentView(): View {
        var view = createPopupById(R.layout.departmentperson_pop);
        tv_all = view.findViewById(R.id.tv_all)
        iv = view.findViewById(R.id.iv)
        tb = view.findViewById(R.id.tb)
        rcv_person = view.findViewById(R.id.rcv_person)
        // Tapping the ll container closes the popup without reporting a selection.
        view.findViewById<LinearLayout>(R.id.ll).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        tv_all.setOnClickListener(this)
        departmentSelectView = view.findViewById(R.id.deparmentselectview)
        // A department pick clears the 不限 tick, sets types to 1 and forwards the view's own id,
        // name and type before closing.
        departmentSelectView.setSelectListener {
            id, name, type ->
            initPerson(false)
            types = 1
            select.select(id, name, type)
            instance.dismiss()
        }
        return view


    }

    private fun inittab() {
        tb.addTab(tb.newTab().setText("部门"))
        tb.addTab(tb.newTab().setText("员工"))
        tb.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                doSelect(tab?.getPosition())
            }
        })
    }

    /**
     * Position 0 shows the department picker; 1 resets it through newDepart and shows the employee
     * list instead. INVISIBLE keeps the hidden view's space, and a null position only clears the
     * tick.
     */
    private fun doSelect(position: Int?) {
        initPerson(false)
        if (position != null){
            if (position == 0){//部门
                departmentSelectView.setVisibility(View.VISIBLE)
                rcv_person.visibility = View.INVISIBLE
                types = 1
            }else if (position == 1){ //人员
                departmentSelectView.newDepart()
                departmentSelectView.setVisibility(View.INVISIBLE)
                rcv_person.visibility = View.VISIBLE
                types = 2
            }
        }
    }

    override fun onClick(v: View?) {
        // 不限 reports id 0 with an empty name, clears the highlighted employee and shows the tick.
        if (v?.id == R.id.tv_all){
            types = 0
            //选择不限则通知外部回调
            select.select(0, "", types)
            selectPopwinAdapter.setName("")
            initPerson(true)
            dismiss()
        }
    }

    /**
     * true shows the tick and gives 不限 the color_4898fa text colour; false hides the tick and uses
     * color_2d3336.
     */
    fun initPerson(isChoose: Boolean){
        //刷新不限
        if (isChoose){
            iv.visibility = View.VISIBLE
            tv_all.setTextColor(context.resources.getColor(R.color.color_4898fa))
        }else{
            iv.visibility = View.INVISIBLE
            tv_all.setTextColor(context.resources.getColor(R.color.color_2d3336))
        }
    }
}
