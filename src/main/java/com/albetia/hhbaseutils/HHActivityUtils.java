/*
 * Keeps one shared, eagerly created list of activities. addActivity appends them in call order,
 * keeps duplicates and holds strong references to them.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面
 */
public class HHActivityUtils {
    private static final HHActivityUtils instance = new HHActivityUtils();
    private final List<Activity> activityList = new ArrayList<>();

    public static HHActivityUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
