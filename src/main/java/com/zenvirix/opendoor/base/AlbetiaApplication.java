/*
 * Sets up the application process: MultiDex is installed when the base context is attached, then
 * onCreate sets the default title-bar style, starts the map SDK, crash handler and logging, and
 * stores the instance in a static field. It then requests one location fix and starts the push
 * service. The static instance backs getMyApplicationContext, so that accessor only works once
 * onCreate has assigned it. The location callback saves longitude, latitude and address text
 * through UserInfoUtils whenever a fix is accepted.
 */
package com.zenvirix.opendoor.base;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.albetia.hhbaseutils.HHLocationUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.HHApplication;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.ui.SplashActivity;
import com.zenvirix.opendoor.utils.HHCrashHandler;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.getui.GetuiIntentService;
import com.zenvirix.opendoor.utils.getui.GetuiPushService;
import com.igexin.sdk.PushManager;

import java.util.Map;

/**
 * 应用入口，用于初始化数据
 */
public class AlbetiaApplication extends HHApplication {
    @SuppressWarnings("unused")
    private static final String tag = AlbetiaApplication.class.getSimpleName();

    /**
     * Assigned in onCreate and read by getMyApplicationContext; it stays null until onCreate runs.
     */
    private static AlbetiaApplication application;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is attached first, so it is in place when MultiDex.install uses this
        // application as its context.
        super.attachBaseContext(base);
        // 启用MultiDex
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 配置全局上方标签栏菜单默认属性
        HHUiTopManager.mTopViewInfo.titleSize = 18;
        // These title defaults are written to the shared static mTopViewInfo during onCreate,
        // before any activity of the app is created.
        HHUiTopManager.mTopViewInfo.titleTextColor = ContextCompat.getColor(getApplicationContext(),
                R.color.white);
        HHUiTopManager.mTopViewInfo.backLeftDrawable = R.drawable.base_back_white;
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(this);
        // 初始化崩溃处理
        HHCrashHandler.getInstance().init(getApplicationContext(), true, SplashActivity.class);
        // 设置日志级别
        HHLog.setLogLevel(0);
        // From this point on, getMyApplicationContext returns a usable context.
        application = this;

        // 获取经纬度地址信息
        getLocation();
        // 个推
        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
        // The intent service is registered right after initialize, in the same order these two
        // calls are made here.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
    }

    @Override
    protected Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo() {
        return null;
    }

    @Override
    protected int getAppAcentColor() {
        return ContextCompat.getColor(getApplicationContext(), R.color.main_base_color);
    }

    /**
     * 获取上下文
     *
     * @return 返回app的上下文
     */
    public static Context getMyApplicationContext() {
        // Throws NullPointerException if it is called before onCreate has set application.
        return application.getApplicationContext();
    }

    /**
     * 获取位置信息
     */
    private void getLocation() {
        HHLocationUtils.getInstance(this).requestLocation(new HHLocationUtils.LocationListener() {

            @Override
            public void onGetLocation(BDLocation location) {
                // Only fixes accepted by getLocationResult are stored, so a failed fix leaves the
                // saved address unchanged.
                if (HHLocationUtils.getLocationResult(location)) {
                    String address = location.getAddrStr();
                    // The coordinates are turned into strings by concatenation; for example, 116.4
                    // becomes "116.4".
                    String longitude = location.getLongitude() + "";
                    String latitude = location.getLatitude() + "";
                    UserInfoUtils.saveAddressInfo(getBaseContext(), longitude, latitude, address);
                }
            }
        });
    }
}
