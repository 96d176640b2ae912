/*
 * Writes debug logs; prefixing with "" turns a null message into the text "null".
 */
package com.garrofen.tfbclient.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
