/*
 * Models one goods application with its approval id, applicant and time, requested sample goods,
 * total price and status.
 */
package com.wt.crm.client.beans

/**
 * Fields are nullable but default to empty values, so omitted arguments never start as null.
 */
data class ClientGoodsApplyResult(
                                var approval_id:Int? = 0,//审批id
                                   var create_time:String? = "",//申请时间
                                   var operationer:String? = "",//申请人
                                   var sampleGoods:List<SampleGood>? = emptyList(),//申请产品
                                   var simple_money:Double? = 0.0,//总价
                                   var status:String? = "",
                                   var statusStr:String? = ""
)
