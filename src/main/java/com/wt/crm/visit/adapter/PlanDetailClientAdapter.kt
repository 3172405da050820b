/*
 * Binds one client of a visit plan group: name, contact, phone, address and a visit button. The
 * button's visibility depends on the type set by the outer adapter and on the client's state.
 * Tapping the phone dials it, and tapping the button opens ClientVisitActivity for that client and
 * plan.
 */
package com.wt.crm.visit.adapter

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.uploadrecord.PhoneUtils
import com.wt.crm.R
import com.wt.crm.visit.beans.BasePlanBean
import com.wt.crm.visit.ui.ClientVisitActivity

/**
 * @name PlanDetailClientAdapter
 *
 * @Description 拜访计划详情 拜访客户Adapter
 *
 */
class PlanDetailClientAdapter : BaseQuickAdapter<BasePlanBean, BaseViewHolder>(R.layout.item_detail_client) {
    var type="0"

    override fun convert(helper: BaseViewHolder?, item: BasePlanBean?) {
            helper?.apply {
                Log.e("aaaa", "convert(PlanDetailClientAdapter.kt:15)-->>$type")
                // Here setGone(view, true) shows the view, so type "2" always hides the button;
                // otherwise it shows only for state 0 (start visit) or 1 (continue visit).
                setGone(R.id.item_plandetailclient_visit,if(type=="2")false else item?.state==0||item?.state==1)
                if(item?.state==0)setText(R.id.item_plandetailclient_visit,"立即拜访")
                if(item?.state==1)setText(R.id.item_plandetailclient_visit,"继续拜访")
                setText(R.id.item_plandetailclient_name,item?.user_name)
                setText(R.id.tv_detail_contact,"联  系  人："+item?.contact)
                setText(R.id.tv_detail_phone,item?.mobile_phone)
                setText(R.id.tv_detail_address,item?.cust_address)
                // Dialling is skipped when the number is null or empty.
                helper.getView<TextView>(R.id.tv_detail_phone).setOnClickListener {
                    //拨打电话
                    if (!TextUtils.isEmpty(item?.mobile_phone)) PhoneUtils.callPhone(
                        mContext,
                        item?.mobile_phone,
                        false,
                        false
                    )
                }
                //继续拜访
                helper.getView<TextView>(R.id.item_plandetailclient_visit).setOnClickListener {
                    // type is sent as the Int 1 and plan_id as a String, so a null plan_id arrives
                    // as the text "null".
                    mContext.startActivity(Intent(mContext,ClientVisitActivity::class.java).putExtra("cust_id",item?.cust_id).putExtra("cust_name",item?.user_name).putExtra("type",1).putExtra("plan_id",item?.plan_id.toString()))
                }

            }
    }
 
}
