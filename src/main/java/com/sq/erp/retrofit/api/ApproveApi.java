/*
 * Declares the approval module's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, resolves each relative path against the instance's base URL and serializes the
 * Map or RequestBody argument as the POST body. Methods returning LiveData only work if the
 * Retrofit instance has a call adapter that produces LiveData. Methods returning Observable need
 * an RxJava call adapter, so both must be registered for every method here to be callable. The
 * details path appears twice, once per return style, with different value types in its parameter
 * map.
 */
package com.sq.erp.retrofit.api;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sq.erp.approve.model.ApprovTypeBean;
import com.sq.erp.approve.model.ApproveBean;
import com.sq.erp.approve.model.ApproveDetailBean;
import com.sq.erp.approve.model.ApproveInfoBean;
import com.sq.erp.approve.model.ApproveTypeBean;
import com.wt.base_library.bean.ChooseGoodsBean;
import com.sq.erp.beans.PublicSelectBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.retrofit.ApiResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 审批相关
 */
public interface ApproveApi {

    //获取审批类型
    @POST("dayoffApply/appApplyTypeListPro")
    LiveData<Common<ApprovTypeBean>> appApplyTypeListPro();

    //选择产品列表
    @POST("goods/getGoodsList")
    LiveData<Common<ChooseGoodsBean>> getGoodsList(@Body Map<String, Object> params);

    //发起出行申请
    @POST("accraditation/appApplyActivity")
    LiveData<ApiResponse<Common<Object>>> appApplyActivity(@Body HashMap<String, Object> params);

    //请假 /请假list接口
    @POST("dayoffApply/dayoffTypeList")
    LiveData<Common<JsonArray>> leaveTypes();

    //请假 /请假接口
    @POST("accraditation/appApplyDayoff")
    LiveData<Common<String>> addLeave(@Body HashMap<String, Object> params);

    //费用申请 添加、修改费用
    @POST("accraditation/{url}")
    LiveData<ApiResponse<Common<String>>> addOrUpdateExpense(@Path(value="url") String url, @Body Map<String,Object> params);

    //外出申请
    @POST("accraditation/appApplyOut")
    LiveData<ApiResponse<Common<Object>>> submitOutGoApply(@Body HashMap<String, Object> params);
    //出差申请
    @POST("accraditation/appApplyBusiness")
    LiveData<ApiResponse<Common<Object>>> submitOutWorkApply(@Body HashMap<String, Object> params);
    //报销类型
    @POST("reimburseType/reimburseTypeList")
    LiveData<ApiResponse<Common<List<PublicSelectBean>>>>  reimburseTypeList();
    //报销申请
    @POST("accraditation/appApplyReimbuse")
    LiveData<ApiResponse<Common<Object>>> submitAccountApply(@Body HashMap<String, Object> params);

    //审批列表接口
    @POST("accraditation/appList")
    LiveData<Common<List<ApproveBean>>> getApproveList(@Body Map<String,Object> params);

    //审批详情接口
    @POST("accraditation/appapplyDetails")
    LiveData<Common<ApproveDetailBean>> appapplyDetails(@Body Map<String,Object> params);

    //审批详情 点审批 同意拒绝接口
    @POST("accraditation/applyPass")
    LiveData<Common<Object>> applyPass(@Body Map<String,Object> params);

    //审批提交接口
    @POST("accraditation/appApplySimple")
    LiveData<Common<String>> appApplySimple(@Body RequestBody body);
    /**
     * This posts to the same path as appapplyDetails above but returns a cold Observable. No
     * request goes out until something subscribes, and each new subscription sends the request
     * again. The map only accepts Integer values, unlike the Object-valued map of the LiveData
     * form.
     */
    @POST("accraditation/appapplyDetails")
    Observable<Common<ApproveDetailBean>> appApplyDetails(@Body Map<String,Integer> params);


    //报销详情
    @POST("accraditation/appqueryApplyExpenseDetails")
    Observable<Common<ApproveInfoBean>> getExpenseDetails(@Body Map<String,Integer> params);


    //    申请分类
    @POST("applyType/applyTypeList")
    LiveData<Common<List<ApproveTypeBean>>> applyTypeList();

    /**
     * With no parameter, Retrofit still sends this POST with an empty body. The payload stays a
     * raw JsonObject, so callers read the count fields by name rather than through a bean.
     */
    @POST("crmRemind/appgetRemindCount")
    Observable<Common<JsonObject>> appgetRemindCount();


}
