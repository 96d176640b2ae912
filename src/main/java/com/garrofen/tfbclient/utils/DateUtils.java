/*
 * Formats the current device time to the minute, with a fresh formatter per call, so no formatter
 * state is shared.
 */
package com.garrofen.tfbclient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm
     */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
