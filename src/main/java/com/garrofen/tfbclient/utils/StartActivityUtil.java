/*
 * Opens an activity by class from any kind of context.
 */
package com.garrofen.tfbclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转工具类
 */
public class StartActivityUtil {

    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
