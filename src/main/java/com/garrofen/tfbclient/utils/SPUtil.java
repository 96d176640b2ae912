/*
 * Keeps key-value settings in one private SharedPreferences file that every caller shares, writing
 * them with put and reading them back with getString or getInt.
 */
package com.garrofen.tfbclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SPUtil {

    private static final String FILE_NAME = "tfbclient";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据：String 用 putString，Integer 用 putInt；null 删除该键（之后 getString 返回 ""）
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Integer) {
            // Only Integer becomes an int; reading such a key with getString, or a string key with
            // getInt, makes SharedPreferences throw ClassCastException.
            editor.putInt(key, (Integer) object);
        } else {
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    /**
     * 没有该键时返回 ""
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    /**
     * 没有该键时返回 0
     */
    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }
}
