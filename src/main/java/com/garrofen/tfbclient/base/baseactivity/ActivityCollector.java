/*
 * Keeps a process-wide static list of activities so a multi-page flow can close them all at once;
 * finishAll then empties the list.
 */
package com.garrofen.tfbclient.base.baseactivity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单、提现流程的页面集合，流程结束时一起关闭
 */
public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            // Pages already finishing are skipped, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
