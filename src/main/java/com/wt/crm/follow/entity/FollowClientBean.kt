package com.wt.crm.follow.entity

/**
 * 获取客户信息
 */
data class FollowClientBean( var result:Result  = Result())
