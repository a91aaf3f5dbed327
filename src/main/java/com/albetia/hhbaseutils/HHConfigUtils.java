/*
 * Stores one string under a key in a private SharedPreferences file. apply() updates memory at
 * once and writes to disk asynchronously.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 配置信息，保存在SharedPreferences
 */
public class HHConfigUtils {

    public static void setConfigInfo(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
