/*
 * Exposes the attendance network calls to the UI as LiveData. The day-attendance list, attendance
 * records and punch status are each re-fetched through switchMap whenever their trigger LiveData
 * receives a new value, so callers start a request by setting param, attendRecordParam or
 * attendstateParams. Each request goes through NetWorkResource with the shared appExecutors and
 * netApi. A punch is the exception: getPunchRes starts its request directly on each call.
 */
package com.wt.logandpunch.signpunch

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.android.example.github.repository.NetWorkResource
import com.google.gson.JsonObject
import com.sq.erp.signpunch.model.AttendRecordParams
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.wt.logandpunch.bean.AttendBean
import com.wt.logandpunch.bean.AttendRecordBean

import java.util.HashMap

class AttendViewModel : ViewModel() {

     var param: MutableLiveData<String> = MutableLiveData()

     var netApi = NetUtils.getLoadApi(false, AttendApi::class.java)

     var attendstateParams = MutableLiveData<HashMap<String, Any>>()

     var appExecutors: AppExecutors = AppExecutors()

     /**
      * The value posted to param is ignored; any new value simply refetches the day's attendance.
      */
     var attentList: LiveData<Resource<Common<AttendBean>>> = Transformations.switchMap(param, Function {
        NetWorkResource(appExecutors, { netApi.getDayAttend() }).asLiveData()
     })

     var attendRecordParam: MutableLiveData<AttendRecordParams> = MutableLiveData()

     var attendRecordList: LiveData<Resource<Common<AttendRecordBean>>> =
         Transformations.switchMap(attendRecordParam,Function {
            // Reads params from the trigger's current value rather than the lambda argument, so
            // the same AttendRecordParams object is used.
            NetWorkResource(appExecutors, { netApi.getAttendRecord(attendRecordParam.value?.params!!) }).asLiveData()
         })

     var stateResult: LiveData<Resource<Common<JsonObject>>> = Transformations.switchMap(attendstateParams, Function {
        // The posted map is forwarded unchanged as the punch-status request parameters.
        NetWorkResource(appExecutors, { netApi.getPunchStatus(it) }).asLiveData()
     })

     /**
      * Each call builds a new LiveData, so observers must subscribe to the returned instance of
      * every punch.
      */
     fun getPunchRes(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
         return NetWorkResource(appExecutors, { netApi.punch(params) }).asLiveData()
     }
}
