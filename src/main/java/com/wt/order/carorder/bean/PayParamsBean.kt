package com.wt.order.carorder.bean

/**
 * Desc 车辆流程 支付参数
 */
data class PayParamsBean(
    var amount: String? = "",
    var moneys_annex: MutableList<Annex> = ArrayList(),
    var pay_kind: String? = "",
    var pay_number: String? = "",
    var pay_time: String? = "",
    var rc_number: String? = "",
    var relate_sn: String? = "",
    var remark: String? = ""
)
