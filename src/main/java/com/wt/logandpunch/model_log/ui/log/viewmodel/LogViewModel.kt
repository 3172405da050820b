/*
 * Gives the log screens their network calls. Each method wraps a single netApi request in a new
 * NetWorkResource and returns its LiveData, so every call starts a separate request. The list
 * query is the stateful part: pushing a LogListParams into params drives logList through
 * switchMap. That in turn reads params.value to pick the endpoint name held in url.
 */
package com.wt.logandpunch.model_log.ui.log.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.bean.StatisPersonBean
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.logandpunch.model_log.ReportApi
import com.sq.erp.beans.LogListParams
import com.wt.logandpunch.model_log.entity.ReportBean
import com.wt.logandpunch.model_log.entity.ScheduleDetailBean

class LogViewModel : ViewModel() {
    var appExecutors = AppExecutors()
    var netApi = NetUtils.getLoadApi(false, ReportApi::class.java)//这里使用自己的retrofit、
    /**
     * Holds the report-list endpoint name chosen by getlogList. Because it is a field rather than
     * a local, a style outside 0 to 3 reuses whichever name the previous call chose.
     */
    var url = ""
    //获取可查看人列表数据接口
    fun getPersonlist(): LiveData<Resource<Common<StatisPersonBean>>> {
        return NetWorkResource(appExecutors,
            createCall = { netApi.getPersonByEmployeeLocus(hashMapOf()) }).asLiveData()
    }

    var params = MutableLiveData<LogListParams>()
    /**
     * Each new params value discards the previous list source and subscribes to a fresh request.
     * getlogList reads params.value rather than the lambda argument, so it needs params set before
     * it runs.
     */
    var logList = Transformations.switchMap(params) {
        return@switchMap getlogList()
    }

    fun getlogList(): LiveData<Resource<Common<ReportBean>>> {
        // Example: style 2 selects "getLowerReportList". A null params or null style matches no
        // branch and leaves url unchanged.
        when (params.value?.style) {  //传入style,根据style加载不同的接口
            0->{
                url = "getAllReportList"
            }
            1->{
                url = "getReportList"
            }
            2 -> {
                url = "getLowerReportList"
            }
            3 -> {
                url = "getRelateReportList"
            }
        }
        // The endpoint name is passed to getReportList as an argument, so all four list kinds
        // share one API method.
        return NetWorkResource(appExecutors,
            createCall = { netApi.getReportList(url,params.value?.getparams()) }).asLiveData()
    }

    fun getComment(params: HashMap<String, Any>): LiveData<Resource<Common<ReportBean.ResultBean.ListBean>>> {
        return NetWorkResource(appExecutors,
            createCall = { netApi.getComment(params) }).asLiveData()
    }

    // 删除日志
    fun deleteReport(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors,
            createCall = { netApi.deleteReport(params) }).asLiveData()
    }

    fun insertReport(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors,
            createCall = { netApi.insertReport(params) }).asLiveData()
    }

    fun GetSchedule(params: HashMap<String, Any>): LiveData<Resource<Common<ScheduleDetailBean>>> {
        return NetWorkResource(appExecutors,
            createCall = { netApi.GetSchedule(params) }).asLiveData()
    }

    fun DelMySch(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors,
            createCall = { netApi.DelMySch(params) }).asLiveData()
    }
    fun addComment(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource(appExecutors,
            createCall = { netApi.addComment(params) }).asLiveData()

    }

}
