package com.wt.logandpunch.model_log.entity

/* 打卡统计详情: one employee's days (oa/attendance/app/getCountDetail), one page */
data class PunchDetailBean(
    val result: List<PunchDetailBeanResult>?
)
