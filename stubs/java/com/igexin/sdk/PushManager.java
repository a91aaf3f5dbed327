// Stand-in for the Getui push SDK's PushManager (no push server is reached): once initialized, it hands the app's
// intent service the client id that it made for this device, as the SDK does after it connects: it starts the
// service with the extra "clientid" (see GTIntentService).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private boolean initialized;

    public static PushManager getInstance() {
        return instance;
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        initialized = true;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentServiceClass) {
        if (initialized) {
            context.startService(new Intent(context, userIntentServiceClass).putExtra("clientid", clientId));
        }
    }
}
