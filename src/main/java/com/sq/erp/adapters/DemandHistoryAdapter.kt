/*
 * Renders one demand history row from a DemandListBean: the province, city and county at each end
 * of the route, a comma-joined cargo summary, an optional consignee line and the time.
 */
package com.sq.erp.adapters

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.fincar.model.DemandListBean

class DemandHistoryAdapter :
    BaseQuickAdapter<DemandListBean, BaseViewHolder>(R.layout.item_demandhistory) {
    override fun convert(helper: BaseViewHolder?, item: DemandListBean?) {

        // Both buttons report through the adapter's item-child-click listener.
        helper?.addOnClickListener(R.id.tv_history_sendgood)
        helper?.addOnClickListener(R.id.tv_history_addsingle)
        helper?.setText(R.id.tv_from,item?.frompro+item?.fromcity+item?.fromcounty)
        helper?.setText(R.id.tv_to,item?.topro+item?.tocity+item?.tocounty)

        val tag = ArrayList<String>()
        // A huounit of 0 labels the weight in 公斤, and any other unit labels it in 吨.
        if (!TextUtils.isEmpty(item?.huoshu.toString())&&item?.huoshu!=0){
            tag.add(item?.huoshu.toString()+if (item?.huounit== 0) "公斤" else "吨")
        }
        if (!TextUtils.isEmpty(item?.tiji.toString())&&item?.tiji!=0){
            tag.add(item?.tiji.toString()+"方")
        }
        if (!TextUtils.isEmpty(item?.specificCheChang)){
            // A specificCheChang of "4.2|6.8" appends "/4.2-6.8米" to huolei, while "0" appends
            // nothing.
            tag.add(item?.huolei+if (!TextUtils.equals("0",item?.specificCheChang))  "/"+item?.specificCheChang!!.replace("|","-")+"米" else "")
        }

        if (!TextUtils.isEmpty(item?.requireCheType)){
            tag.add(item?.requireCheType!!)
        }
        // The list's toString gives "[5公斤, 3方]", and stripping the brackets leaves "5公斤, 3方".
        helper?.setText(R.id.tv_info,tag.toString()
            .replace("[","")
            .replace("]",""))


        // Null fields also differ from "", so they show the group too.
        if(item?.receiveName!="" || item?.receiveTell!=""){
            helper?.setVisible(R.id.gp,true)
            helper?.setText(R.id.tv_history_contact,"收货人"+if (item?.receiveName!=null) item?.receiveName.toString()+(if (item?.receiveTell!=null) "  "+item?.receiveTell else "") else "")
        }else{
            helper?.setGone(R.id.gp,false)
        }

        helper?.setText(R.id.tv_history_time,item?.time)
        // setGone hides the send button only when state is -1.
        helper?.setGone(R.id.tv_history_sendgood,item?.state!=-1)
    }
}
