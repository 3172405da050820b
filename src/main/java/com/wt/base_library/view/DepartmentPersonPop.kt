/*
 * A popup that lets the user choose everything, one department, or one person, and reports the
 * choice through SelectListener.select(id, name, type), where the type is 0 for all, 1 for a
 * department and 2 for a person. Construction starts an asynchronous fetch of people, sets up the
 * list adapter, the two tabs and the search box, in that order. The fetched people are kept in
 * personlist, which the search filter and the selection reset both read. The tabs swap which view
 * is visible: the department picker or the searchable person list. Every path that reports a
 * choice also dismisses the popup.
 */
package com.wt.base_library.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.tencent.mmkv.MMKV
import com.wt.base_library.R
import com.wt.base_library.adapter.BaseSelectAdapter
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.Common
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.bean.StatisPersonBean
import com.wt.base_library.retrofit.MDefaultObserver
import com.wt.base_library.retrofit.NetUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import razerdp.basepopup.BasePopupWindow

class DepartmentPersonPop(context: Context, selectListener: SelectListener) : BasePopupWindow(context), View.OnClickListener {

    lateinit var selectPopwinAdapter: BaseSelectAdapter
    var personlist = mutableListOf<BaseSelectBean>()
    /**
     * Holds the type of the current choice and is passed as the third argument to select.
     */
    var types: Int = 1//0全部，1部门，2员工
    lateinit var rcv_person: RecyclerView
    var select: SelectListener
    lateinit var tb: TabLayout
    lateinit var ll_person: LinearLayout
    lateinit var tv_all: TextView
    lateinit var iv: ImageView
    lateinit var departmentSelectView: DepartmentSelectView
    /**
     * Read only when the person list arrives, so it must be set before the response to remove the
     * logged-in customer from the list.
     */
    var clientType = 0
    lateinit var bg: View
    lateinit var et_search: ClearEditText

    /**
     * Resolves to this popup and is used to dismiss it from inside the department listener.
     */
    val instance: DepartmentPersonPop by lazy { this }

    interface SelectListener {
        fun select(id: Int, name: String, type: Int)
    }


    override fun onCreateContentView(): View {
        val view: View = createPopupById(R.layout.base_departmentperson_pop)
        tv_all = view.findViewById(R.id.tv_all)
        iv = view.findViewById(R.id.iv)
        tb = view.findViewById(R.id.tb)
        et_search = view.findViewById(R.id.et_search)
        ll_person = view.findViewById(R.id.ll_person)
        rcv_person = view.findViewById(R.id.rcv_person)
        bg = view.findViewById(R.id.view)
        tv_all.setOnClickListener(this)
        bg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        departmentSelectView = view.findViewById(R.id.deparmentselectview)
        departmentSelectView.isAll = true
        departmentSelectView.selectListener = (object : DepartmentSelectView.DepartmentSelectListener {
            // An id of -1 from the department view means all departments and is reported as the
            // all choice. Any other id is reported as type 1. In both cases the all label and the
            // person selection are cleared first.
            override fun selectDepartment(id: Int, name: String, flag: Int) {
                initPerson(false)
                resetPersonSelect()
                if (id == -1) {
                    allSelect()
                } else {
                    types = 1
                    select.select(id, name, types)
                }
                instance.dismiss()
            }
        })
        return view
    }


    /**
     * Uses et_search, tb and rcv_person, so the views from onCreateContentView must already be
     * assigned by the time this block runs.
     */
    init {
        select = selectListener
        setBackground(0)
        setBlurBackgroundEnable(false)
        NetUtils.getStatisticApi(false)
                .getAllPersonByCRM()
                .subscribeOn(Schedulers.io()) //第一次是请求网络订阅在子线程
                .observeOn(AndroidSchedulers.mainThread()) //第二次是请求网络后更新UI等在主线程
                .subscribe(object : MDefaultObserver<Common<StatisPersonBean>>() {
                    // Runs on the main thread because of observeOn. It replaces personlist and
                    // pushes it to the adapter, which is assigned by initRecylerview.
                    override fun onSuccess(response: Common<StatisPersonBean>) {
                        // Each result becomes an unchecked row with its name as the title and its
                        // numeric id as a string; for example, customer_id 15 becomes id "15".
                        personlist = (response.data as StatisPersonBean).result.map {
                            BaseSelectBean(it.cust_name, it.customer_id.toString(), false)
                        } as MutableList<BaseSelectBean>
                        if (clientType == 4) {
                            var customerId = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean::class.java).customer_id
                            // Compares string forms, so a stored customer_id of 15 removes the row
                            // whose id is "15".
                            personlist = personlist.filter {
                                Log.e("DepartmentPersonPop", "onSuccess(DepartmentPersonPop.kt:110)" + it.id + "===" + customerId)
                                it.id != customerId.toString()
                            } as MutableList<BaseSelectBean>
                        }
                        // Adds a synthetic row with id "0" at the top; the item click handler
                        // treats that id as the all choice.
                        personlist.add(0, BaseSelectBean("全部", "0", false))
                        selectPopwinAdapter.setNewData(personlist)
                    }
                })
        initRecylerview()
        inittab()
        initSearch()


    }

    private fun initSearch() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // An empty box restores the full personlist. Otherwise only rows whose title contains
            // the typed text, case-sensitive, are shown, and the stored list is left unchanged.
            override fun afterTextChanged(s: Editable?) {
                var value = et_search.text.toString()
                if (value == "") {
                    selectPopwinAdapter.setNewData(personlist)
                } else {
                    selectPopwinAdapter.setNewData(personlist.filter {
                        it.title.contains(value)
                    } as MutableList<BaseSelectBean>)
                }
            }
        });
    }

    /**
     * Clearing the text triggers afterTextChanged first, then every row is unchecked in place and
     * the full list is shown again.
     */
    private fun resetPersonSelect() {
        et_search.setText("")
        personlist.map {
            it.checked = false
        }
        selectPopwinAdapter.setNewData(personlist)
    }

    private fun inittab() {
        tb.addTab(tb.newTab().setText("部门"))
        tb.addTab(tb.newTab().setText("员工"))
        tb.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }


            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                doSelect(p0?.position)
            }
        })
    }

    /**
     * Both tabs remove the highlight from the all label. Position 0 shows the department picker
     * and sets types to 1, and position 1 shows the person list and sets types to 2. A null or
     * other position changes only the label.
     */
    private fun doSelect(
            position: Int?
    ) {
        initPerson(false)
        when (position) {
            0 -> {
                departmentSelectView.setVisibility(View.VISIBLE)
                rcv_person.setVisibility(View.INVISIBLE)
                ll_person.setVisibility(View.INVISIBLE)
                types = 1
            }
            1 -> {
                departmentSelectView.setVisibility(View.INVISIBLE)
                rcv_person.setVisibility(View.VISIBLE)
                ll_person.setVisibility(View.VISIBLE)
                types = 2
            }
        }
    }

    private fun initRecylerview() {
        rcv_person.setLayoutManager(LinearLayoutManager(getContext()))
        selectPopwinAdapter = BaseSelectAdapter()
        selectPopwinAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Clears the department picker so that only the person row remains selected.
                departmentSelectView.newDepart()
                selectPopwinAdapter.notifyDataSetChanged()
                // Marks only the row equal to the clicked adapter item as checked. The position
                // indexes the adapter's current, possibly filtered, data and not personlist.
                personlist.map {
                    it.checked = it == selectPopwinAdapter.getItem(position)
                }
                types = 2
                initPerson(false)
                // The synthetic row from the list load is reported as all with type 0; any other
                // row is reported with its id parsed as an Int and its title.
                if (selectPopwinAdapter.getItem(position)?.id == "0") {
                    allSelect()
                } else {
                    select.select(selectPopwinAdapter.getItem(position)?.id?.toInt()!!, selectPopwinAdapter.getItem(position)?.title!!, types)
                }
                dismiss()
            }
        })
        rcv_person.setAdapter(selectPopwinAdapter)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Reports all with type 0, highlights the all label, and clears both the department
            // and the person selections before closing.
            R.id.tv_all -> {
                types = 0
                allSelect()
                initPerson(true)
                departmentSelectView.newDepart()
                resetPersonSelect()
                dismiss()
            }

        }
    }

    /**
     * Shows the check icon and the highlight colour on the all label when true; otherwise it hides
     * the icon and uses the plain colour.
     */
    fun initPerson(isChoose: Boolean) {
        if (isChoose) {
            iv.setVisibility(View.VISIBLE)
            tv_all.setTextColor(context.getResources().getColor(R.color.color_4898fa))
        } else {
            iv.setVisibility(View.INVISIBLE)
            tv_all.setTextColor(context.getResources().getColor(R.color.color_2d3336))
        }

    }

    /**
     * Reports the all choice as id 0, an empty name and type 0.
     */
    fun allSelect() {
        select.select(0, "", 0)
    }

}
