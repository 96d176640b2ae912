/*
 * Builds the HttpApi client for callback-style calls: one OkHttpClient is shared by every Retrofit
 * instance made here, and callbacks pass through mainExecutor.
 */
package com.garrofen.tfbclient.request.net;

import android.os.Handler;
import android.os.Looper;

import com.garrofen.tfbclient.constant.HttpUrl;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 工具类
 */
public class RetrofitUtil {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 回调在主线程执行
     */
    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posts each callback to the main looper so onResponse and onFailure may touch views;
            // each command gets a new Handler on the same looper.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static HttpApi createHttpApiInstance() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tfb.api.url", HttpUrl.BASE_URL))
                .client(client)
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(HttpApi.class);
    }
}
