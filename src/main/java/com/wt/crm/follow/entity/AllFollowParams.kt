/*
 * Holds paging and filter state for follow-up queries and turns it into a request map, with page
 * and limit at top level and the filters nested as a JSON object under key.
 */
package com.wt.crm.follow.entity

import android.text.TextUtils
import com.google.gson.JsonObject

class AllFollowParams {
    //页数
    var page = 1
    // 每页的个数
    var limit = 20
    var department2 = "0"
    // 所在部门
    var departmentname = "0"
    // 跟进人员
    var followperson = "-1"
    //跟进情况
    var followtype = "0"
    //botono对应的跟进情况
    var followtypename = ""
    // 模糊查询的关键字
    var keywords = ""
    // 下次跟进日期筛选
    var one_time = ""
    //跟进日期开始
    var start = ""
    //跟进日期结束
    var end = ""
    //客户sn
    var user_sn = ""

    //客户名称
    var clientname =""


    fun getparams():HashMap<String,Any>{
        val hashMap = HashMap<String,Any>()
        var paramsKey = JsonObject()
        // departmentname is sent under the name depOrSeller.
        paramsKey.addProperty("depOrSeller",departmentname)
        paramsKey.addProperty("followperson",followperson)
        paramsKey.addProperty("followtype",followtype)
        paramsKey.addProperty("keywords",keywords)
        paramsKey.addProperty("one_time",one_time)
        // A blank user_sn is left out, so with the defaults the key object has five properties.
        if (!TextUtils.isEmpty(user_sn))paramsKey.addProperty("user_sn",user_sn)
        hashMap.put("page",page)
        hashMap.put("limit",limit)
        hashMap.put("key",paramsKey)
        return hashMap
    }

}
