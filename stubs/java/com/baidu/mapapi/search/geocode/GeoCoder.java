// Stand-in for the Baidu search SDK's GeoCoder: answers a reverse geocode, on the main looper, with the address in
// the system property opendoor.address, or else a text made from the point's coordinates; after destroy() no answer.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final String address = System.getProperty("opendoor.address", String.format(Locale.US,
                "北纬%.6f 东经%.6f", option.location.latitude, option.location.longitude));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, address));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
