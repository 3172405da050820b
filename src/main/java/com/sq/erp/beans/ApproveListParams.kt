package com.sq.erp.beans

class ApproveListParams {
    var isSearch=false
    var time=""
    var type=""// 0.外返 1.外出 2.请假 3.打卡 4.出差 5.调休ERP/100.外返小程序 101.外出小程序  102.请假小程序 103.打卡小程序 104.出差小程序 105.调休小程序 106.报销小程序
    var typename=""
    var page=1
    var limit=10
    var start=""
    var end=""
    var listtype="" // 0审批1未审批2已审批 3，创建的4未创建的，5未提交，6待审批，7未通过 8已结束9我发起的 10 审批人
    var status="" //100:待批准 200：待执行 400:已执行 300：驳回

    fun getParmars():HashMap<String, Any>{
        var params=HashMap<String, Any>()
        params.put("pageNum",page)
        params.put("pageSize",limit)
        params.put("dateVal",time)
        params.put("type",type)
        // Status "0" means pending. It sends listtype "1" with no status. Any other value,
        // including the empty default, sends listtype "2" plus status.
        if(status.equals("0")){//待审批
            params.put("listtype","1")
        }else{
            params.put("listtype","2")
            params.put("status",status)
        }
        return params
    }
}
