/*
 * Renders the outer groups of a visit plan's detail: each group's status picks the colour of its
 * title, and a nested PlanDetailClientAdapter lists that group's clients. The outer type is copied
 * into each nested adapter on bind, and a client click opens the visit detail screen only in
 * groups with status 2.
 */
package com.wt.crm.visit.adapter

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.visit.beans.PlanBean
import com.wt.crm.visit.ui.VisitDetailActivity

//拜访计划详情外层Adapter
class PlanDetailAdapter : BaseQuickAdapter<PlanBean, BaseViewHolder>(R.layout.item_plandetail_client) {
    /**
     * Passed to every nested client adapter and sent as the isUpdate extra; set it before data is
     * bound, because rows already bound keep the old value.
     */
    var type:String="0"
    override fun convert(helper: BaseViewHolder?, item: PlanBean?) {
        helper?.apply {
            // Status 0, and any other or null value, colours the title red; 1 is yellow, 2 blue, 3
            // grey.
            when(item?.status){
                0->{//红色
                    helper.setTextColor(R.id.tv_detail_state,mContext.resources.getColor(R.color.color_ff6b5c))
                }
                1->{//黄色
                    helper.setTextColor(R.id.tv_detail_state,mContext.resources.getColor(R.color.colorff9102))
                }
                2->{//蓝色
                    helper.setTextColor(R.id.tv_detail_state,mContext.resources.getColor(R.color.color_4898fa))
                }
                3->{//灰色
                    helper.setTextColor(R.id.tv_detail_state,mContext.resources.getColor(R.color.color666))
                }
                else->{//其它 红色
                    helper.setTextColor(R.id.tv_detail_state,mContext.resources.getColor(R.color.color_ff6b5c))
                }
            }
            helper.setText(R.id.tv_detail_state,item?.title)


            val clientAdapter = PlanDetailClientAdapter()
            Log.e("aaaa", "convert(PlanDetailAdapter.kt:36)-->>$type")
            clientAdapter.type=type
            helper.getView<RecyclerView>(R.id.rv_detail_client).adapter = clientAdapter
            clientAdapter.setOnItemClickListener { adapter, view, position ->
                if(item!=null){
                    // The position indexes this group's own list, so the id sent is that client's.
                    if(item.status==2){
                        //状态为2时进入拜访详情
                        mContext.startActivity(Intent(mContext,VisitDetailActivity::class.java).putExtra("id",item.list?.get(position)?.id).putExtra("isUpdate",type))
                    }
                }

            }
            clientAdapter.setNewData(item?.list)

        }
    }
}
