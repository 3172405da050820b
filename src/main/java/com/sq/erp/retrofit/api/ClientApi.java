/*
 * Declares location lookups (a live coordinate, a trajectory for a date, all coordinates for a
 * date) plus department and person lists. Every method posts a JSON body built from a map and
 * returns an Observable of the Common envelope. Because the Observables are cold, each
 * subscription sends its own request.
 */
package com.sq.erp.retrofit.api;

import com.sq.erp.beans.CustomerCoordinateBean;
import com.wt.base_library.bean.DepartmentBean;
import com.sq.erp.beans.EmployeeLocationBean;
import com.sq.erp.beans.PersonBean;
import com.sq.erp.beans.TraceBean;
import com.wt.base_library.bean.StatisPersonBean;
import com.wt.base_library.bean.Common;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClientApi {
    //根据employeeId获取实时坐标
    @POST("coordinatelog/getCustomerNewCoordinate")
    Observable<Common<EmployeeLocationBean>> getCustomerNewCoordinate(@Body HashMap<String,Object> params);
    //根据employeeId和日期获取客户轨迹
    @POST("coordinatelog/getCustomerTrajectory")
    Observable<Common<TraceBean>> getCustomerTrajectory(@Body HashMap<String,Object> params);
    //根据日期获取所有实时轨迹
    @POST("coordinatelog/getAllCustomerCoordinate")
    Observable<Common<CustomerCoordinateBean>> getAllCustomerCoordinate(@Body HashMap<String,Object> params);
    /**
     * The department list arrives as a JSON array, so the Common payload type here is a List
     * rather than a single bean.
     */
    @POST("department/getDepartListByApp")
    Observable<Common<List<DepartmentBean>>> getdepartment(@Body HashMap<String,Object> params);
    //签到部门用户搜解
    @POST("crmCustom/app/getPersonByCRM")
    Observable<Common<PersonBean>> getPersonByCRMWithParams(@Body Map<String,Object> params);
    //统计部门
    @POST("crmCustom/getPersonByEmployeeLocus")
    Observable<Common<StatisPersonBean>> getPersonByEmployeeLocus(@Body Map<String,String> params);

}
