/*
 * Creates an RxApi on each call while sharing one OkHttpClient; the base address comes from the
 * tfb.api.url system property, else HttpUrl.BASE_URL.
 */
package com.garrofen.tfbclient.newyonghu.net;

import com.garrofen.tfbclient.constant.HttpUrl;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RxJava 版 Retrofit 工具类
 */
public class RetrofitUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public static RxApi createRxjavaRetrofit() {
        // Retrofit requires the base address to end with a slash, or build throws.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tfb.api.url", HttpUrl.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(RxApi.class);
    }
}
