/*
 * Holds one page's title bar: the constructor builds an HHDefaultTopViewManager for the activity
 * and each other method forwards to it. The static mTopViewInfo keeps defaults shared by every
 * page.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;

/**
 * 页面顶部标题栏的管理，每个页面一个
 */
public class HHUiTopManager {
    /**
     * 全局的标题栏默认属性，在Application中配置
     */
    public static final TopViewInfo mTopViewInfo = new TopViewInfo();

    private final HHTopViewManagerImp avalibleManager;

    public HHUiTopManager(Activity activity) {
        avalibleManager = new HHDefaultTopViewManager(activity);
    }

    public HHTopViewManagerImp getAvalibleManager() {
        return avalibleManager;
    }

    public View getTopView() {
        return avalibleManager.getMtopView();
    }

    public void setPageTitle(CharSequence title) {
        avalibleManager.setPageTitle(title);
    }

    public static class TopViewInfo {
        // 标题字体大小，单位sp
        public int titleSize = 18;
        /**
         * This is a plain ARGB color, not a resource id. HHApplication.onCreate overwrites
         * backgroundColor only.
         */
        public int titleTextColor = Color.WHITE;
        // 返回按钮左侧图片的资源id，0为没有
        public int backLeftDrawable;
        // 标题栏背景色，0时用布局的默认背景（HHApplication设置为应用的主色）
        public int backgroundColor;
    }
}
