// Stand-in for the Getui push SDK's PushManager (no push server is reached): it keeps the app's intent service class,
// the service that the SDK would start with a client id or a message.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentServiceClass) {
        intentService = userIntentServiceClass;
    }

    public Class<? extends GTIntentService> getPushIntentService() {
        return intentService;
    }
}
