/*
 * Uses the same form-encoded POST convention as HttpApi, but returns RxJava Observables for the
 * order and goods-price calls.
 */
package com.garrofen.tfbclient.newyonghu.net;

import com.garrofen.tfbclient.bean.CategoryGoodsList;
import com.garrofen.tfbclient.bean.OrderPublish;
import com.garrofen.tfbclient.bean.RecoveryOrdersDetail;
import com.garrofen.tfbclient.bean.RecoveryOrdersList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * RxJava 接口：路径即方法名，参数为表单字段 data（请求参数的 json 字符串）
 */
public interface RxApi {

    /**
     * With RxJavaCallAdapterFactory.create() the request starts on subscribe and runs on the
     * subscribing thread, so callers must choose schedulers; each new subscription sends a new
     * request.
     */
    @FormUrlEncoded
    @POST("recoveryOrdersPublish")
    Observable<OrderPublish> recoveryOrdersPublish(@Field("data") String json);

    @FormUrlEncoded
    @POST("categoryGoodsList")
    Observable<CategoryGoodsList> categoryGoodsList(@Field("data") String json);

    @FormUrlEncoded
    @POST("recoveryOrdersDetail")
    Observable<RecoveryOrdersDetail> recoveryOrdersDetail(@Field("data") String json);

    @FormUrlEncoded
    @POST("recoveryOrdersList")
    Observable<RecoveryOrdersList> recoveryOrdersList(@Field("data") String json);
}
