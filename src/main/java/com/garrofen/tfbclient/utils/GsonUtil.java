package com.garrofen.tfbclient.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Gson 工具类
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 把请求参数转成 json 字符串；Integer 成为数字，String 成为字符串，null 值的键被省略
     */
    public static String parseMapToJson(Map<String, ?> map) {
        return gson.toJson(map);
    }
}
