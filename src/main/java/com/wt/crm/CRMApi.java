/*
 * Declares the CRM module's HTTP endpoints as a Retrofit service interface, covering customers,
 * contacts, follow-up records, visit plans and sign-ins, goods prices and staff trees. Retrofit
 * turns each method into a request against its base URL. Map arguments go through the body
 * converter, while a caller-built RequestBody is sent as is. Results come back in three shapes:
 * RxJava Observables, LiveData of the Common envelope, and LiveData of ApiResponse wrapping
 * Common, so the Retrofit instance needs a call adapter for each shape. Some server routes are
 * declared more than once with different return types, so callers can pick Rx or LiveData delivery
 * for the same data.
 */
package com.wt.crm;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.DepartmentBean;
import com.wt.base_library.bean.GoodsListBean;
import com.wt.base_library.bean.StatisPersonBean;
import com.wt.base_library.retrofit.ApiResponse;
import com.wt.crm.client.beans.CityInfoBean;
import com.wt.crm.client.beans.ClientCountBean;
import com.wt.crm.client.beans.ClientDetailsBean;
import com.wt.crm.client.beans.ClientFollowRecordBean;
import com.wt.crm.client.beans.ClientGoodsApplyBean;
import com.wt.crm.client.beans.ClientNumBean;
import com.wt.crm.client.beans.ClientSourceBean;
import com.wt.crm.client.beans.ClientStatus;
import com.wt.crm.client.beans.ClientTypeBean;
import com.wt.crm.client.beans.ComStaffBean;
import com.wt.crm.client.beans.ContactListBean;
import com.wt.crm.client.beans.CustomFieldBean;
import com.wt.crm.client.beans.EmployeeTrailBean;
import com.wt.crm.client.beans.FUHistory;
import com.wt.crm.client.beans.FollowBean;
import com.wt.crm.client.beans.LevelBean;
import com.wt.crm.client.beans.NewClientDetailBean;
import com.wt.crm.client.beans.OrderRecordBean;
import com.wt.crm.client.beans.PersonBean;
import com.wt.crm.client.beans.SaleBean;
import com.wt.crm.client.beans.TransRecordBean;
import com.wt.crm.client.beans.Trans_ClientInfoBean;
import com.wt.crm.client.beans.UnlessReasonBean;
import com.wt.crm.follow.entity.FollowClientBean;
import com.wt.crm.visit.beans.MutiClientBean;
import com.wt.crm.visit.beans.PlanDetailBean;
import com.wt.crm.visit.beans.PlanListBean;
import com.wt.crm.visit.beans.ShowPhotoDetailBean;
import com.wt.crm.visit.beans.VisitDetailBean;
import com.wt.crm.visit.beans.VisitInfoBean;
import com.wt.crm.visit.beans.VisitRecordBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Relative paths here have no leading slash, so they are appended to the base URL's path.
 * addOrUpdateClient marks its path value as encoded, so a value containing slashes spans several
 * segments, while transferPerson and editContact percent-encode their url value.
 */
public interface CRMApi {

    /**
     * 客户流转
     *
     * @param params
     * @return
     */
    @POST("crmCustom/app/{url}")
    Observable<Common<JsonObject>> transferPerson(@Path("url") String url, @Body Map<String, Object> params);

    /**
     * 获取客户详情数据
     *
     * @param params
     * @return
     */
    @POST("crmCustom/app/appupdateCustom")
    Observable<Common<ClientDetailsBean>> updateCustom(@Body Map<String, Object> params);

    //获取客户编号
    @POST("crmCustom/getCustomSN")
    Observable<Common<ClientNumBean>> getCustomSN();

    @POST
    Observable<Common<ClientBean>> searchClientList(@Url String url, @Body Map<String, Object> params);

    //增加客户或者修改客户
    @POST("crmCustom/{url}")
    Observable<Common<JsonObject>> addOrUpdateClient(@Path(value = "url", encoded = true) String url,@Body RequestBody body);

    //删除客户
    @POST("crmCustom/transInvalid")
    Observable<Common<JsonObject>> transInvalid(@Body Map<String, Object> params);

    //获取员工客户信息树
    @POST("company/app/getCustomerByCompanyID")
    Observable<Common<EmployeeTrailBean>> getCustomInfoTree(@Body Map<String, String> params);

    //获取客户状态
    @POST("crmCustom/app/custStatusList")
    Observable<Common<ClientStatus>> getCustStatusList();
    //获取客户源
    @POST("customSource/custSourceList")
    Observable<Common<List<ClientSourceBean.DataBean>>> getCustSourceList2();


    /**
     * This method has no parameters, but Retrofit still sends the POST, with an empty body.
     */
    @POST("company/getCustomerByCompanyID")
    Observable<Common<ComStaffBean>> getCustomerByCompanyID();


    //联系人管理里面的新增
    @POST("crmContract/app/{url}")
    Observable<Common<JsonObject>> editContact(@Path("url") String url, @Body RequestBody body);

    /**
     * 联系人  编辑界面的调用
     *
     * @param params
     * @return
     */
    @POST("crmContract/app/PHONEeditContactList")
    Observable<Common<ContactListBean>> getContactList(@Body Map<String, String> params);

    /*删除*/
    @POST("crmContract/app/deletebyidapp")
    Observable<Common<JsonObject>> deleteContact(@Body HashMap<String, String> params);
    //获取客户状态
    @POST("crmCustom/app/custStatusList")
    LiveData<Common<ClientStatus>> custStatus();


    /**
     * The Observable is cold: the request runs on each subscription, not when this method is
     * called.
     */
    @POST("crmSinglePart/app/selectSalemanSingle")
    Observable<Common<SaleBean>> selectSalemanSingle();

    /**
     * Emits Common directly, with no ApiResponse layer, unlike the signinPlan and appSign methods
     * below.
     */
    @POST("company/companyAllGuest")
    LiveData<Common<FollowClientBean>> companyAllGuest();

    /**
     * Map keys are passed through unchecked, so the caller must supply every field the server
     * expects.
     */
    @POST("crmTract/applist")
    LiveData<Common<FollowBean>> getcrmTractlist(@Body Map<String, Object> params);

    /**
     * The signinPlan and appSign group returns LiveData<ApiResponse<Common<...>>>, so observers
     * unwrap two layers: ApiResponse first, then Common.
     */
    @POST("signinPlan/mycustlist")
    LiveData<ApiResponse<Common<MutiClientBean>>> mycustlist(@Body HashMap<String, Object> desMap);

    @POST("signinPlan/getSigninMasterDetail")
    LiveData<ApiResponse<Common<PlanDetailBean>>> getPlanDetail(@Body HashMap<String, Object> desMap);

    @POST("signinPlan/getSigninMasterPlanForSchdule")
    LiveData<ApiResponse<Common<PlanListBean>>> getPlanList(@Body HashMap<String, Object> desMap);

    /**
     * Queries the same schedule as getPlanList on a separate route, but the data is left as a raw
     * JsonObject for the caller to read.
     */
    @POST("signinPlan/appGetSigninMasterPlanForSchdule")
    LiveData<ApiResponse<Common<JsonObject>>> getPlanSchdule(@Body HashMap<String, Object> desMap);

    @POST("appSign/getSignCustomer")
    LiveData<ApiResponse<Common<VisitInfoBean>>> getSignCustomer(@Body HashMap<String, Object> desMap);

    /**
     * Returns the same VisitInfoBean shape as getSignCustomer.
     */
    @POST("appSign/addSignin")
    LiveData<ApiResponse<Common<VisitInfoBean>>> visitArrive(@Body HashMap<String, Object> desMap);

    /**
     * Add and update share one signature and differ only in route, and Object leaves the data
     * untyped.
     */
    @POST("appSign/addSigninPhoto")
    LiveData<ApiResponse<Common<Object>>> addSigninPhoto(@Body HashMap<String, Object> desMap);

    @POST("appSign/updateSigninPhoto")
    LiveData<ApiResponse<Common<Object>>> updateSigninPhoto(@Body HashMap<String, Object> desMap);

    @POST("appSign/signinLeave")
    LiveData<ApiResponse<Common<Object>>> signinLeave(@Body HashMap<String, Object> desMap);

    @POST("appSign/addSigninLeaveRemarks")
    LiveData<ApiResponse<Common<Object>>> leaveRemarks(@Body HashMap<String, Object> desMap);

    /**
     * Visit history list, with getVisitDetail and getSigninPhotoDetails giving the detail views.
     */
    @POST("signin/GetSigninLog")
    LiveData<ApiResponse<Common<VisitRecordBean>>> getSigninLog(@Body HashMap<String, Object> desMap);

    @POST("signinPlan/getSigninRecordDetail")
    LiveData<ApiResponse<Common<VisitDetailBean>>> getVisitDetail(@Body HashMap<String, Object> desMap);

    @POST("appSign/getSigninPhotoDetails")
    LiveData<ApiResponse<Common<ShowPhotoDetailBean>>> getSigninPhotoDetails(@Body HashMap<String, Object> desMap);

    /**
     * Returns the GoodsListBean whose ResultBean item type is reused by getcusprice.
     */
    @POST("goods/getGoodsList")
    Observable<Common<GoodsListBean>> getGoodsList(@Body Map<String, Object> params);

    /**
     * The map is String-valued, so the caller must turn any numeric price into a string before the
     * call.
     */
    @POST("suborder/dxAppsaveprice")
    Observable<Common<Object>> saveGoodPrice(@Body Map<String, String> stringObjectMap);

    @POST("crmSinglePart/insertSingle")
    Observable<Common<JsonObject>> insertSingle(@Body Map<String, Object> params);

    @POST("crmTract/insert")
    Observable<Common<JsonObject>> insertCrmTract(@Body Map<String, Object> params);

    @POST("crmCustom/custLevelList")
    Observable<Common<LevelBean>> getlevel();

    /**
     * Unlike getlevel, the data here is a bare list, not a wrapper bean.
     */
    @POST("companySetting/custReasonList")
    Observable<Common<List<UnlessReasonBean>>> custReasonList();

    /**
     * A parameterless list request delivered as LiveData of the Common envelope.
     */
    @POST("crmCustom/getCustomList")
    LiveData<Common<ClientBean>> getCustomList();

    /**
     * Targets crmCustom/getPersonByCRM, without the app segment used by getPersonByCRM below. Both
     * take the same map but hit distinct server routes.
     */
    @POST("crmCustom/getPersonByCRM")
    Observable<Common<PersonBean>> getPersonByCRMWithParams(@Body Map<String, Object> params);

    /**
     * 订单记录
     *
     * @return
     */
    @POST("crmCustom/app/getCustOrder")
    LiveData<ApiResponse<Common<OrderRecordBean>>> getCustOrder(@Body HashMap<String, Object> desMap);

    /**
     * 客户流转记录
     * @param desMap
     * @return
     */
    @POST("crmCustom/app/getCustTansRecord")
    LiveData<ApiResponse<Common<List<TransRecordBean>>>> getCustTansRecord(@Body HashMap<String, Object> desMap);

    /**
     * 获取客户详情
     *
     * @param desMap
     * @return
     */
    @POST("crmCustom/getCustDetails")
    LiveData<ApiResponse<Common<NewClientDetailBean>>> getCustDetails(@Body HashMap<String, Object> desMap);

    /**
     * 获取跟进记录
     * @param userSn
     * @param page
     * @param limit
     * @return
     */
    @GET("crmTract/tractListByUserSN")
    LiveData<ApiResponse<Common<ClientFollowRecordBean>>> getFollowRecord(@Query("user_sn") String userSn, @Query("page") int page, @Query("limit") int limit);

    /**
     * 获取货品样品申请记录
     * @param desMap
     * @return
     */
    @POST("crmCustom/getGoodsSample")
    LiveData<ApiResponse<Common<ClientGoodsApplyBean>>> goodsApplyRecord(@Body HashMap<String, Object> desMap);

    /**
     * 获取拜访客户第三级树
     * @return
     */
    @POST("crmCustom/app/getPersonByCRM")
    Observable<Common<PersonBean>> getPersonByCRM(@Body Map<String, Object> params);

    @GET("suborder/custCusprice")
    Observable<Common<List<GoodsListBean.ResultBean>>> getcusprice(@QueryMap Map<String, Object> desMap);

    @POST("department/getDepartListByApp")
    Observable<Common<List<DepartmentBean>>> getdepartment(@Body HashMap<String, Object> desMap);

    /**
     * Third declaration of crmCustom/app/custStatusList, alongside getCustStatusList and
     * custStatus. All three send the same bodyless request and differ only in how the result is
     * delivered.
     */
    @POST("crmCustom/app/custStatusList")
    Observable<Common<ClientStatus>> custStatusList();

    /**
     * ApiResponse-wrapped LiveData variant of the type list.
     */
    @POST("customType/app/custTypeList")
    LiveData<ApiResponse<Common<List<ClientTypeBean>>>> clientType();

    /**
     * Same route as clientType, but delivered as an Observable with no ApiResponse layer.
     */
    @POST("customType/app/custTypeList")
    Observable<Common<List<ClientTypeBean>>> clientTypeForFilter();

    /**
     * This path has no module prefix, so it resolves directly under the base URL.
     */
    @POST("getRegionInfoByName")
    Observable<Common<CityInfoBean>> getCityId(@Body Map<String, String> params);

    /**
     * Retrofit sends a prebuilt RequestBody untouched, so content type and encoding are up to the
     * caller.
     */
    @POST("crmContract/app/PHONEsaveContactManager")
    Observable<Common<JsonObject>> addContact(@Body RequestBody body);

    /**
     * Same GET route as getFollowRecord, but with a free-form query map instead of the fixed
     * user_sn, page and limit parameters.
     */
    @GET("crmTract/tractListByUserSN")
    Observable<Common<FUHistory>> getTractList(@QueryMap Map<String, Object> formFollowParams);

    //查询中转客户联系人电话是否已经被占用
    @POST("crmCustom/app/APPcheckPhone")
    Observable<Common<JsonObject>> appCheckPhone(@Body Map<String, String> params);
    /**
     * Phone repeat check for contacts, paired with appCheckPhone for transfer customers. Both
     * leave the result as a JsonObject.
     */
    @POST("crmContract/isRepeatByPhone")
    Observable<Common<JsonObject>> contactCheckPhone(@Body Map<String, String> params);

    /**
     * Same FollowBean shape as getcrmTractlist, but from the appAllList route.
     */
    @POST("crmTract/appAllList")
    LiveData<Common<FollowBean>> getAllList(@Body Map<String, Object> map);

    /**
     * The data is an untyped JsonArray that the caller parses itself.
     */
    @POST("custCanal/custCanalList")
    LiveData<Common<JsonArray>> custCanalList();
    //获取客户统计数据
    @POST("crmCustom/app/APPcrmCount")
    Observable<Common<ClientCountBean>> getCrmCount(@Body Map<String, String> params);

    /**
     * The desMap selects which custom field definitions come back as the list.
     */
    @POST("customfield/getcustomfieldslist")
    Observable<Common<List<CustomFieldBean>>> customFieldList(@Body HashMap<String, Object> desMap);
    @POST
    Observable<Common<JsonObject>> apptransferTome(@Url String url, @Body Map<String, Object> map);

    /**
     * Returns the StatisPersonBean from the base library rather than a CRM bean.
     */
    @POST("crmCustom/getPersonByEmployeeLocus")
    LiveData<ApiResponse<Common<StatisPersonBean>>> getPersonByEmployeeLocus(@Body Map<String, Object> params);

    /**
     * The response data is typed as ClientSourceBean.DataBean, the same item type used by
     * getCustSourceList2.
     */
    @POST("call/callByApk")
    Observable<Common<ClientSourceBean.DataBean>> callByApk(@Body HashMap<String, Object> desMap);

    /**
     * Same route as getCustSourceList2, but the whole response body is mapped onto
     * ClientSourceBean instead of the Common wrapper.
     */
    @POST("customSource/custSourceList")
    Observable<ClientSourceBean> getCustSourceList();

    /**
     * Creates a plan from a caller-built RequestBody, unlike the map-based signinPlan calls above.
     */
    @POST("signinPlan/addSigninplan")
    LiveData<ApiResponse<Common<Object>>> addSigninplan(@Body RequestBody body);

    /**
     * Looks up one customer by serial number and returns the transfer-screen info bean as LiveData
     * without ApiResponse.
     */
    @POST("crmCustom/getCustomBySn")
    LiveData<Common<Trans_ClientInfoBean>> getCustomBySn(@Body Map<String, Object> params);
}
