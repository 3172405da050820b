/*
 * Holds filter and paging state for a follow-up list query and builds a request map of page, limit
 * and a nested JSON object under "key".
 */
package com.sq.erp.beans

import android.text.TextUtils
import com.google.gson.JsonObject

class AllFollowParams {
    var limit = 20
    var page = 1
    var department2: String? = "0"
    var departmentname: String? = "0"
    var followperson: String? = "-1" //客户ID
    var followtype: String? = "0"//跟进类型
    var followtypename: String? = "" //跟进类型名称
    var keywords: String? = "" //关键字
    var one_time: String? = "" //今日跟进
    var start: String? = ""
    var end: String? = ""
    var user_sn: String? = ""
    var clientname: String? =""

    fun getparams(): HashMap<String, Any> {
        var params = HashMap<String, Any>()
        var jstr = JsonObject()
        // depOrSeller is filled from departmentname. department2, followtypename, start, end and
        // clientname are not put into the map here.
        jstr.addProperty("depOrSeller", departmentname)
        jstr.addProperty("followperson", followperson)
        jstr.addProperty("followtype", followtype)
        jstr.addProperty("keywords", keywords)
        jstr.addProperty("one_time", one_time)
        // TextUtils.isEmpty treats null and "" alike, so in both cases user_sn is left out of the
        // JSON object.
        if(!TextUtils.isEmpty(user_sn)){
            jstr.addProperty("user_sn", user_sn)
        }
        params["page"]=page
        params["limit"]=limit
        params["key"]=jstr
        return params
    }
}
