package com.wt.crm.client.beans

/**
 * One date filter of the client lists: its title ("添加日期", "跟进现状" ...), the hint its input
 * shows, and the chosen value ("yyyy-MM-dd - yyyy-MM-dd" for a range, a day count for the follow-up
 * state; "" when nothing is chosen).
 */
data class DataSelectBean(
    var title: String = "",
    var hint: String = "",
    var value: String = ""
)
