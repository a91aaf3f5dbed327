/*
 * Reports whether an installed app can handle a given URI scheme. Each check builds a VIEW intent
 * for a fixed URI and returns true when the package manager resolves it to an activity.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 第三方工具
 */
public class HHThirdPartyUtils {

    // 检查支付宝App是否安装
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent is only resolved, never started.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // 检查微信App是否安装
    public static boolean checkWeChatInstalled(Context context) {
        Uri uri = Uri.parse("weixin://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // 检查QQApp是否安装
    public static boolean checkQQInstalled(Context context) {
        Uri uri = Uri.parse("mqqwpa://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
