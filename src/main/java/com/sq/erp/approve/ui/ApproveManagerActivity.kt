/*
 * Shows the approval menu as a 12-column grid. initRv builds the entries, adding each one only
 * when PermissionUtils grants its permission code, and puts a full-width divider and header
 * between the record entries and the application-type entries. A click is routed by comparing the
 * entry's label with titls, and opens either MyApproveActivity with a type code or a dedicated
 * form activity. getApprove fetches a count from PublicNetUtils and writes it onto the entry
 * labelled like titls[1]. It runs on every onResume and whenever true arrives on the
 * "notification" LiveDataBus channel.
 */
package com.sq.erp.approve.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.approve.model.ApproveManagerBean
import com.sq.erp.listener.OnCallback
import com.sq.erp.retrofit.PublicNetUtils
import com.sq.erp.utils.LiveDataBus
import com.wt.approve.adapter.ApproveManagerAdapter
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils

class ApproveManagerActivity : BasicActivity() {
    /**
     * Assigned only in initRv. getApprove reads its data, so initRv must have run first.
     */
    lateinit var approveManagerAdapter: ApproveManagerAdapter
    /**
     * Routing table for clicks: the handler compares entry text with these by index. The labels
     * passed in initRv must match them exactly, and the index decides which screen opens.
     */
    var titls = arrayListOf(
        "我的申请记录",
        "我的审批记录",
        "全部申请记录",
        "客户费用申请",
        "样品领用",
        "请假申请",
        "出差申请",
        "外出申请",
        "报销申请",
        "客户活动申报"
    )

    override fun getContentView() = R.layout.activity_approve_manager

    override fun onCreateView(savedInstanceState: Bundle?) {
        initToolBar("审批管理")
        // LiveData delivers to this observer only while the activity is at least started. A false
        // value is ignored, so only true triggers a refresh.
        LiveDataBus.get().with("notification", Boolean::class.javaPrimitiveType).observe(
            this@ApproveManagerActivity,
            Observer<Boolean> {
                if (it) {
                    getApprove()
                }
            })
        initRv()
    }

    private fun initRv() {
        // Insertion order is display order. The last constructor argument is how many of the
        // grid's 12 columns the entry spans.
        var timeList: ArrayList<ApproveManagerBean> = arrayListOf()
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10006))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE,
                    "我的申请记录",
                    "my_apply",
                    4
                )
            )
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10007))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE,
                    "我的审批记录",
                    "my_approve",
                    4
                )
            )
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10008))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE,
                    "全部申请记录",
                    "all_approve",
                    4
                )
            )
        // The divider and header are added whatever the permissions and span all 12 columns, so
        // they show even when no application entry follows.
        timeList.add(ApproveManagerBean(ApproveManagerBean.DIVIDTYPE, "", "", 12))
        timeList.add(ApproveManagerBean(ApproveManagerBean.TEXTTYPE, "申请类型", "", 12))
        // Span 3 of 12 gives four application entries per row, against three per row for the
        // span-4 record entries. For example, five granted entries fill one row and leave one on
        // the next.
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10000))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE2,
                    "客户费用申请",
                    "money_apply",
                    3
                )
            )
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10001))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE2,
                    "样品领用",
                    "goods_apply",
                    3
                )
            )
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10002))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE2,
                    "请假申请",
                    "leave_apply",
                    3
                )
            )
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10003))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE2,
                    "出差申请",
                    "outwork",
                    3
                )
            )
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10004))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE2,
                    "外出申请",
                    "outgo",
                    3
                )
            )
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10005))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE2,
                    "报销申请",
                    "account_apply",
                    3
                )
            )
        if (PermissionUtils.hasPermission(PermissionConst.APPROVE10009))
            timeList.add(
                ApproveManagerBean(
                    ApproveManagerBean.ITEMTYPE2,
                    "客户活动申报",
                    "active_apply",
                    3
                )
            )

        val gridLayoutManager = GridLayoutManager(this, 12)
        findViewById<RecyclerView>(R.id.approvemanager_rv).layoutManager = gridLayoutManager
        approveManagerAdapter = ApproveManagerAdapter(timeList);
        // The lookup indexes timeList by position, so it relies on the adapter showing entries in
        // the same order and count as timeList.
        approveManagerAdapter.setSpanSizeLookup { gridLayoutManager, position -> timeList[position].spanSize }
        approveManagerAdapter.setOnItemClickListener { adapter, view, position ->
            val it = Intent(this, MyApproveActivity::class.java)
            // Matching by label rather than position is needed because missing permissions shorten
            // the list. Text that matches no titls entry, such as the divider or header, opens
            // nothing.
            when (approveManagerAdapter.data[position].text) {
                titls.get(0) -> {//我申请的单据
                    // The type extra tells MyApproveActivity which record list to show: 1, 2 or 3
                    // for the first three labels.
                    it.putExtra("type", 1)
                    startActivity(it)
                }
                titls.get(1) -> {//待我审批的单据
                    it.putExtra("type", 2)
                    startActivity(it)
                }
                titls.get(2) -> {//所有单据
                    it.putExtra("type", 3)
                    startActivity(it)
                }
                titls.get(3) -> {//费用申请（填写添加单据）
                    startActivity(ApproveAddActivity::class.java)
                }
                titls.get(4) -> {//样品领用申请
                    startActivity(GoodsApplyActivity::class.java)
                }
                titls.get(5) -> {//请假申请
                    startActivity(LeaveApplyActivity::class.java)
                }
                titls.get(6) -> {//出差申请
                    startActivity(OutWorkApplyActivity::class.java)
                }
                titls.get(7) -> {//外出申请
                    startActivity(OutGoApplyActivity::class.java)
                }
                titls.get(8) -> {//报销申请
                    startActivity(AccountApplyActivity::class.java)
                }
                titls.get(9) -> {//客户活动申报
                    startActivity(ClientActiveApplyActivity::class.java)
                }
            }
        }
        findViewById<RecyclerView>(R.id.approvemanager_rv).adapter = approveManagerAdapter
    }

    override fun onResume() {
        super.onResume()
        // This refresh updates the count after returning from any screen the click handler opened.
        getApprove()
    }

    private fun getApprove() {
        PublicNetUtils.getApproveCount(object : OnCallback<Int> {
            override fun callback(t: Int?) {
                // Finds the entry by the same text as titls[1]. If that entry was left out for
                // lack of permission, the loop changes nothing, but the adapter still redraws.
                var data = approveManagerAdapter.data
                for (i in data) {
                    if (i.text == "我的审批记录") {
                        i.number = t!!
                    }
                }
                approveManagerAdapter.notifyDataSetChanged()
            }
        })

    }

}
