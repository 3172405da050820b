/*
 * Holds log list filters and paging, and builds a request map whose keys depend on style.
 */
package com.sq.erp.beans

import android.text.TextUtils
import com.sq.erp.R

class LogListParams {
     var style=0 //0 -部门日志，1 -个人日志 2 -员工日志列表
     var departType=0 //0 部门，1 经销商分类
     var type=0 //日志类型   0今日1本周2本月
     var pageSize=10
     var page=1
    var department=""
    var time=""
    var start=""
    var end=""
    var typename=""//日志类型名称
    var personname=""
    var emptypic=R.drawable.empty_all
    var emptystr=R.string.emptytlog
    var params=HashMap<String,Any>()

    fun getparams():HashMap<String, Any>{
        // params is one map reused by every call, so it is cleared first, and a map returned
        // earlier changes with it.
        params.clear()
        params["page"]=page
        // pageSize is always sent as 10, whatever the pageSize field holds.
        params["pageSize"]=10
        params["type"]=type
        if(style==0){
            params["departType"]=departType
            params["department"]=department
            params["time"]=time
        }else if(style==1){
            params["mytime"]=time
        }else if(style==2){
            // A department of "0" leaves person out, and any other value is sent as person.
            if(!TextUtils.equals("0",department)){
                params["person"]=department
            }
            params["time"]=time
        }else if(style==3){
            params["departType"]=departType
            params["department"]=department
            params["time"]=time
        }
        return params
    }
}
