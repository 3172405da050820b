/*
 * Shows a paged, filterable list of visit records: filter pops and a date-range dialog write into
 * visitRecordParams, reset paging to page 1 and call initData. initData sends
 * visitRecordParams.getParams() to the view model and feeds the result into mAdapter, either
 * replacing the data (page 1) or appending it (later pages). The activity's page field and
 * visitRecordParams.page are set together everywhere, so they always stay equal. The select bar's
 * labels in selectlist must match the labels that the click and dismiss handlers use, because each
 * title slot is found by indexOf on those labels.
 */
package com.wt.crm.visit.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.util.Log

import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.DepartmentPersonPop
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.base_library.view.SelectClientPop
import com.wt.crm.R
import com.wt.crm.views.VisitLeavePop
import com.wt.crm.visit.VisitViewModel
import com.wt.crm.visit.adapter.VisitRecordDetailAdapter
import com.wt.crm.visit.beans.VisitRecordBean
import com.wt.crm.visit.beans.VisitRecordParams

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_visit_record.*
import razerdp.basepopup.BasePopupWindow

/** 拜访记录 */
@Route(path = "/crm/VisitRecordActivity")
class VisitRecordActivity : BasActivity() {

  lateinit var departmentPersonPop: DepartmentPersonPop
  lateinit var selectclientPop: SelectClientPop
  lateinit var pickerDateDialog: PickerDateDialog
  lateinit var leavePop: VisitLeavePop

  lateinit var mAdapter: VisitRecordDetailAdapter

  var vm: VisitViewModel = VisitViewModel()
  var visitRecordParams: VisitRecordParams = VisitRecordParams()

  override fun initLayout(): Int {
    return R.layout.activity_visit_record
  }

  override fun initView() {
    initToolBar("拜访记录")
    initPop()
    initSelect()
    initRv()
  }

  private fun initRv() {
    MyUtils.setSwipeRe(srl)
    mAdapter = VisitRecordDetailAdapter()

    rv_visit.adapter = mAdapter

    // load the next page after a short delay
    mAdapter.setOnLoadMoreListener({
      // Waits 1000 ms before raising page and requesting it, so the next page comes after a short
      // delay.
      rv_visit.postDelayed({
        page += 1
        visitRecordParams.page = page
        initData()
      }, 1000)
    }, rv_visit)

    // Pull-to-refresh starts again from page 1, so initData takes its replace branch instead of
    // appending.
    srl.setOnRefreshListener {
      page = 1
      visitRecordParams.page = 1
      initData()
    }

    mAdapter.setOnItemClickListener { _, _, position ->

      val s = mAdapter.data.get(position).employee_id.toString()
      val userInfo = MyUtils.getUserInfo()
      Log.e("aaaa", "initRv(VisitRecordActivity.kt:69)-->>" + s + "===" + userInfo.customer_id.toString())

      val employeeId = mAdapter.data.get(position).employee_id
      val userId = MyUtils.getUserInfo().customer_id
      var isUpdate = ""
      // isUpdate becomes "2" when the record has no employee or belongs to a different user than
      // the logged-in one. When the record belongs to the current user, the empty string is passed
      // instead.
      if (employeeId == null || employeeId != userId) {
        isUpdate = "2"
      }

      // Without the VISIT10000 permission, tapping a record does nothing.
      if (PermissionUtils.hasPermission(PermissionConst.VISIT10000)) {
        startActivity(Intent(this, VisitDetailActivity::class.java)
          .putExtra("id", mAdapter.data.get(position).id as Serializable?)
          .putExtra("isUpdate", isUpdate))
      }
    }

  }

  private fun initPop() {

    departmentPersonPop = DepartmentPersonPop(this,
      object : DepartmentPersonPop.SelectListener {
        override fun select(i: Int, name: String, type: Int) {

          // The three types are mutually exclusive. 0 clears both filters, 1 filters by department
          // id, and 2 filters by person, sent as customer_id. Each type nulls the other field.
          when (type) {
            0 -> {
              departname = ""
              visitRecordParams.department = null
              visitRecordParams.customer_id = null
            }
            1 -> {
              departname = name
              visitRecordParams.department = i.toString()
              visitRecordParams.customer_id = null
            }
            2 -> {
              departname = name
              visitRecordParams.department = null
              visitRecordParams.customer_id = i.toString()
            }
          }
          visitRecordParams.page = 1
          page = 1

          initData()

        }

      })

    // Writes the chosen name into the "拜访人员" slot, which is index 0 of selectlist. After type 0
    // the slot receives an empty name.
    departmentPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
      override fun onDismiss() {
        selectUtils.setSelectTitle(selectlist.indexOf("拜访人员"),
          departname)
      }
    })

    selectclientPop = SelectClientPop(this,
      OnConfirmListener<ClientBean.ResultBean> {
        // A null selection clears the client filter: user_sn is sent as an empty string rather
        // than null.
        if (it == null) {
          visitRecordParams.user_sn = ""
          clientname = ""
        } else {

          visitRecordParams.user_sn = it.user_sn
          clientname = it.user_name
        }
        visitRecordParams.page = 1
        page = 1

        selectclientPop.dismiss()
        initData()
      })
    selectclientPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
      override fun onDismiss() {
        selectUtils.setSelectTitle(selectlist.indexOf("拜访客户"),
          clientname)
      }
    })

    pickerDateDialog = PickerDateDialog(this, object : OnPickerRangeListener {
      override fun onPicker(start: String?, end: String?) {
        visitRecordParams.page = 1
        page = 1
        // Formats the range with " - " between the two ends. For start "a" and end "b" this gives
        // "a - b". The !! on the next lines throws if the dialog reports a null end.
        visitRecordParams.recorddate = "$start - $end"
        startdata = start!!
        enddata = end!!

        initData()
      }
    }, startdata, enddata)
    // The date slot title shows the formatted recorddate, not the raw start and end.
    pickerDateDialog.setOnDismissListener {
      selectUtils.setSelectTitle(selectlist.indexOf("拜访日期"),
        visitRecordParams.recorddate)
    }

    //离开点位
    leavePop = VisitLeavePop(this, OnConfirmListener<String> {
      // Confirming here only closes the pop; the chosen value is not stored.
      leavePop.dismiss()
    })
  }

  private fun initSelect() {
    selectUtils.initSelet(this,
      selectlist,
      object : SelectUtils.SelectClick {
        override fun click(s: String) {

          when (s) {

            "拜访人员" -> departmentPersonPop.showPopupWindow(ll_visit_select)

            "拜访客户" -> selectclientPop.showPopupWindow(ll_visit_select)

            "拜访日期" -> pickerDateDialog.show()

          }
        }

      },
      ll_visit_select)
  }

  override fun initData() {
    //显示数据
    vm.getSigninLog(visitRecordParams.getParams())
      .observe(this,
        LoadingObserver<VisitRecordBean>(this, true) {
          srl.isRefreshing = false
         // On page 1, a non-null but empty result shows the no-content view, clears the list, ends
         // load-more and skips the rendering below. A null result on page 1 falls through to
         // setNewData(null).
         if (page == 1) {
          if(it.result!=null){
            if(it.result.size == 0)
          {
            mAdapter.emptyView = NoContentView.view(context,
              R.drawable.nc1,
              R.string.novisit)
            mAdapter.setNewData(null)
            mAdapter.loadMoreEnd()
            return@LoadingObserver
          }
        }
         }
          if (page == 1) {
            mAdapter.setNewData(it.result)
           // Turns off load-more when the first page does not fill the screen.
           mAdapter.disableLoadMoreIfNotFullPage(rv_visit)
            mAdapter.loadMoreComplete()
          } else {

            // A short page means there is no more data. For example, with limit "10" and 7 rows,
            // loading ends, while 10 rows allow another load. This throws if result or limit is
            // null.
            if (it.result!!.size < visitRecordParams.limit!!.toInt()) {
              mAdapter.loadMoreEnd()
            } else {
              mAdapter.loadMoreComplete()
            }
            mAdapter.addData(it.result!!)
          }

        })
  }

  var selectUtils = SelectUtils()
  /**
   * The order sets the title slots. Each entry must equal the strings matched in initSelect and in
   * the dismiss listeners.
   */
  var selectlist = arrayOf("拜访人员", "拜访日期", "拜访客户")
  var departname = ""
  var clientname = ""
  var page = 1
  /**
   * These values are passed to PickerDateDialog in initPop and overwritten on each pick.
   */
  var startdata = ""
  var enddata = ""
}
