/*
 * Shows one of four approval lists in a paged, pull-to-refresh RecyclerView with filter menus for
 * the date range, the approval type and, for ALL, a department or person. Every filter choice,
 * refresh, load-more, resume or return from the details screen changes the shared approveParams,
 * sets or bumps pageNum, and pushes it into viewModel.params through setParams. The view model's
 * mlist LiveData then delivers a page, and the observer replaces, appends or ends the list.
 * onActivityCreated runs initPop before the menus are built, then initRv before initViewModel,
 * because the observer uses the adapter and initViewModel sends the first request.
 */
package com.sq.erp.approve.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sq.erp.R
import com.sq.erp.approve.ApproveAdapter
import com.sq.erp.approve.model.ApprovTypeBean
import com.sq.erp.approve.model.ApproveParamsBean
import com.sq.erp.approve.viewmodel.MyApproveViewModel
import com.sq.erp.beans.MenuBean
import com.sq.erp.fragments.BaseSelectFragment
import com.sq.erp.listener.OnPickerRangeListener
import com.sq.erp.views.ApproveTypePop
import com.sq.erp.views.NoContentView
import com.sq.erp.views.dialogs.PickerDateDialog
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.view.DepartmentPersonPop

class MyApproveFragment : BaseSelectFragment() {


    private lateinit var viewModel: MyApproveViewModel


    companion object {

        fun newInstance(): MyApproveFragment {
            return MyApproveFragment()
        }
    }

    /**
     * Values of the "type" argument. The same value goes to the request as text, to the adapter,
     * and to the details screen.
     */
    val MY = 1
    val WAITME = 2
    val ALL = 3
    val ALREADY = 4


    lateinit var approveAdapter: ApproveAdapter

    lateinit var pickerDateDialog: PickerDateDialog
    lateinit var typePop: ApproveTypePop
    lateinit var departmentPersonPop: DepartmentPersonPop

    /**
     * menus1 serves MY, WAITME and ALREADY. menus2 (ALL) puts department/person in the middle,
     * which is why the dismiss listeners write titles to index 0 for the date, 1 for the person,
     * and 1 or 2 for the type.
     */
    var menus1 = arrayOf<String>("申请时间", "类型")
    var menus2 = arrayOf<String>("申请时间", "部门/员工", "类型")

    /**
     * Set to true by every filter callback and never reset in this class. It only decides which
     * empty-state picture and text are shown.
     */
    var isSearch = false

    var menulist = mutableListOf<MenuBean>()

    var type = -1

    /**
     * One mutable object shared by all callbacks. setParams hands this same reference to the view
     * model each time.
     */
    var approveParams = ApproveParamsBean()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MyApproveViewModel::class.java)

        initPop()
        Log.e("aaaa", "-onActivityCreated(MyApproveFragment.kt:45)>>" + arguments?.getInt("type"))
        // Expects an Int under "type" in arguments. A value outside 1..4 matches no branch below,
        // so menulist stays empty.
        type = arguments?.getInt("type")!!
        approveParams.setType(type.toString())
        if (type == MY) {
            menulist = menus1.map { MenuBean(it, false, menus1.indexOf(it)) }.toMutableList()
        } else if (type == WAITME) {
            menulist = menus1.map { MenuBean(it, false, menus1.indexOf(it)) }.toMutableList()
        } else if (type == ALL) {
            menulist = menus2.map { MenuBean(it, false, menus1.indexOf(it)) }.toMutableList()
        } else if (type == ALREADY) {
            menulist = menus1.map { MenuBean(it, false, menus1.indexOf(it)) }.toMutableList()
        }
        // Dispatches on the menu label text. Both popups are anchored on the ll_select bar in this
        // fragment's view.
        initSelet(menulist, object : SelectClick {
            override fun click(string: String) {

                when (string) {

                    "申请时间" -> pickerDateDialog.show()
                    "类型" -> typePop.showPopupWindow(view!!.findViewById<LinearLayout>(R.id.ll_select))
                    "部门/员工" -> departmentPersonPop.showPopupWindow(view!!.findViewById<LinearLayout>(R.id.ll_select))

                }
            }
        })

        initRv()
        initViewModel()
    }

    @SuppressLint("LogNotTimber")
    private fun initViewModel() {

        // The type list from the view model fills the type popup.
        viewModel.typeList.observe(viewLifecycleOwner, LiveDataObserver(context!!) {
            val list = it.result as MutableList<ApprovTypeBean>
            typePop.setData(list)
        })
        // There are three cases. Page 1 with no rows installs an empty view and clears the list.
        // Page 1 with rows replaces the list. A later page appends its rows, or ends load-more
        // when it has none. Example: pageNum 3 returning 0 rows calls loadMoreEnd.
        viewModel.mlist.observe(viewLifecycleOwner, LiveDataObserver(context!!) {
            // The refresh spinner is stopped on every response, whichever case follows.
            view!!.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            val list = it
            if (approveParams.pageNum == 1 && list.size == 0) {

                // After a filter, MY and ALL share the else branch, so both show the nc20 empty
                // view.
                if (isSearch) {
                    when (type) {

                        WAITME -> approveAdapter.setEmptyView(
                            NoContentView.view(
                                context,
                                R.drawable.nc21,
                                R.string.nc21
                            )
                        )
                        ALREADY -> approveAdapter.setEmptyView(
                            NoContentView.view(
                                context,
                                R.drawable.nc21,
                                R.string.nc22
                            )
                        )  //工作已办
                        else -> approveAdapter.setEmptyView(
                            NoContentView.view(
                                context,
                                R.drawable.nc20,
                                R.string.nc20
                            )
                        )
                    }
                } else {
                    // This when has no else, so an unknown type keeps whatever empty view was set
                    // before.
                    when (type) {
                        MY -> approveAdapter.setEmptyView(
                            NoContentView.view(
                                context,
                                R.drawable.nc14,
                                R.string.nc14
                            )
                        )   //我的申请

                        WAITME -> approveAdapter.setEmptyView(
                            NoContentView.view(
                                context,
                                R.drawable.nc21,
                                R.string.nc21
                            )
                        )
                        ALREADY -> approveAdapter.setEmptyView(
                            NoContentView.view(
                                context,
                                R.drawable.nc21,
                                R.string.nc22
                            )
                        )    //工作已办
                        ALL -> approveAdapter.setEmptyView(
                            NoContentView.view(
                                context,
                                R.drawable.nc14,
                                R.string.nc14
                            )
                        )   //全部申请
                    }
                }

                // An empty list here makes the adapter show the empty view set just above.
                approveAdapter.setNewData(list)

            } else if (approveParams.pageNum == 1) {

                approveAdapter.setNewData(list)
                // Turns off load-more when the first page does not fill the screen, so a short
                // list does not trigger page 2.
                approveAdapter.disableLoadMoreIfNotFullPage(view!!.findViewById<RecyclerView>(R.id.rcvselect))
            } else {
                if (list.size == 0) {
                    approveAdapter.loadMoreEnd()
                } else {
                    approveAdapter.addData(list)
                    approveAdapter.loadMoreComplete()
                }
            }
            // Debug log of whether load-more is still enabled after this response.
            Log.e("aaaa", "-initViewModel(MyApproveFragment.kt:123)>>" + approveAdapter.isLoadMoreEnable)

        })
        // The first request is sent only after both observers are registered, so its result is
        // observed.
        setParams()

    }

    private fun initPop() {

        val context = context
        // The dialog is seeded with approveParams.start and end as they are when initPop runs.
        pickerDateDialog = PickerDateDialog(
            context,
            object : OnPickerRangeListener {
                override fun onPicker(start: String?, end: String?) {

                    approveParams.start = start
                    approveParams.end = end
                    // Label shown in the menu, for example start A and end B give "A - B". pageNum
                    // is reset so the filtered list starts again at page 1.
                    approveParams.time = "$start - $end"
                    approveParams.pageNum = 1
                    isSearch = true
                    setParams()
                }
            },
            approveParams.start,
            approveParams.end
        )
        // Writes the menu title at index 0 on every dismiss, including when nothing was picked.
        pickerDateDialog.setOnDismissListener {
            setSelectTitle(0, approveParams.time)
        }
        typePop = ApproveTypePop(context!!, object : OnConfirmListener<ApprovTypeBean> {

            override fun onConfirm(t: ApprovTypeBean?) {

                approveParams.typeName = t?.name
                approveParams.pageNum = 1
                // If t is null, typeName becomes null and typeId becomes the text "null".
                approveParams.typeId = t?.id.toString()
                isSearch = true
                setParams()

            }
        })

        departmentPersonPop = DepartmentPersonPop(
            activity!!,
            object : DepartmentPersonPop.SelectListener {


                // Type 0 clears the department and restores the placeholder label. Types 1 and 2
                // store typeId as the department. Any other value only updates departType.
                override fun select(typeId: Int, name: String, type: Int) {
                    approveParams.departType = type
                    when (type) {
                        0 -> {
                            approveParams.department = ""
                            approveParams.personname = "部门/员工"
                        }
                        1, 2 -> {
                            approveParams.department = typeId.toString()
                            approveParams.personname = name
                        }
                    }

                    isSearch = true
                    approveParams.pageNum = 1

                    setParams()
                }
            })
        departmentPersonPop.setOnDismissListener {

            setSelectTitle(1, approveParams.personname)


        }
        // For ALL (3) the type menu is the third entry; for the other lists it is the second.
        typePop.setOnDismissListener {

            Log.e("aaaa", "onDismiss(MyApproveFragment.kt:196)-->>" + this@MyApproveFragment.type)
            if (this@MyApproveFragment.type == 3) {
                setSelectTitle(2, approveParams.typeName)
            } else
                setSelectTitle(1, approveParams.typeName)
        }
    }

    private fun initRv() {
        val linearLayoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rcvselect).layoutManager = linearLayoutManager
        // The adapter is created here, and initViewModel's observer depends on it. initRv must
        // therefore run first.
        approveAdapter = ApproveAdapter()
        view!!.findViewById<RecyclerView>(R.id.rcvselect).adapter = approveAdapter
        approveAdapter.type = type
        // Opens the details screen with the row's id, apply_kind and this list's type. nopass is
        // added only on the MY list when the row's status equals the rejected text. The result
        // comes back under request 1002.
        approveAdapter.setOnItemClickListener { adapter, view, position ->

            val intent = Intent(activity, ApproveDetailsActivity::class.java)
            intent.putExtra("id", approveAdapter.getItem(position)?.id)

            intent.putExtra("type", type)
            if (type == 1 && TextUtils.equals("审批未通过", approveAdapter.getItem(position)?.status)) {

                intent.putExtra("nopass", true)

            }
            intent.putExtra("goodsormoney", approveAdapter.getItem(position)?.apply_kind)
            startActivityForResult(intent, 1002)
        }


        // Pull-to-refresh reloads from page 1 with the current filters.
        view!!.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener { // init data
            approveParams.pageNum = 1
            setParams()
        }
        // Waits 1000 ms before requesting the next page. pageNum is incremented inside the delayed
        // block, so it only changes when that request is sent.
        approveAdapter.setOnLoadMoreListener({
            view!!.findViewById<RecyclerView>(R.id.rcvselect).postDelayed({
                approveParams.pageNum++
                setParams()
            }, 1000)

        }, view!!.findViewById<RecyclerView>(R.id.rcvselect))


    }

    /**
     * Assigning value re-emits approveParams to the view model. It uses setValue, so it must be
     * called on the main thread.
     */
    fun setParams() {
        viewModel.params.value = approveParams
    }

    @SuppressLint("LogNotTimber")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("aaaa", "-onActivityResult(MyApproveFragment.kt:215)>>" + requestCode + "==" + resultCode)
        // The list is reloaded only when the details screen returns RESULT_OK for request 1002.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1002 -> {

                    approveParams.pageNum = 1
                    setParams()

                }
            }
        }


    }

    /**
     * Each resume reloads page 1, so returning to the fragment always refreshes the list with the
     * current filters.
     */
    override fun onResume() {
        super.onResume()
        approveParams.pageNum = 1
        setParams()
    }
}
