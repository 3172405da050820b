/*
 * Declares product, category, price and order-summary endpoints as RxJava Observables. The
 * category path is built entirely from two caller-supplied segments, so one method serves several
 * category sources.
 */
package com.sq.erp.retrofit.api;

import com.wt.base_library.bean.CategoryListBean;
import com.sq.erp.beans.GoodsListBean;
import com.sq.erp.beans.HomeOrderBean;
import com.wt.base_library.bean.Common;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface OrderApi {
    //根据类型获取产品
    @POST("goods/getGoodsList")
    Observable<Common<GoodsListBean>> getGoodsList(@Body Map<String,Object> params);
    //根据类型获取产品分类
    @POST("{url1}/{url2}")
    Observable<Common<CategoryListBean>> getGoodsCategory(@Path("url1") String url1,@Path("url2") String url2,@Body Map<String,String> params);
    /**
     * All map values are Strings, so the caller must format numeric prices before posting.
     */
    @POST("suborder/dxAppsaveprice")
    Observable<Common<Object>> saveGoodPrice(@Body Map<String,String> params);

    /**
     * This is the only GET in this interface, so the map becomes query parameters built from each
     * value's toString. Retrofit throws IllegalArgumentException on a null key or value.
     */
    @GET("suborder/custCusprice")
    Observable<Common<List<GoodsListBean.ResultBean>>> getcusprice(@QueryMap Map<String,Object> params);

    /**
     * The reply is decoded into HomeOrderBean inside Common.
     */
    @POST("report/orderCountAndMoney")
    Observable<Common<HomeOrderBean>> orderCountAndMoney(@Body Map<String,String> params);
}
