// Stand-in for the Getui SDK's SocketClient (no push server is reached): dispatch hands an IO event to its
// TaskCallback, which keeps the data, asks the handler to send (message 3) or closes the client.
package com.igexin.base.kernel.net.socket.client;

import android.os.Handler;
import android.os.Looper;

import com.igexin.base.kernel.net.Request;
import com.igexin.base.kernel.net.socket.client.callback.IoCallback;

public class SocketClient {
    static final String TAG = "SocketClient";
    final Handler handler = new Handler(Looper.getMainLooper());
    private final IoCallback callback = new TaskCallback(this);
    Packet lastPacket;
    boolean closed;

    public void dispatch(Object event) {
        if (event instanceof Packet) {
            callback.handle((Packet) event);
        } else if (event instanceof Request) {
            callback.handle((Request) event);
        } else {
            callback.handle((Exception) event);
        }
    }

    void handleData(Packet packet) {
        lastPacket = packet;
    }

    void close() {
        closed = true;
    }
}
