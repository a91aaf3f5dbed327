/*
 * Converts dp to pixels by scaling with screen density. Adding 0.5 before truncation rounds the
 * value, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class HHDensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
