/*
 * Wraps a LocationClient as a one-shot locator. requestLocation stores a listener and starts the
 * client, and the callback registered in the constructor stops the client on the first result and
 * forwards it. The client and its options are built once, inside the singleton. getLocationResult
 * sorts a result into usable or not by its type.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位：每次请求定位一次，得到结果后停止
 */
public class HHLocationUtils {
    private static HHLocationUtils instance;
    private final LocationClient locationClient;
    private LocationListener locationListener;

    private HHLocationUtils(Context context) {
        // The application context keeps this long-lived singleton from holding on to an activity.
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(location -> {
            locationClient.stop();
            // Each requestLocation call overwrites this field, so only the listener from the
            // latest call receives the result.
            if (locationListener != null) {
                locationListener.onGetLocation(location);
            }
        });
    }

    public static synchronized HHLocationUtils getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; contexts passed later are ignored.
            instance = new HHLocationUtils(context);
        }
        return instance;
    }

    /**
     * 请求一次定位，结果交给listener
     */
    public void requestLocation(LocationListener listener) {
        locationListener = listener;
        locationClient.start();
    }

    /**
     * @return 定位是否成功（GPS、网络或离线定位的结果）
     */
    public static boolean getLocationResult(BDLocation location) {
        if (location == null) {
            return false;
        }
        int type = location.getLocType();
        // GPS, network and offline results count as success. Any other type, or a null location,
        // gives false.
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }

    public interface LocationListener {
        void onGetLocation(BDLocation location);
    }
}
