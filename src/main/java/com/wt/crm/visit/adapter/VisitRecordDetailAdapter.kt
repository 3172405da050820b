/*
 * Renders one visit sign-in record per row: customer, visitor, arrival and leave times with visit
 * duration, distance deviations, and a tag strip of related visit tasks. Tag text comes from
 * splitting the record's comma-separated relate field. It is matched against titls, or the literal
 * summary label, to open the matching detail screen. isUpdate is computed per row from the
 * logged-in user and forwarded to the report detail screens. Tag clicks are wired only when the
 * user holds the VISIT10000 permission.
 */
package com.wt.crm.visit.adapter

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.crm.R
import com.wt.crm.visit.beans.Data
import com.wt.crm.visit.ui.ShowPhotoDetailActivity
import com.wt.crm.visit.ui.VisitRecordActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class VisitRecordDetailAdapter : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_visitrecord_detail) {

    /**
     * Tag click routing compares tag text with these entries by index, so their order must stay
     * aligned with the branches in onTagClick.
     */
    var titls = arrayListOf("统计缺货", "库存上报", "铺货上报", "陈列拍照", "客户费用申请", "客户活动申报")

    override fun convert(helper: BaseViewHolder?, item: Data?) {
        helper?.let {
            // The plan marker is shown only when is_plan equals 1 and hidden otherwise.
            it.setGone(R.id.planvisit, item?.is_plan==1)
            it.setText(R.id.tv_visitrecord_name, item?.cust_name)
            it.setText(R.id.tv_visitrecord_person, "拜访人员：" + item?.employee_name)
            // create_time is forced non-null here, so a record without it throws before the row is
            // drawn.
            val data = DateUtils.longToStringByFormat(item?.create_time!!, "yyyy-MM-dd HH:mm:ss")
            var visitTime: String  // 客户拜访时长
            var visitEndData = "" // 拜访结束时间
            if (item.leave_time == null) {
                visitEndData = ""
                visitTime = ""
            } else {
                // Milliseconds become whole seconds, then split into hours, minutes and seconds.
                // Example: 3725000 ms gives 3725 s, which is 1 hour, 125 s left, then 2 minutes
                // and 5 s, shown as 1小时2分5秒. Zero parts are dropped, so exactly 3600 s shows only
                // 1小时.
                var d: Long = ((item.leave_time!!) - (item.create_time!!)) / 1000
                val hour = (d / 3600).toInt()
                d %= 3600
                val minute = (d / 60).toInt()
                d %= 60
                val second = d.toInt()
                Log.e("aaaa","convert(VisitRecordDetailAdapter.kt:31)-->>$hour===$minute===$second")
                // If the stay is under one second, every part is zero and visitTime stays empty,
                // so the duration line below is left out.
                visitTime = ((if (hour==0) "" else "${hour}小时" ) +
                        (if (minute==0) "" else "${minute}分" )+
                        (if (second==0) "" else "${second}秒" ))
                visitEndData = DateUtils.longToStringByFormat(item.leave_time!!, "yyyy-MM-dd HH:mm:ss")
            }

            // Each optional part adds its own leading newline only when present, so missing leave
            // time, duration or distances leave no blank lines.
            it.setText(R.id.tv_visitrecord_address, "${item.address}\n"+ data+ "到达" +
                    "       " + "${if (visitEndData == "") "" else "\n${visitEndData}离开"}" +
                    "        " +"${if (visitTime == "") "" else "\n用时${visitTime}"}" +
                    "${if (item.arrive_distance == null) "" else "\n到达偏差${item.arrive_distance}公里" }" +
                    "     "+
                    "${if (item.leave_distance == null) "" else "离开偏差${item.leave_distance}公里" }")


            //拜访任务标签
            val tag = it.getView<TagFlowLayout>(R.id.tag)
            // Rows are recycled, so old tag views from a previous binding are cleared first.
            tag.removeAllViews()
            // tags is null when relate is null. An empty relate splits into a single empty string.
            var tags = item.relate?.split(",")
            //判断签到数据是否是用户自己的拜访签到数据
            var isUpdate = ""//是拜访员本人

            val employee_id = item.employee_id
            val customer_id = MyUtils.getUserInfo().customer_id

            // Any record without an employee, or owned by someone other than the logged-in user,
            // is marked 2 and passed on as isUpdate.
            if (employee_id==null||employee_id!=customer_id){ //非销售员本人检查自己的签到
                isUpdate = "2"//非拜访员本人
            }
            if (PermissionUtils.hasPermission(PermissionConst.VISIT10000)){
                tag.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
                    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                        // position indexes the same split list the tag adapter displays, so text
                        // is the clicked tag's label.
                        val text = tags?.get(position)
                        when(text){
                            titls[0] ->{
                                ARouter.getInstance().build("/app/WebActivity")//统计缺货
                                        .withString("url",BaseUrlConst.SALES_ORDER_DETAIL+item.dxorder_id+"/true")
                                        .navigation()
                            }
                            titls[1] ->{
                                //库存上报详情
                                ARouter.getInstance().build("/inventory/InvenRecordDetailActivity")
                                        .withInt("id",item.stock_id!!)
                                        .withInt("signin_id",100)
                                        .withString("isUpdate",isUpdate)
                                        .navigation()
                            }
                            titls[2] ->{
                                //铺货上报详情
                                ARouter.getInstance().build("/inventory/ShopGoodsDetailActivity")
                                        .withInt("id",item.goodshop_id!!)
                                        .withString("isUpdate",isUpdate)
                                        .withInt("signin_id",100)
                                        .navigation()
                            }
                            titls[3] ->{
                                //陈列拍照详情
                                mContext.startActivity(Intent(mContext, ShowPhotoDetailActivity::class.java)
                                        .putExtra("id",item.photo_id!!)
                                        .putExtra("isUpdate",isUpdate))
                            }
                            titls[4] ->{
                                //费用申请详情
                                ARouter.getInstance().build("/approve/ApproveDetailsActivity")
                                        .withInt("id",item.money_id!!)
                                        .withInt("signin_id",100)
                                        .withInt("type",0)//0费用申请
                                        .navigation()
                            }
                            titls[5] ->{
                                //活动申报详情
                                ARouter.getInstance().build("/approve/ApproveDetailsActivity")
                                        .withInt("id",item.activity_id!!)
                                        .withInt("signin_id",100)
                                        .withInt("type",0)
                                        .navigation()
                            }
                            "拜访总结" ->{   //跳转拜访总结
                                // The cast requires the row's context to be VisitRecordActivity.
                                // The leave popup is reused in read-only mode, showing the stored
                                // remark.
                                val activity = mContext as VisitRecordActivity
                                activity.leavePop.et_visitleave.setText(item.remark)
                                activity.leavePop.et_visitleave.isFocusable = false
                                activity.leavePop.et_visitleave.isFocusableInTouchMode = false
                                val pic = item.pic
                                if (!TextUtils.isEmpty(pic)){
                                    // Pictures are stored as one comma-separated string and are
                                    // split into a mutable list for the image selector.
                                    activity.leavePop.iv_select.setView(R.drawable.upload_img, 5,pic!!.split(",").toMutableList(),false)
                                    activity.leavePop.iv_select.visibility = View.VISIBLE
                                }else{
                                    activity.leavePop.iv_select.visibility = View.GONE
                                }
                                activity.leavePop.showPopupWindow()
                            }
                        }
                        // Returning true marks every tag click as handled, including text that
                        // matches no branch.
                        return true
                    }
                })
            }

            val tagList = tags
            // The isEmpty check is needed because splitting an empty relate still yields one empty
            // tag. The task section is shown only when real tags exist.
            if (!TextUtils.isEmpty(item.relate)&&tagList!=null&&tagList.size>0) {
                tag.adapter = object : TagAdapter<String>(tagList){
                    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                        val text = View.inflate(mContext, R.layout.tag_item, null) as TextView
                        text.text = t
                        return text
                    }
                }
                it.setGone(R.id.ll_visit_task, true)
            }else{
                it.setGone(R.id.ll_visit_task, false)
            }
        }
    }
}
