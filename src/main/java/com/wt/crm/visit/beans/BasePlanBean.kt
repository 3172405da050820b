package com.wt.crm.visit.beans

/**
 *  描述：基本的拜访计划对象
 */
open class BasePlanBean(
    var contact:String ?= "",//联系人
    var cust_address:String ?= "",//地址
    var mobile_phone:String ?= "",//电话
    var plan_id:Int ?= 0,
    var user_name:String ?= "",//客户名
    var cust_id:String ?= "",
    var state:Int ?= 0,
    var id:Int ?= 0
)
