// Stand-in for the support library's LocalBroadcastManager: in-process broadcasts, delivered on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Pair<BroadcastReceiver, IntentFilter>> receivers = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        // A new application (a new test run) gets a fresh manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(new Pair<>(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.removeIf(p -> p.first == receiver);
    }

    private synchronized boolean isRegistered(Pair<BroadcastReceiver, IntentFilter> p) {
        return receivers.contains(p);
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean sent = false;
        for (final Pair<BroadcastReceiver, IntentFilter> p : receivers) {
            if (p.second.match(context.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
                sent = true;
                handler.post(() -> {
                    // Unregistering drops pending deliveries, as in the support library, but the
                    // pair is compared by equality, so re-registering the same receiver and filter
                    // first restores delivery, which the library would not.
                    if (isRegistered(p)) {
                        p.first.onReceive(context, intent);
                    }
                });
            }
        }
        return sent;
    }
}
