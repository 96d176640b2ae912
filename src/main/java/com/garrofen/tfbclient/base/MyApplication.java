/*
 * On startup, stores the application, its context and a main-thread handler in static fields, then
 * starts JPush with debug logging on.
 */
package com.garrofen.tfbclient.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
	
	public static Context context;
	public static Handler handler;
	//单例
	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		context = this;
		handler = new Handler();

		JPushInterface.init(this);
		//使用自带debug模式
		JPushInterface.setDebugMode(true);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		 return instance;
	}
}
