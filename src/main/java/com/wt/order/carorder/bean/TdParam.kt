/*
 * Seven nullable, mutable properties; the strings default to empty and moneys_annex defaults to an
 * empty mutable list of Annex.
 */
package com.wt.order.carorder.bean

data class TdParam(
    var backway:String?="",
    var moneys_annex:MutableList<Annex>? = mutableListOf(),
    var rc_number: String?="",
    var relate_sn: String?="",
    var transactor: String?="",
    var tuikuanbeizhu: String?="",
    var create_time: String?=""
)
