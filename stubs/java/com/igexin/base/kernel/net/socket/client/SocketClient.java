// Stand-in for the Getui SDK's SocketClient (no push server is reached): what its TaskCallback hands it (data, a
// send request as handler message 3, a close) comes to nothing.
package com.igexin.base.kernel.net.socket.client;

import android.os.Handler;
import android.os.Looper;

public class SocketClient {
    static final String TAG = "SocketClient";
    final Handler handler = new Handler(Looper.getMainLooper());

    void handleData(Packet packet) {
    }

    void close() {
    }
}
