/*
 * Routes a socket client's I/O events to its owning SocketClient: incoming packets go to
 * handleData, a handled request posts message 3 to the client's handler, and an exception is
 * logged and then closes the client.
 */
package com.igexin.base.kernel.net.socket.client;

import com.igexin.base.kernel.log.Logger;
import com.igexin.base.kernel.net.Request;
import com.igexin.base.kernel.net.socket.client.callback.IoCallback;

class TaskCallback implements IoCallback {
  final SocketClient owner;

  TaskCallback(SocketClient client) {
    this.owner = client;
  }

  @Override
  public void handle(Packet packet) {
    this.owner.handleData(packet);
  }

  @Override
  public void handle(Request request) {
    this.owner.handler.sendEmptyMessage(3);
  }

  @Override
  public void handle(Exception e) {
    Logger.log(SocketClient.TAG + "|w ex = " + e.toString());
    this.owner.close();
  }
}
