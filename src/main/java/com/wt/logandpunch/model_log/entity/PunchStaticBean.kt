package com.wt.logandpunch.model_log.entity

/* 打卡统计详情 */
data class PunchStaticBean(
    val result: Result?
)
