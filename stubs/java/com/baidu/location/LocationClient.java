// Stand-in for the Baidu location SDK's LocationClient (the device): start() hands its listeners, on the main
// looper, one fix read from the system properties opendoor.lat, opendoor.lng and opendoor.address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            BDLocation fix = new BDLocation(Double.parseDouble(System.getProperty("opendoor.lat", "30.0")),
                    Double.parseDouble(System.getProperty("opendoor.lng", "120.0")),
                    option.isNeedAddress ? System.getProperty("opendoor.address", "浙江省杭州市西湖区文三路") : null);
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
