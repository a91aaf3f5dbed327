// Stand-in for the Getui SDK's IoCallback: receives the IO events of a socket client.
package com.igexin.base.kernel.net.socket.client.callback;

import com.igexin.base.kernel.net.Request;
import com.igexin.base.kernel.net.socket.client.Packet;

public interface IoCallback {
    void handle(Packet packet);

    void handle(Request request);

    void handle(Exception e);
}
