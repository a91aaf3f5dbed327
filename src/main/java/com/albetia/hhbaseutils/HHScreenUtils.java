/*
 * Reads the screen size in pixels from the resources' display metrics.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 屏幕信息
 */
public class HHScreenUtils {

    /**
     * @return 屏幕宽度，单位px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 屏幕高度，单位px
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
