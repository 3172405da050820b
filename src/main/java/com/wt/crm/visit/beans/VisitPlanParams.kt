package com.wt.crm.visit.beans

/**
 * remind defaults to "0", employee_id to empty and is_cycle to 0; every other field starts null.
 */
data class VisitPlanParams(
    var is_cycle: Int = 0,  // 是否是周期拜访计划
    var dateover: String? = null, // 截止日期 //周期
    var employee_name: String? = null, //计划提交
    var interval: String? = null, // 周期段 //周期
    var remind: String? = "0", // 提醒方式
    var title: String? = null, //活动主题
    var custList: List<VisitPlanCustomer>? = null, //客户列表
    var employee_id: String? = "", // 负责人
    var dateend: String? = null, // 截止日期  //单次
    var datestart: String? = null, // 开始时间 //单次
    var content: String? = null, // 活动内容
)
