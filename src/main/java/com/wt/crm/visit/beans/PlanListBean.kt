package com.wt.crm.visit.beans

/**
 * @function 计划列表
 *
 */
class PlanListBean : ArrayList<PlanListBeanItem>()
