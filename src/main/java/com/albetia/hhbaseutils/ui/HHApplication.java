/*
 * Application base class. On start it copies the subclass's accent color into the shared title-bar
 * defaults. It also keeps the subclass's load-state views in a package-level static that
 * HHPageLayout reads.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Application;

import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

/**
 * 应用基类：配置标题栏的主色和各加载状态显示的内容
 */
public abstract class HHApplication extends Application {
    /**
     * 为null或没有某个状态时用默认的加载界面
     */
    static Map<HHLoadState, HHLoadViewInfo> loadViewInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        HHUiTopManager.mTopViewInfo.backgroundColor = getAppAcentColor();
        loadViewInfo = getLoadViewInfo();
    }

    /**
     * Called once from onCreate. It may return null, which HHPageLayout treats as having no custom
     * views.
     */
    protected abstract Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo();

    /**
     * @return 应用的主色
     */
    protected abstract int getAppAcentColor();
}
