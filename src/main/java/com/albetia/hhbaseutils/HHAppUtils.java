/*
 * Reads package-manager data for a package and maps a missing package to a fallback value instead
 * of an exception.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class HHAppUtils {

    /**
     * @param packageName 包名，为空时是本应用
     * @return 版本号，没有安装时为0
     */
    public static int getVerCode(Context context, String packageName) {
        // A null packageName falls back to this app's own package, so getVerCode(context, null)
        // gives the current app's version code.
        PackageInfo info = getPackageInfo(context, packageName == null ? context.getPackageName() : packageName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * @return 本应用的版本名称
     */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? "" : info.versionName;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 ask only for the basic package record. NameNotFoundException becomes null,
            // which callers turn into 0, empty text or false.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
