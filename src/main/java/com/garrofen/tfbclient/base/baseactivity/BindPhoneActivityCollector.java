/*
 * Holds the activities of one flow in a static list that addActivity appends to, duplicates
 * included.
 */
package com.garrofen.tfbclient.base.baseactivity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改绑定手机流程的页面集合
 */
public class BindPhoneActivityCollector {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
