/*
 * Shows a two-column grid of departments fetched from the server and lets the user drill down one
 * level at a time, reporting a final pick through selectListener. Each fetch pushes its list onto
 * allList and shows it, while each choice goes into allChoose, which feeds the path text in
 * tv_selectitem. Picking a department with children sets selectId to its id and fetches again, so
 * selectId is the parent of the level being loaded.
 */
package com.wt.base_library.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.R
import com.wt.base_library.adapter.DepartmentAdapter
import com.wt.base_library.bean.Common
import com.wt.base_library.bean.DepartmentBean
import com.wt.base_library.retrofit.MDefaultObserver
import com.wt.base_library.retrofit.NetUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The first fetch starts in init with the default url, so a url set afterwards only applies from
 * the next getData call, such as newDepart.
 */
class DepartmentSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // One entry per opened level, used to step back with tv_back
    var allList: MutableList<MutableList<DepartmentBean>?> = ArrayList()
    // Departments chosen along the current path
    var allChoose: MutableList<DepartmentBean> = ArrayList()
    /**
     * Must be assigned before the user taps any entry, because the click handler calls it and an
     * unassigned lateinit throws.
     */
    lateinit var selectListener: DepartmentSelectListener
    /**
     * When set, the top level also gets a "全部" entry with id -1, which clears the whole path.
     */
    var isAll = false
    var url = "department/getDepartListByApp"


    interface DepartmentSelectListener {
        fun selectDepartment(id: Int, name: String, type: Int)
    }

    /**
     * Sets selectListener from a function of (id, name, type).
     */
    fun setSelectListener(listener: (Int, String, Int) -> Unit) {
        selectListener = object : DepartmentSelectListener {
            override fun selectDepartment(id: Int, name: String, type: Int) = listener(id, name, type)
        }
    }

    /**
     * -1 stands for the top level; it is sent as parent_id and becomes the id of any "全部" entry
     * inserted for that level.
     */
    var selectId = -1
    var currentDepartmentBean: DepartmentBean
    var rcv_department: RecyclerView
    var tv_selectitem: TextView
    var tv_back: TextView
    var departmentAdapter: DepartmentAdapter

    init {
        allList.clear()
        allChoose.clear()
        currentDepartmentBean = DepartmentBean()
        val inflate = View.inflate(context, R.layout.base_departmentselect, this)
        rcv_department = inflate.findViewById(R.id.rcv_department)
        tv_selectitem = inflate.findViewById(R.id.tv_selectitem)
        tv_back = inflate.findViewById(R.id.tv_back)
        rcv_department.layoutManager = GridLayoutManager(context, 2)
        departmentAdapter = DepartmentAdapter(context)
        rcv_department.adapter = departmentAdapter
        departmentAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as DepartmentBean
            Log.e("sssss", "=OnItemClick==>>" + bean.toString())
            // Marks only the tapped entry so exactly one item in the current level is highlighted.
            departmentAdapter.data.forEach {
                it.isChoose = false
            }
            departmentAdapter.data[position].isChoose = true
            departmentAdapter.notifyDataSetChanged()
            // Only the top-level "全部" entry has id -1, so this case resets the whole selection.
            if (isAll && bean.name == "全部" && bean.id == -1) {
                allChoose.clear()
                settext()
                selectListener.selectDepartment(bean.id, "全部", 1)
                return@setOnItemClickListener
            }
            if (bean.name == "全部") {
                // Drops the choices whose parent is selectId, leaving the path ending at that
                // parent.
                allChoose = allChoose.filter { it.parentId != selectId } as MutableList<DepartmentBean>
                Log.e("sssss", "===>>" + allChoose.toString())
            } else {
                // Replaces an earlier choice among the same siblings, so each level keeps at most
                // one entry; picking B after A, both with parentId 5, leaves B instead of A.
                allChoose = allChoose.filter { it.parentId != bean.parentId } as MutableList<DepartmentBean>
                allChoose.add(bean)
            }
            settext()
            if (bean.name == "全部") {
                // Reports the parent's id, which the "全部" entry carries, with the name of the last
                // remaining choice, normally that parent.
                selectListener.selectDepartment(bean.id, allChoose.last().name, 1)
            } else {
                // isChild_type 0 is treated as a leaf and reported; any other value opens the next
                // level by fetching children of bean.id.
                if (bean.isChild_type == 0) {
                    selectListener.selectDepartment(bean.id, bean.name, 1)
                } else {
                    selectId = bean.id
                    getData()
                }
            }
        }
        tv_back.setOnClickListener {
            Log.e("sssss", "===>>" + allList.size)
            val size = allList.size
            // A leaf pick opens no level, so backing out of it keeps the current list and only
            // drops the leaf: with levels [top, A's children] and allChoose [A, L], back removes
            // L, and a second back shows top and removes A.
            val leafPicked = allChoose.size > 0 && allChoose.last().isChild_type == 0
            if (size > 1 && !leafPicked) {
                allList.removeAt(size - 1)
                departmentAdapter.setNewData(allList[size - 2])
            }
            if (allChoose.size > 0) {
                allChoose.remove(allChoose.last())
                settext()
            }
        }
        getData()
    }

    /**
     * Joins names with spaces, skipping "全部"; INVISIBLE keeps tv_back's layout space while nothing
     * is chosen.
     */
    private fun settext() {
        var sbtext = StringBuilder()
        allChoose.forEach {
            if (it.name != "全部")
                sbtext.append(it.name + " ")
        }
        tv_selectitem.text = sbtext
        if (allChoose.size > 0) {
            tv_back.visibility = View.VISIBLE
        } else {
            tv_back.visibility = View.INVISIBLE
        }
    }

    fun newDepart() {
            selectId = -1
            allList.clear()
            allChoose.clear()
            settext()
            currentDepartmentBean = DepartmentBean()
            getData()
    }

    private fun getData() {
        Log.e("aaaa", "getData(DepartmentSelectView.kt:143)-->>" + url)

        var map = HashMap<String, Any>()
        // This url is sent without parent_id; every other url gets the current selectId.
        if (!TextUtils.equals("call/getDepartListByApp", url)) {
            map["parent_id"] = selectId
        }
        NetUtils.getStatisticApi(false).getdepartment(url, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<MutableList<DepartmentBean>>>() {
                override fun onSuccess(response: Common<MutableList<DepartmentBean>>?) {
                    Log.e("sssss", "DepartmentBean.size=====>>" + response?.data?.toString())
                    // Below the top level (or when isAll is set) an extra "all" entry is offered first
                    if (selectId != -1 || isAll) {
                        val allDepartmentBean = DepartmentBean()
                        allDepartmentBean.name = "全部"
                        allDepartmentBean.id = selectId
                        response?.data?.add(0, allDepartmentBean)
                    }
                    allList.add(response?.data)
                    departmentAdapter.setNewData(response?.data)
                }
            })
    }
}
