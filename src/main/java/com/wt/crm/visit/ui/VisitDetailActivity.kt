/*
 * Shows one visit record fetched by id. initData reads the id and isUpdate extras, asks
 * VisitViewModel for the detail, and fills the views from the result's customer fields, its plan
 * and its record once the LoadingObserver delivers it. A section whose data is missing is hidden
 * rather than shown empty. When the record has tasks, the comma-separated relate string becomes
 * tags. Tapping a tag either opens another screen, chosen by the tag's text and given ids from the
 * same record, or opens a read-only VisitLeavePop with the remark and pictures.
 */
package com.wt.crm.visit.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.DateUtils
import com.wt.crm.R
import com.wt.crm.views.VisitLeavePop
import com.wt.crm.visit.VisitViewModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_visit_detail.*

/*** 拜访详情
 */
class VisitDetailActivity : BasActivity() {
   // Tag texts the click handler compares against, by index. Each position fixes a destination, so
   // reordering this list changes the routing. A tag text that matches none of these and is not
   // the summary literal does nothing when tapped.
   var titls =  arrayListOf("统计缺货", "库存上报", "铺货上报", "陈列拍照", "客户费用申请", "客户活动申报")
    // Assigned only when the summary tag is tapped, and rebuilt on each such tap. Its confirm
    // listener dismisses the popup through this field.
    lateinit var leavePop: VisitLeavePop
    var vm = VisitViewModel()
    // Read from the intent in initData and forwarded unchanged to the stock, goods and photo
    // screens. It is null when the extra is absent.
    var isUpdate:String? = null
    override fun initLayout(): Int {
        return R.layout.activity_visit_detail
    }

    // Only the toolbar is set here; all content is filled asynchronously in initData.
    override fun initView() {
        initToolBar("拜访详情")

    }

    override fun initData() {
        // A missing extra yields 0, and that 0 is still sent as the request id.
        val id = intent.getIntExtra("id", 0)
        isUpdate = intent.getStringExtra("isUpdate")
        val map = HashMap<String, Any>()
        map["id"] = id
        // Observed with this activity as lifecycle owner, so the callback runs only while the
        // activity is alive. If the response's result is null, every view keeps its layout
        // defaults.
        vm.getVisitDetail(map).observe(this@VisitDetailActivity, LoadingObserver(this, true) {
            val result = it.result
            if (result != null) {
                tv_visitdetail_name.text = result.cust_name
                tv_visitdetail_visitperson.text = "拜访人员：" + result.employee_name
                tv_visitdetail_contact.text = "联  系  人：" + result.contact + " " + result.mobile_phone
                // isEmpty treats null and "" alike, so either hides the whole address row.
                if (TextUtils.isEmpty(result.cust_address)) {
                    ll_address.visibility = View.GONE
                } else {
                    tv_visitdetail_address.text = result.cust_address
                }
                if (result.plan == null) {
                    ll_plan.visibility = View.GONE
                } else {
                    tv_visitdetail_data.text = "拜访时间：" + result.plan?.signin_time
                    tv_visitdetail_title.text = "拜访标题：" + result.plan?.title
                    tv_visitdetail_content.text = result.plan?.content
                }
                tv_visitdetail_visitaddress.text = result.record?.address
                // formatDate reparses the seconds-precision timestamp and drops the seconds. For
                // example, a time part of 14:30:59 is shown as 14:30, followed by the arrival
                // word.
                tv_visitdetail_arrivetime.text =
                        DateUtils.formatDate(
                            result.record?.create_time,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm"
                        ) + " 抵达"
                // With no leave time the leave line is hidden. Otherwise it is formatted the same
                // way as arrival, and stay_time is appended as received.
                if (TextUtils.isEmpty(result.record?.leave_time)) {
                    tv_visitdetail_leavetime.visibility = View.GONE
                } else {
                    tv_visitdetail_leavetime.text =
                            DateUtils.formatDate(
                                result.record?.leave_time,
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd HH:mm"
                            ) + " 离开 用时" + result.record?.stay_time
                }
                // Builds up to two lines. Arrive 0.3 with leave null gives only the arrival part.
                // Arrive null with leave 1.2 gives text starting with the newline and the leave
                // part.
                tv_visitdetail_dis.text = (if (result.record?.arrive_distance == null) "" else "到达偏差${result.record?.arrive_distance}公里") +
                        (if (result.record?.leave_distance != null) "\n离开偏差${result.record?.leave_distance}公里" else "")
                // When both distances are null, the view is hidden rather than left with empty
                // text.
                if (result.record?.arrive_distance == null && result.record?.leave_distance == null) {
                    tv_visitdetail_dis.visibility = View.GONE
                }
                // Visibility depends on task, but the tag texts come from relate.
                if (result.record?.task == null || result.record?.task?.size == 0) {
                    ll_task.visibility = View.GONE
                } else {
                    // Each comma-separated piece becomes one tag, and later taps match it by exact
                    // text.
                    val tags = result.record?.relate?.split(",")
                    tfl_clientdetail.adapter =
                            object : TagAdapter<String>(tags) {
                                override fun getView(
                                    parent: FlowLayout?,
                                    position: Int,
                                    t: String?
                                ): View {
                                    // Each tag is inflated from tag_item, whose root must be a
                                    // TextView for this cast.
                                    val mTabTv =
                                            View.inflate(context, R.layout.tag_item, null) as TextView;
                                    mTabTv.setText(t);
                                    return mTabTv;
                                };
                            }
                    tfl_clientdetail.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                        override fun onTagClick(
                            view: View?,
                            position: Int,
                            parent: FlowLayout?
                        ): Boolean {
                            // The tapped position indexes the same list given to the adapter, so
                            // it maps back to the tag's text.
                            val s = tags?.get(position)
                            when (s) {
                                // Opens a web page whose URL is the base constant followed by
                                // dxorder_id and "/true".
                                titls[0] -> {
                                    ARouter.getInstance()
                                            .build("/app/WebActivity")
                                            .withString(
                                                    "url",
                                                    BaseUrlConst.SALES_ORDER_DETAIL + result.record?.dxorder_id + "/true"
                                            )
                                            .navigation()
                                }

                                // Sends the record's stock_id along with a fixed signin_id of 100,
                                // as the other routed screens do.
                                titls[1] -> {
                                    ARouter.getInstance()
                                            .build("/inventory/InvenRecordDetailActivity")
                                            .withInt("id", result.record?.stock_id!!)
                                            .withInt("signin_id", 100)
                                            .withString("isUpdate", isUpdate)
                                            .navigation()
                                }

                                titls[2] -> {
                                    ARouter.getInstance()
                                            .build("/inventory/ShopGoodsDetailActivity")
                                            .withInt("id", result.record?.goodshop_id!!)
                                            .withInt("signin_id", 100)
                                            .withString("isUpdate", isUpdate)
                                            .navigation()
                                }

                                // Unlike the other routes, the photo screen is started with a
                                // plain Intent, and photo_id is converted with toInt.
                                titls[3] -> {
                                    startActivity(
                                            Intent(
                                                    context,
                                                    ShowPhotoDetailActivity::class.java
                                            ).putExtra("id", result.record?.photo_id!!.toInt())
                                            .putExtra("isUpdate",isUpdate)
                                    )
                                }

                                // The expense tag and the activity tag open the same approval
                                // screen with type 0. They differ only in which record id is sent.
                                titls[4] -> {
                                    ARouter.getInstance()
                                            .build("/approve/ApproveDetailsActivity")
                                            .withInt("id", result.record?.money_id!!)
                                            .withInt("signin_id", 100)
                                            .withInt("type", 0)
                                            .navigation()
                                }

                                titls[5] -> {
                                    ARouter.getInstance()
                                            .build("/approve/ApproveDetailsActivity")
                                            .withInt("id", result.record?.activity_id!!)
                                            .withInt("signin_id", 100)
                                            .withInt("type", 0)
                                            .navigation()
                                }

                                "拜访总结" -> {
                                    // The summary tag builds a popup whose confirm button only
                                    // dismisses it.
                                    leavePop = VisitLeavePop(context,
                                            object : OnConfirmListener<String> {
                                                override fun onConfirm(t: String) {
                                                    leavePop.dismiss()
                                                }
                                            })
                                    // The remark is shown but made read-only by turning off both
                                    // kinds of focus.
                                    leavePop.et_visitleave.setText(result.record?.remark)
                                    leavePop.et_visitleave.setFocusable(false)
                                    leavePop.et_visitleave.setFocusableInTouchMode(false)

                                    // When pic is non-empty, it is split on commas into the list
                                    // shown in the popup's picture view. Otherwise that view is
                                    // hidden.
                                    if (!TextUtils.isEmpty(result.record?.pic)) {
                                        leavePop.iv_select.setView(
                                                R.drawable.upload_img,
                                                5,
                                                result.record?.pic?.split(",")!!.toMutableList(),
                                                false
                                        )
                                        leavePop.iv_select.visibility = View.VISIBLE
                                    } else {
                                        leavePop.iv_select.visibility = View.GONE
                                    }

                                    leavePop.showPopupWindow()
                                }
                            }
                            // Every tap reports the event as handled, including taps that match no
                            // case.
                            return true
                        }
                    })
                }
                // The summary section is shown only for a non-empty remark, the same text the
                // popup displays.
                tv_visitdetail_summary.text = result.record?.remark
               ll_sum.visibility = if (TextUtils.isEmpty(result.record?.remark)) View.GONE else View.VISIBLE
                // The page's picture block uses the same pic string. With no pictures, the whole
                // ll_pic row is hidden.
                if (!TextUtils.isEmpty(result.record?.pic)) {
                    isv.setView(
                            R.drawable.placeholder_small,
                            5,
                            result.record?.pic?.split(",")!!.toMutableList(),
                            false
                    )
                } else {
                    ll_pic.visibility = View.GONE
                }
            }
        })
    }
}
